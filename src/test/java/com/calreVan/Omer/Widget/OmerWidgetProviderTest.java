/*
 * Places widgets of both provider kinds in the shadow AppWidgetManager and checks the texts the
 * providers fill in and the click that opens the main screen. It also checks that the update
 * broadcast rewrites every placed widget of each kind. Expected texts come from HebrewCalendar and
 * SfiratHaomer for the current day, so the checks hold inside and outside the Omer.
 */
package com.calreVan.Omer.Widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.calreVan.Omer.OmerMainActivity;
import com.calreVan.Omer.R;
import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.calreVan.Omer.Zmanim.SfiratHaomer;
import com.utils.HebrewTools.Nusah;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class OmerWidgetProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void placedWidgetsShowTodaysCountAndOpenTheMainScreen() {
		// SFARD is stored before any widget is created, so the first render already uses it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("nusachPref", "SFARD").commit();
		HebrewCalendar hebCalendar = new HebrewCalendar(app);
		// Both provider kinds are placed with the same omer_widget layout.
		for (Class<? extends BaseOmerWidgetProvider> kind : new Class[] { OmerWidgetProvider.class, LargeOmerWidgetProvider.class }) {
			View widget = widgets.getViewFor(widgets.createWidget(kind, R.layout.omer_widget));

			if (hebCalendar.isInOmer()) {
				int day = hebCalendar.GetOmerDay();
				assertEquals(String.valueOf(day), text(widget, R.id.WidgSefiraDayNumber));
				assertEquals(SfiratHaomer.GetOmerString(day, Nusah.SFARD), text(widget, R.id.WidgSefiraFullText));
				assertEquals(SfiratHaomer.GetOmerKabbalahMeaningString(day), text(widget, R.id.widgKabbalahDay));
			} else {
				assertEquals("", text(widget, R.id.WidgSefiraDayNumber));
				assertEquals(app.getString(R.string.not_in_omer_period), text(widget, R.id.WidgSefiraFullText));
			}

			// A click on the widget's root view must launch OmerMainActivity.
			widget.findViewById(R.id.WidgetView).performClick();
			assertEquals(OmerMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void updateBroadcastRefreshesEveryPlacedWidgetOfEachKind() {
		int[] medium = widgets.createWidgets(OmerWidgetProvider.class, R.layout.omer_widget, 2);
		int large = widgets.createWidget(LargeOmerWidgetProvider.class, R.layout.omer_widget);
		int[] all = { medium[0], medium[1], large };
		for (int id : all)
			((TextView) widgets.getViewFor(id).findViewById(R.id.WidgSefiraFullText)).setText("stale");

		// setPackage limits the broadcast to this app's receivers, and idling the main looper
		// delivers it.
		app.sendBroadcast(new Intent(BaseOmerWidgetProvider.ACTION_UPDATE_WIDGET_PREF).setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();

		String fresh = text(widgets.getViewFor(large), R.id.WidgSefiraFullText);
		// No nusach is stored in this test, and the refreshed text matches the SFARADI wording.
		assertEquals(new HebrewCalendar(app).GetOmerString(Nusah.SFARADI), fresh);
		for (int id : all)
			assertEquals(fresh, text(widgets.getViewFor(id), R.id.WidgSefiraFullText));
	}
}
