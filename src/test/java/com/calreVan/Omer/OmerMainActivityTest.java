/*
 * Launches OmerMainActivity under Robolectric and checks its texts for each nusach, its header
 * icon, first-run handling, and its menu and dialogs. Before each test, notFirstRun stores version
 * code 9, so no settings screen opens unless a test clears preferences. Expected texts come from
 * HebrewCalendar and SfiratHaomer for the same day, so the checks hold both inside and outside the
 * Omer. Activities and services the screen starts are read back in order from the shadow
 * application.
 */
package com.calreVan.Omer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.calreVan.Omer.Zmanim.SfiratHaomer;
import com.utils.HebrewTools.HebrewTextHelper;
import com.utils.HebrewTools.Nusah;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OmerMainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void notFirstRun() {
		// With version 9 already stored, a launch treats the run as not the first, as the
		// first-run test shows.
		prefs.edit().putInt("pref_version_code", 9).commit();
	}

	private OmerMainActivity launch() {
		// setup takes the activity through its lifecycle up to visible, so its views are filled
		// in.
		return Robolectric.buildActivity(OmerMainActivity.class).setup().get();
	}

	private static String text(OmerMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The Omer text of today, or the "not in Omer" text outside it. */
	private String todaysOmerText(Nusah nusah) {
		HebrewCalendar hebCalendar = new HebrewCalendar(app);
		// Outside the Omer, the main screen shows the not_in_omer_period string instead of a
		// count.
		return hebCalendar.isInOmer() ? SfiratHaomer.GetOmerString(hebCalendar.GetOmerDay(), nusah)
				: app.getString(R.string.not_in_omer_period);
	}

	private Intent chosenIntent() {
		// Share and feedback wrap their real intent in a chooser, whose EXTRA_INTENT holds it.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void showsTodaysTextsAndTheFooterOfEachNusach() {
		HebrewCalendar hebCalendar = new HebrewCalendar(app);
		// The screen is launched again for each nusach, which is stored under its enum name.
		for (Nusah nusah : Nusah.values()) {
			prefs.edit().putString("nusachPref", nusah.name()).commit();
			OmerMainActivity activity = launch();

			assertEquals(hebCalendar.GetHebrewFormat(), text(activity, R.id.main_header_title));
			assertEquals(hebCalendar.getHoliday(), text(activity, R.id.main_header_holiday));
			assertEquals(todaysOmerText(nusah), text(activity, R.id.todayButton));
			// The kabbalah line is shown padded with two spaces on each side.
			assertEquals("  " + hebCalendar.GetOmerKabbalhString() + "  ", text(activity, R.id.kabbalahDay));
			// The ribono view is shown only for ASHKENAZ, SFARD and ARI. TEIMANI hides both
			// annabekoah views and uses its own arahaman string.
			boolean ribono = nusah == Nusah.ASHKENAZ || nusah == Nusah.SFARD || nusah == Nusah.ARI;
			assertEquals(ribono, activity.findViewById(R.id.ribono).getVisibility() == View.VISIBLE);
			boolean teimani = nusah == Nusah.TEIMANI;
			assertEquals(teimani, activity.findViewById(R.id.annabekoah_layout).getVisibility() == View.GONE);
			assertEquals(teimani, activity.findViewById(R.id.annabekoah_bottom).getVisibility() == View.GONE);
			assertEquals(app.getString(teimani ? R.string.arahaman_timani : R.string.arahaman), text(activity, R.id.arahaman));
			// ASHKENAZ shows an empty leshemIhud text, TEIMANI and SFARADI have their own strings,
			// and every other nusach gets leshem_sfard.
			int leshem = nusah == Nusah.ASHKENAZ ? 0 : teimani ? R.string.leshem_timani
					: nusah == Nusah.SFARADI ? R.string.leshem_sfaradi : R.string.leshem_sfard;
			assertEquals(leshem == 0 ? "" : app.getString(leshem), text(activity, R.id.leshemIhud));
		}
		// Launching the main screen asks the alarm service to refresh.
		assertEquals(OmerAlarmService.ACTION_REFRESH_ALARM, shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void nikkudOffStripsTheOmerText() {
		prefs.edit().putString("nusachPref", "ASHKENAZ").putBoolean("NikkudPref", false).commit();

		String shown = text(launch(), R.id.todayButton);

		assertEquals(HebrewTextHelper.RemoveNikud(todaysOmerText(Nusah.ASHKENAZ)), shown);
		// U+05B0 to U+05C4 covers the Hebrew points, none of which may remain in the shown text.
		assertFalse(shown.matches(".*[\u05b0-\u05c4].*"));
	}

	@Test
	public void alarmIconFollowsTheAlarmState() {
		prefs.edit().putBoolean("alarmStatePref", true).commit();
		ImageButton icon = (ImageButton) launch().findViewById(R.id.main_header_alarm_icon);
		// getCreatedFromResId identifies which drawable the icon was given.
		assertEquals(R.drawable.ic_audio_alarm, shadowOf(icon.getDrawable()).getCreatedFromResId());

		prefs.edit().putBoolean("alarmStatePref", false).commit();
		icon = (ImageButton) launch().findViewById(R.id.main_header_alarm_icon);
		assertEquals(R.drawable.ic_audio_alarm_mute, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void firstRunOpensSettingsWithWhatsNewOncePerVersion() {
		// Clearing all preferences removes the stored version, so this launch counts as a first
		// run.
		prefs.edit().clear().commit();
		launch();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(OmerPreferences.class.getName(), settings.getComponent().getClassName());
		assertEquals(OmerPreferences.ACTION_FIRST_LOADING, settings.getAction());
		// Version 9 is both passed to the settings screen and saved, so the next launch starts
		// nothing.
		assertEquals(9, settings.getIntExtra(OmerPreferences.EXTRA_FIRST_UPDATE_VERSION, 0));
		assertEquals(9, prefs.getInt(OmerPreferences.VERSION_CODE, 0));

		launch();
		assertNull(shadowOf(app).getNextStartedActivity());

		// After 4.0 the notes of 4.1 alone are asked for.
		prefs.edit().putInt(OmerPreferences.VERSION_CODE, 8).putBoolean("pref_is_first_time_ver4", false).commit();
		launch();
		// When version 8 is stored, that stored value is what is sent as the first update version.
		assertEquals(8, shadowOf(app).getNextStartedActivity().getIntExtra(OmerPreferences.EXTRA_FIRST_UPDATE_VERSION, 0));
	}

	@Test
	public void fontSizeIsChosenFromTheZoomButtonOrTheMenu() {
		OmerMainActivity activity = launch();
		float size = ((TextView) activity.findViewById(R.id.braha)).getTextSize();

		activity.findViewById(R.id.zoombutton).performClick();
		// Choosing item 3 stores level 3 and makes the text 1.25 times the size it had at launch.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// Idling lets any work posted by the dialog click run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, prefs.getInt(OmerMainActivity.FONT_SIZE_PREF, 1));
		assertEquals(size * 1.25f, ((TextView) activity.findViewById(R.id.braha)).getTextSize(), 0.01f);

		// The menu item opens the same size dialog, recognised here by its title.
		shadowOf(activity).clickMenuItem(R.id.menu_fontsize_item);
		assertEquals(app.getString(R.string.main_menu_fontsize), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void backgroundIsChosenStoredAndApplied() {
		OmerMainActivity activity = launch();

		shadowOf(activity).clickMenuItem(R.id.menu_bg_item);
		// Item 2 is stored as WHITE and applied at once: a warmwhite background and black prayer
		// text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

		assertEquals("WHITE", prefs.getString(OmerMainActivity.BACKGROUD_PREF, null));
		View root = activity.findViewById(R.id.mainActivityView);
		assertEquals(app.getResources().getColor(R.color.warmwhite), ((ColorDrawable) root.getBackground()).getColor());
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.braha)).getCurrentTextColor());
	}

	@Test
	public void shareOffersTheTextAndLink() {
		shadowOf(launch()).clickMenuItem(R.id.menu_share_app);

		Intent share = chosenIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text and the link are joined by a blank line.
		assertEquals(app.getString(R.string.Omer_share_text) + "\n\n" + app.getString(R.string.Omer_share_url),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackWritesToTheAddress() {
		shadowOf(launch()).clickMenuItem(R.id.menu_send_feedback);

		Intent email = chosenIntent();
		assertEquals(app.getString(R.string.Omer_feedback_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(app.getString(R.string.Omer_feedback_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutShowsItsText() {
		shadowOf(launch()).clickMenuItem(R.id.menu_about);

		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		// The about dialog uses a custom view, so its text is found inside that view.
		TextView aboutText = shadowOf(about).getView().findViewById(R.id.about_text);
		assertEquals(app.getString(R.string.About_text), aboutText.getText().toString());
	}

	@Test
	public void settingsMenuOpensThePreferences() {
		shadowOf(launch()).clickMenuItem(R.id.menu_setting_item);

		assertEquals(OmerPreferences.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
