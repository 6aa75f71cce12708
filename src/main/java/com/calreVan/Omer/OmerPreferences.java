/*
 * Shows and edits the app's settings screen: it loads the preference XML, adds a Done footer
 * button, and on a first-loading intent shows a what's-new dialog. While the screen is resumed it
 * listens for preference changes. Each change can start or cancel the daily alarm through
 * OmerAlarmService, or broadcast a widget refresh. After each change every summary is rebuilt from
 * stored values and the computed sunset, nightfall, time zone and location. Preset keys open a
 * chooser dialog that saves an AlarmPreset name and, for CUSTOM, a zero-padded "HH:MM" time from a
 * 24-hour picker.
 */
package com.calreVan.Omer;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.calreVan.Omer.Zmanim.OmerLoactionHelper;
import com.utils.HebrewTools.Nusah;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import com.kosherjava.zmanim.util.GeoLocation;

/*-----------------------------------------------------------------------------
 * This Class represent the Preference list of the application
 -----------------------------------------------------------------------------
 */

public class OmerPreferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Keys used both for SharedPreferences reads and writes and for findPreference lookups on the
	 * loaded screen.
	 */
	public static final String INFO_GEO_LOCATION_PREF = "info_geoLocationPref";
	public static final String INFO_NIGHTFALL_PREF = "info_NightfallPref";
	public static final String INFO_SUNSET_PREF = "info_sunsetPref";
	public static final String INFO_TIMEZONE_PREF = "info_timeZoneDataPref";
	public static final String NUSAH_PREF = "nusachPref";
	public static final String NIKKUD_PREF = "NikkudPref";
	public static final String ALARM_STATE_PREF = "alarmStatePref";
	public static final String ALARM_RINGTONE_PREF = "alarmRingtonePref";
	public static final String ALARM_VIBRATE_PREF = "alarmVibratePref";
	public static final String ALARM_TIME_PREF = "alarmTimePref";
	public static final String ALARM_PRESET_PREF = "alarmPresetPref";
	public static final String INFO_CHANGE_DAY_TIME_PREF = "changeDayTimePref";
	public static final String INFO_CHANGE_DAY_PREF = "changeDayPref";

	/**
	 * Fallback for ALARM_TIME_PREF when nothing is stored, used both in the summary and as the
	 * picker's start time.
	 */
	public static final String DEFAULT_ALARM_TIME = "20:00";

	
	static final String FIRST_LOAD_PREF_v4 = "pref_is_first_time_ver4";
	public static final String VERSION_CODE = "pref_version_code";
	public static final String ACTION_FIRST_LOADING = "com.calreVan.Omer.prefrences.ACTION_FISRST_LOADING";
	public static final String EXTRA_FIRST_UPDATE_VERSION = "com.calreVan.Omer.prefrences.EXTRA_FIRST_UPDATE_VERSION";
	/**
	 * Compared with the EXTRA_FIRST_UPDATE_VERSION extra to decide whether the older what's-new
	 * text is added.
	 */
	public static final int VERSION_4_0 = 8;

	/**
	 * Stored preset values are these constant names, read back with valueOf, so a stored string
	 * that is not one of these names throws IllegalArgumentException.
	 */
	public enum AlarmPreset {
		CUSTOM, // USER SPECIFIC
		SUNSET, TZAIS
	}

	/**
	 * Default shared preferences, set in onCreate before any other method reads them.
	 */
	SharedPreferences myPreference;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init the preference
		myPreference = PreferenceManager
				.getDefaultSharedPreferences(OmerPreferences.this);

		// Loads the XML preferences file
		addPreferencesFromResource(R.xml.prefrences);

		// Footer button appended below the preference list so the screen can be closed without the
		// back key.
		Button btn = new Button(this);
		btn.setText(R.string.Done);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OmerPreferences.this.finish();
			}
		});
		getListView().addFooterView(btn);

		try {
			Intent intent = getIntent();
			// The what's-new dialog appears only when the activity is started with
			// ACTION_FIRST_LOADING.
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals(ACTION_FIRST_LOADING)) {
				String message = "";

				message += getString(R.string.what_new_4_1);
				// getInt returns 0 for a missing extra, and 0 differs from 8, so the older section
				// is then included too. If the intent has no extras at all, getExtras() is null
				// and the catch below skips the dialog.
				if (intent.getExtras().getInt(EXTRA_FIRST_UPDATE_VERSION) != VERSION_4_0) {
					message += "\n\n" + getString(R.string.what_new_4);
				}
				message += getString(R.string.what_footer);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.whatNewDialogTitle);
				builder.setMessage(message);
				builder.setNeutralButton(android.R.string.ok, null);

				AlertDialog whatNewDlg = builder.create();
				whatNewDlg.show();

			}
		} catch (Exception ex) {

		}

	}

	@Override
	protected void onResume() {
		// Listener registration is tied to the resumed state, so changes made while paused trigger
		// no alarm or widget actions until onResume runs again.
		super.onResume();

		// Set up a listener whenever a key changes
		myPreference.registerOnSharedPreferenceChangeListener(this);

		displayPreferences();
	}

	@Override
	protected void onPause() {
		super.onPause();

		displayPreferences();

		// Stop listening to key changes
		myPreference.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Update preferences summary and state when preference is changed
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// update widget if the nusach preference changed
		if (key.equals(NUSAH_PREF)) {
			updateWidget();
		}

		// Read once for every key, because the preset and time branches both depend on whether the
		// alarm is on.
		boolean alarmState = myPreference.getBoolean(ALARM_STATE_PREF, false);

		// Set-Up or Cancel the daily alarm if Alarm state has changed
		if (key.equals(ALARM_STATE_PREF)) {

			if (alarmState)
				setUpOmerDailyAlarm();
			else
				CancelAlarm();
		}

		// Set-Up the daily alarm if Alarm preset has changed
		if (key.equals(ALARM_PRESET_PREF)) {

			// Get the value of the selected preset
			String alarmPreset = myPreference.getString(ALARM_PRESET_PREF,
					AlarmPreset.CUSTOM.toString());
			// Choosing CUSTOM reschedules nothing here. The time picker later commits
			// ALARM_TIME_PREF, and the branch below then reschedules only if the alarm is on and
			// the preset is still CUSTOM.
			AlarmPreset eAlarmPreset = AlarmPreset.valueOf(alarmPreset);

			if (alarmState && eAlarmPreset != AlarmPreset.CUSTOM)
				setUpOmerDailyAlarm();
		}

		// Set-Up the daily alarm if Alarm time has changed
		if (key.equals(ALARM_TIME_PREF)) {

			// Get the value of the selected preset
			String alarmPreset = myPreference.getString(ALARM_PRESET_PREF,
					AlarmPreset.CUSTOM.toString());
			AlarmPreset eAlarmPreset = AlarmPreset.valueOf(alarmPreset);

			if (alarmState && eAlarmPreset == AlarmPreset.CUSTOM)
				setUpOmerDailyAlarm();
		}

		// Runs after every key change, so summaries and enabled states always match what was just
		// committed.
		displayPreferences();
	}

	/**
	 * Only sends the cancel action; the service does the actual alarm cancellation.
	 */
	private void CancelAlarm() {
		// Cancel the Alarm if AlarmMode is off
		Intent startServiceIntent = new Intent(this, OmerAlarmService.class);
		startServiceIntent
				.setAction("com.calreVan.Omer.OmerAlarmService.ACTION_CANCEL_ALARM");
		startService(startServiceIntent);
	}

	/**
	 * Sends the set action; the service works out the alarm time from the stored preferences.
	 */
	private void setUpOmerDailyAlarm() {

		// Set up the Alarm service if alarm mode is on
		Intent startServiceIntent = new Intent(this, OmerAlarmService.class);
		startServiceIntent.setAction("com.calreVan.Omer.OmerAlarmService.ACTION_SET_ALARM");
		startService(startServiceIntent);
	}

	/**
	 * This method updates the summary of all the preferences
	 */
	@SuppressWarnings("deprecation")
	private void displayPreferences() {

		// Set the Nusach Preferences summary
		String nusah_pref = myPreference.getString(NUSAH_PREF,
				Nusah.SFARADI.toString());
		// The stored nusah value's position in nushavalues is used to pick the label at the same
		// position in nusahList. If no value matches, the summary is left unchanged.
		int nusahIndex = 0;
		String[] nusahValues = getResources().getStringArray(
				R.array.nushavalues);
		for (String nusah : nusahValues) {
			if (nusah.equals(nusah_pref)) {
				String[] nusahStrs = getResources().getStringArray(
						R.array.nusahList);
				if (nusahIndex < nusahStrs.length)
					findPreference(NUSAH_PREF).setSummary(
							nusahStrs[nusahIndex]);
			}
			nusahIndex++;
		}

		// Set the Alarm Preference Summary

		// Get the value of the selected preset
		String alarmPreset = myPreference.getString(ALARM_PRESET_PREF,
				AlarmPreset.CUSTOM.toString());
		String[] alarmPresetArray = getResources().getStringArray(
				R.array.alarmPresetValue);
		// Values and labels are paired by position. A stored preset missing from the values gives
		// indexOf -1 and an out-of-bounds access. Example summary: "20:00 - ( label )".
		List<String> alarmPresetList = Arrays.asList(alarmPresetArray);

		CharSequence[] alarmPresetValue = getResources().getTextArray(
				R.array.alarmPresetList);
		String presetSummary = myPreference
				.getString(ALARM_TIME_PREF, DEFAULT_ALARM_TIME);
		presetSummary += " - ( "
				+ alarmPresetValue[alarmPresetList.indexOf(alarmPreset)] + " )";
		findPreference(ALARM_PRESET_PREF).setSummary(presetSummary);

		// Set the Alarm Ringtone Summary
		String strRingtonePreference = myPreference.getString(
				ALARM_RINGTONE_PREF, RingtoneManager.getDefaultUri(
						RingtoneManager.TYPE_ALL).toString());
		Uri ringtoneUri = Uri.parse(strRingtonePreference);
		// getRingtone can return null for a URI it cannot resolve, which leaves the summary empty.
		Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);

		String ringtoneSummary = "";
		if (ringtone != null) {
			ringtoneSummary = ringtone.getTitle(this);
		}
		findPreference(ALARM_RINGTONE_PREF).setSummary(ringtoneSummary);

		// set Alarm Mode preferences Visibilty
		SetAlarmModePreferncesVisibiltty();

		// Set the Change Day Hour Summary and text

		String changeDayTypePref = myPreference.getString(
				INFO_CHANGE_DAY_PREF,
				HebrewCalendar.DEFAULT_CHANGE_DAY_TYPE.toString());

		// Get the display text of the selected preset
		String changeDaySummary = (String) alarmPresetValue[alarmPresetList
				.indexOf(changeDayTypePref)];
		if (AlarmPreset.valueOf(changeDayTypePref) == AlarmPreset.CUSTOM) {
			changeDaySummary += ":  "
					+ myPreference.getString(INFO_CHANGE_DAY_TIME_PREF,
							"19:30");
		}
		findPreference(INFO_CHANGE_DAY_PREF).setSummary(changeDaySummary);

		// Set the Info Preference Summary
		HebrewCalendar hebCalendar = new HebrewCalendar(this);
		GeoLocation geoLocation = hebCalendar.getZmanimCalendar()
				.getGeoLocation();

		// Set the info about sunset summary
		findPreference(INFO_SUNSET_PREF).setSummary(
				String.format("%02d:%02d", hebCalendar.getSunsetHour(),
						hebCalendar.getSunsetMinutes()));

		// Set the info about nightfall summary
		findPreference(INFO_NIGHTFALL_PREF).setSummary(
				String.format("%02d:%02d", hebCalendar.getTzaisHour(),
						hebCalendar.getTzaisMinutes()));

		// Set the info about time zone summary
		String TimeZoneStr = geoLocation.getTimeZone().getDisplayName(true,
				TimeZone.LONG);
		// Shows the long daylight-time name, then adds the short name after a comma only when it
		// differs from the long one.
		if (TimeZoneStr.compareTo(geoLocation.getTimeZone().getDisplayName(
				true, TimeZone.SHORT)) != 0)
			TimeZoneStr += ", "
					+ geoLocation.getTimeZone().getDisplayName(true,
							TimeZone.SHORT);

		// Adds "+1" whenever the zone has any daylight saving offset, whatever its actual size.
		TimeZoneStr += (geoLocation.getTimeZone().getDSTSavings() != 0) ? " (+1 DST)"
				: "";

		findPreference(INFO_TIMEZONE_PREF).setSummary(TimeZoneStr);

		// Set the info about Geolocation
		Preference geoPref = findPreference(INFO_GEO_LOCATION_PREF);
		String geoSummary = String.format("%s \n(Lat:%f , Lon:%f)",
				geoLocation.getLocationName(), geoLocation.getLatitude(),
				geoLocation.getLongitude());

		// When haveGeoLocation is false, the coordinates shown are the default location, so an
		// error line is put before them.
		if (!OmerLoactionHelper.haveGeoLocation)
			geoSummary = "**Error: Can't find your location **\nDEFAULT - "
					+ geoSummary;

		geoPref.setSummary(geoSummary);
	}

	/**
	 * Enables or disables the ringtone, vibrate and preset entries to match the alarm switch; they
	 * stay visible either way.
	 */
	private void SetAlarmModePreferncesVisibiltty() {
		boolean alarmMode = myPreference.getBoolean(ALARM_STATE_PREF, false);

		findPreference(ALARM_RINGTONE_PREF).setEnabled(alarmMode);
		findPreference(ALARM_VIBRATE_PREF).setEnabled(alarmMode);
		findPreference(ALARM_PRESET_PREF).setEnabled(alarmMode);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		boolean keySerched = false;

		// Displays a time selector List for the selected key
		String key = preference.getKey();
		// These two keys are handled by a custom chooser, and returning true stops the framework's
		// default click handling for them.
		if (key.equals(ALARM_PRESET_PREF) || key.equals(INFO_CHANGE_DAY_PREF)) {

			CharSequence[] alarmPresetList;

			// Offer only the custom preset if we don't have a location
			if (!OmerLoactionHelper.haveGeoLocation)
				alarmPresetList = new CharSequence[] { getResources()
						.getTextArray(R.array.alarmPresetList)[0] };
			else
				alarmPresetList = getResources().getTextArray(
						R.array.alarmPresetList);

			CharSequence[] alarmPresetValue = getResources().getTextArray(
					R.array.alarmPresetValue);

			if (key.equals(ALARM_PRESET_PREF)) {
				DisplayDayTimesListDialog(ALARM_PRESET_PREF, ALARM_TIME_PREF,
						DEFAULT_ALARM_TIME, R.string.ReminderAlarmTime,
						alarmPresetList, alarmPresetValue);
			} else if (key.equals(INFO_CHANGE_DAY_PREF)) {
				DisplayDayTimesListDialog(
						INFO_CHANGE_DAY_PREF,
						INFO_CHANGE_DAY_TIME_PREF,
						"19:30",
						R.string.changeDayDialogTitle, alarmPresetList,
						alarmPresetValue);
			}

			keySerched = true;
		}

		// Every other preference falls through to the framework's normal handling.
		if (!keySerched)
			keySerched = super.onPreferenceTreeClick(preferenceScreen,
					preference);

		return keySerched;
	}

	private void DisplayDayTimesListDialog(final String prefernceKey,
			final String prefernceValueKey, final String defaultValue,
			int titleResId, final CharSequence[] itemsList,
			final CharSequence[] itemsValues) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleResId);
		builder.setItems(itemsList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				try {

					String selectedValue = ((String) itemsValues[item]);
					// valueOf runs before anything is saved. An unknown value throws, nothing is
					// committed, and the catch logs it.
					AlarmPreset eSelectedItem = AlarmPreset
							.valueOf(selectedValue);

					// Update the prefernces
					SharedPreferences.Editor myEditor = myPreference.edit();
					myEditor.putString(prefernceKey, selectedValue);
					// This commit fires onSharedPreferenceChanged, which can reschedule the alarm
					// and refreshes the summaries before any picker appears.
					myEditor.commit();

					// If we choose custom set up a time picker
					if (eSelectedItem == AlarmPreset.CUSTOM) {
						TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker timePicker,
									int hourOfDay, int minute) {
								// Writes zero-padded "HH:MM" so the fixed substring positions
								// below can parse it later; for example 7 and 5 become "07:05".
								String valueTime = String.format("%02d:%02d",
										hourOfDay, minute);

								// Update the prefernces
								SharedPreferences.Editor myEditor = myPreference
										.edit();
								myEditor.putString(prefernceValueKey, valueTime);
								myEditor.commit();
							}
						};

						String valueTime = myPreference.getString(
								prefernceValueKey, defaultValue);
						// The stored value must use the two-digit "HH:MM" form: "07:05" gives
						// hours 7 and minutes 5. Any other form throws, and the catch logs it.
						int hours = Integer.parseInt(valueTime.substring(0, 2));
						int minutes = Integer
								.parseInt(valueTime.substring(3, 5));

						// The final true makes the picker use 24-hour mode, which matches the hour
						// range stored in the preference.
						TimePickerDialog timeDialog = new TimePickerDialog(
								OmerPreferences.this, timeSetListener, hours,
								minutes, true);
						timeDialog.show();
					}

				} catch (Exception e) {
					Log.e("OMER", "Unresloved alarm preset: (" + prefernceKey
							+ ") \n" + e.getMessage());
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void updateWidget() {
		Intent widgetUpdate = new Intent();
		// setPackage limits delivery to receivers inside this application.
		widgetUpdate.setPackage(getPackageName());
		widgetUpdate.setAction("com.calreVan.Omer.UPDATE_WIDGET_PREF");
		sendBroadcast(widgetUpdate);
	}
}
