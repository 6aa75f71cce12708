/*
 * Runs OmerAlarmService through each of its start actions under Robolectric. It then checks what
 * the service leaves behind: the scheduled alarm, the toast, stored preferences, posted
 * notifications and broadcasts. Each test writes preferences first and then starts the service
 * with one action through start. assertArmedAt checks the single resulting alarm against the wall
 * clock. Tests that depend on the real date branch on whether today is in the Omer, so they pass
 * on any day.
 */
package com.calreVan.Omer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calreVan.Omer.Widget.BaseOmerWidgetProvider;
import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.calreVan.Omer.Zmanim.HebrewCalendarTest;
import com.calreVan.Omer.Zmanim.SfiratHaomer;
import com.utils.HebrewTools.HebrewTextHelper;
import com.utils.HebrewTools.Nusah;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OmerAlarmServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	/**
	 * create followed by startCommand(0, 1) delivers the intent once with flags 0 and start id 1.
	 * The intent's action is what selects the service's path.
	 */
	private void start(String action) {
		Robolectric.buildService(OmerAlarmService.class, new Intent(action)).create().startCommand(0, 1);
	}

	/** Checks the one repeating daily wake-up alarm, set for the next time the clock shows hours:minutes. */
	private void assertArmedAt(int hours, int minutes) {
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Exactly one alarm must be scheduled, so a set or refresh that also left an older alarm
		// would fail here.
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(OmerAlarmService.ACTION_ALARM_NOTIFICATION, shadowOf(alarm.operation).getSavedIntent().getAction());
		// The trigger must lie after now and no more than one day ahead, so a time that has
		// already passed today must be moved to tomorrow.
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.getTriggerAtMs());
		// Hours and minutes are compared as minutes of the day; for example, 21:05 becomes 21 * 60
		// + 5 = 1265.
		assertEquals(hours * 60 + minutes, trigger.get(Calendar.HOUR_OF_DAY) * 60 + trigger.get(Calendar.MINUTE));
		assertEquals(0, trigger.get(Calendar.SECOND));
	}

	/** Turns the alarm on at a custom time that has passed today, and returns that time. */
	private Calendar alarmOnAtPassedTime(int minutesAgo) {
		// Subtracting minutesAgo gives a clock time already behind now, which forces the service
		// to roll the alarm to the next day.
		Calendar passed = Calendar.getInstance();
		passed.add(Calendar.MINUTE, -minutesAgo);
		String time = String.format("%02d:%02d", passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
		// commit writes synchronously, so the service started right after reads these values.
		prefs.edit().putBoolean("alarmStatePref", true).putString("alarmTimePref", time).commit();
		return passed;
	}

	@Test
	public void setArmsTheCustomTimeAndCancelRemovesIt() {
		Calendar passed = alarmOnAtPassedTime(1);

		start(OmerAlarmService.ACTION_SET_ALARM);
		assertArmedAt(passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
		assertEquals(app.getString(R.string.AlarmON), ShadowToast.getTextOfLatestToast());

		// The state preference is cleared before the cancel action is sent, as a user turning the
		// alarm off would leave it.
		prefs.edit().putBoolean("alarmStatePref", false).commit();
		start(OmerAlarmService.ACTION_CANCEL_ALARM);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(app.getString(R.string.AlarmOff), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sunsetAndNightfallTimesComeFromTheLocationAndAreStored() {
		// A fixed last-known location makes sunset and nightfall available. The HebrewCalendar
		// built from the same app supplies the expected times.
		HebrewCalendarTest.setLastKnownLocation(app);
		HebrewCalendar hebCalendar = new HebrewCalendar(app);
		prefs.edit().putBoolean("alarmStatePref", true).putString("alarmPresetPref", "SUNSET").commit();

		start(OmerAlarmService.ACTION_SET_ALARM);
		assertArmedAt(hebCalendar.getSunsetHour(), hebCalendar.getSunsetMinutes());
		// The service stores the sunset time it resolved as alarmTimePref, zero-padded as HH:mm.
		assertEquals(String.format("%02d:%02d", hebCalendar.getSunsetHour(), hebCalendar.getSunsetMinutes()), prefs.getString("alarmTimePref", null));

		prefs.edit().putString("alarmPresetPref", "TZAIS").commit();
		// Refreshing after the preset changes re-arms the alarm at the new preset's time.
		start(OmerAlarmService.ACTION_REFRESH_ALARM);
		assertArmedAt(hebCalendar.getTzaisHour(), hebCalendar.getTzaisMinutes());
	}

	@Test
	public void withoutLocationOnlyTheCustomTimeIsKept() {
		// Built with no last-known location, so the location lookup has run and found nothing.
		new HebrewCalendar(app);
		prefs.edit().putBoolean("alarmStatePref", true).putString("alarmPresetPref", "TZAIS").commit();

		start(OmerAlarmService.ACTION_REFRESH_ALARM);

		// With no location, a TZAIS preset falls back to CUSTOM, the alarm is switched off,
		// nothing is scheduled, and a warning toast is shown.
		assertEquals("CUSTOM", prefs.getString("alarmPresetPref", null));
		assertFalse(prefs.getBoolean("alarmStatePref", true));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(app.getString(R.string.geoLocationWarnigToast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firingPostsTodaysOmerTextRearmsAndRefreshesWidgets() {
		// Sixty minutes ago makes this firing come after today's alarm time.
		Calendar passed = alarmOnAtPassedTime(60);
		prefs.edit().putString("nusachPref", "ASHKENAZ").putBoolean("NikkudPref", false).commit();
		HebrewCalendar hebCalendar = new HebrewCalendar(app);

		start(OmerAlarmService.ACTION_ALARM_NOTIFICATION);

		List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		if (hebCalendar.isInOmer()) {
			Notification notification = posted.get(0);
			String omerText = SfiratHaomer.GetOmerString(hebCalendar.GetOmerDay(), Nusah.ASHKENAZ);
			// The posted text has its nikud stripped because NikkudPref was stored as false.
			assertEquals(HebrewTextHelper.RemoveNikud(omerText), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// The notification is silent exactly when the day is Shabbat or a holiday.
			assertEquals(hebCalendar.isChabbathORHoliday(), notification.sound == null);
		} else {
			assertTrue(posted.isEmpty());
		}
		// After firing, the service re-arms the alarm at the same custom time.
		assertArmedAt(passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
		assertEquals(BaseOmerWidgetProvider.ACTION_UPDATE_WIDGET_PREF, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void dateChangeRefreshesTheAlarmAndTheWidgets() {
		// The service is only created, not started; that is enough for the date-change broadcast
		// to reach it.
		Robolectric.buildService(OmerAlarmService.class).create();

		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		// Idling the main looper delivers the broadcast and runs what it posts.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(OmerAlarmService.ACTION_REFRESH_ALARM, shadowOf(app).getNextStartedService().getAction());
		// Index 1 is used because index 0 is the date-changed broadcast that the test itself sent.
		Intent widgetUpdate = shadowOf(app).getBroadcastIntents().get(1);
		assertEquals(BaseOmerWidgetProvider.ACTION_UPDATE_WIDGET_PREF, widgetUpdate.getAction());
		// The refresh must have been the only service start.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
