/*
 * Opens OmerPreferences under Robolectric, either plainly or with the first-loading intent. It
 * checks the what's-new dialog, the preference summaries, the preset dialogs, and the service
 * starts and broadcasts that preference changes cause. click calls onPreferenceTreeClick directly,
 * as a tap on that row would. Tests start with no known location and set one through
 * HebrewCalendarTest where a location is needed.
 */
package com.calreVan.Omer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calreVan.Omer.Widget.BaseOmerWidgetProvider;
import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.calreVan.Omer.Zmanim.HebrewCalendarTest;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class OmerPreferencesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private OmerPreferences open(Intent intent) {
		return Robolectric.buildActivity(OmerPreferences.class, intent).setup().get();
	}

	private static String summary(OmerPreferences activity, String key) {
		return activity.findPreference(key).getSummary().toString();
	}

	private static void click(OmerPreferences activity, String key) {
		// The screen is passed as the tree and the looked-up preference as the item clicked.
		activity.onPreferenceTreeClick(activity.getPreferenceScreen(), activity.findPreference(key));
	}

	private String whatsNewFor(int versionCode) {
		// The version code in the intent decides which release notes the what's-new dialog shows.
		Intent intent = new Intent(OmerPreferences.ACTION_FIRST_LOADING)
				.putExtra(OmerPreferences.EXTRA_FIRST_UPDATE_VERSION, versionCode);
		open(intent);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.whatNewDialogTitle), shadowOf(dialog).getTitle());
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void firstLoadingShowsWhatsNew() {
		String notes41 = app.getString(R.string.what_new_4_1), footer = app.getString(R.string.what_footer);
		// Version 9 shows the 4.1 notes, a blank line, the 4.0 notes and then the footer; version
		// 8 shows only the 4.1 notes and the footer.
		assertEquals(notes41 + "\n\n" + app.getString(R.string.what_new_4) + footer, whatsNewFor(9));
		assertEquals(notes41 + footer, whatsNewFor(8));
	}

	@Test
	public void summariesShowTheSettingsAndTheDefaultLocation() {
		OmerPreferences activity = open(null);
		HebrewCalendar hebCalendar = new HebrewCalendar(app);

		// These are the default summaries: Sfaradi nusach, a custom alarm at 20:00, and the day
		// changing at sunset.
		assertEquals("Sfaradi", summary(activity, "nusachPref"));
		assertEquals("20:00 - ( Custom time )", summary(activity, "alarmPresetPref"));
		assertEquals("Sunset", summary(activity, "changeDayPref"));
		assertEquals(String.format("%02d:%02d", hebCalendar.getSunsetHour(), hebCalendar.getSunsetMinutes()), summary(activity, "info_sunsetPref"));
		assertEquals(String.format("%02d:%02d", hebCalendar.getTzaisHour(), hebCalendar.getTzaisMinutes()), summary(activity, "info_NightfallPref"));
		// With no location, the time zone summary starts with the long daylight name of GMT+3, and
		// the location summary starts with an error and the Jerusalem default.
		assertTrue(summary(activity, "info_timeZoneDataPref").startsWith(TimeZone.getTimeZone("GMT+3").getDisplayName(true, TimeZone.LONG)));
		assertTrue(summary(activity, "info_geoLocationPref").startsWith("**Error: Can't find your location **\nDEFAULT - Jerusalem/Israel"));
		assertTrue(activity.findPreference("alarmRingtonePref").getSummary() != null);
		// With the default preferences, the alarm preset row starts disabled.
		assertFalse(activity.findPreference("alarmPresetPref").isEnabled());

		// The summary follows a preference change while the screen is open; the custom form has
		// two spaces before the time.
		prefs.edit().putString("changeDayPref", "CUSTOM").putString("changeDayTimePref", "18:45").commit();
		assertEquals("Custom time:  18:45", summary(activity, "changeDayPref"));
	}

	@Test
	public void locationSummaryShowsTheDevicesLocation() {
		HebrewCalendarTest.setLastKnownLocation(app);

		String location = summary(open(null), "info_geoLocationPref");

		// The %f format gives six decimals, so latitude 40.71 shows as 40.710000 after the
		// zone-based location name.
		assertEquals(String.format("%s \n(Lat:%f , Lon:%f)", HebrewCalendarTest.locationName(), 40.71, -74.0), location);
	}

	@Test
	public void presetDialogsStoreTheChoiceAndCustomOpensTheTimePicker() {
		OmerPreferences activity = open(null);

		// Without a location only the custom time is offered.
		click(activity, "alarmPresetPref");
		AlertDialog presets = ShadowAlertDialog.getLatestAlertDialog();
		// Without a location only one preset is offered. Picking it stores CUSTOM and opens a
		// TimePickerDialog, whose time is saved zero-padded, so 21:05 stays "21:05".
		assertEquals(1, presets.getListView().getCount());
		shadowOf(presets).clickOnItem(0);
		assertEquals("CUSTOM", prefs.getString("alarmPresetPref", null));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(21, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("21:05", prefs.getString("alarmTimePref", null));

		HebrewCalendarTest.setLastKnownLocation(app);
		activity = open(null);
		click(activity, "changeDayPref");
		presets = ShadowAlertDialog.getLatestAlertDialog();
		// With a location the change-day dialog offers three items, and index 2 stores TZAIS.
		assertEquals(3, presets.getListView().getCount());
		shadowOf(presets).clickOnItem(2);
		assertEquals("TZAIS", prefs.getString("changeDayPref", null));
	}

	@Test
	public void changesStartTheAlarmServiceAndRefreshTheWidgets() {
		open(null);

		prefs.edit().putBoolean("alarmStatePref", true).commit();
		// Turning the alarm on, changing the preset to SUNSET and writing a custom time each start
		// the service with the set action.
		assertEquals(OmerAlarmService.ACTION_SET_ALARM, shadowOf(app).getNextStartedService().getAction());
		prefs.edit().putString("alarmPresetPref", "SUNSET").commit();
		assertEquals(OmerAlarmService.ACTION_SET_ALARM, shadowOf(app).getNextStartedService().getAction());
		prefs.edit().putString("alarmPresetPref", "CUSTOM").commit();
		// Switching to CUSTOM starts nothing until a time is written; turning the alarm off sends
		// the cancel action.
		assertNull(shadowOf(app).getNextStartedService());
		prefs.edit().putString("alarmTimePref", "21:30").commit();
		assertEquals(OmerAlarmService.ACTION_SET_ALARM, shadowOf(app).getNextStartedService().getAction());
		prefs.edit().putBoolean("alarmStatePref", false).commit();
		assertEquals(OmerAlarmService.ACTION_CANCEL_ALARM, shadowOf(app).getNextStartedService().getAction());

		prefs.edit().putString("nusachPref", "TEIMANI").commit();
		// A nusach change broadcasts the widget update, read as the first broadcast recorded.
		assertEquals(BaseOmerWidgetProvider.ACTION_UPDATE_WIDGET_PREF, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void doneClosesTheScreen() {
		OmerPreferences activity = open(null);
		ListView list = activity.getListView();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();

		// The done button is the last row of the wrapping list adapter, so it is built and clicked
		// from there.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();

		assertTrue(activity.isFinishing());
	}
}
