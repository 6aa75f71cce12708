/*
 * Keeps one daily repeating alarm in step with the shared preferences and posts the Omer count
 * notification when that alarm fires. Every start reschedules through UpdateAlarmTimer, which
 * takes the time from the preset (sunset, tzais or a custom "HH:mm" string) and writes any
 * computed time back to the preferences. A start with ACTION_ALARM_NOTIFICATION first posts the
 * notification and refreshes the widget, then reschedules with isRestart set. The cached
 * PendingIntent points back at this service, so it serves both to schedule and to cancel. While
 * the service is alive, a receiver registered in onCreate restarts it on unlock, date change and
 * time change.
 */
package com.calreVan.Omer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.calreVan.Omer.OmerPreferences.AlarmPreset;
import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.calreVan.Omer.Zmanim.OmerLoactionHelper;
import com.utils.HebrewTools.HebrewTextHelper;
import com.utils.HebrewTools.Nusah;

import java.util.Calendar;

public class OmerAlarmService extends Service {
	public static final String ACTION_SET_ALARM="com.calreVan.Omer.OmerAlarmService.ACTION_SET_ALARM";
	public static final String ACTION_CANCEL_ALARM="com.calreVan.Omer.OmerAlarmService.ACTION_CANCEL_ALARM";
	public static final String ACTION_REFRESH_ALARM="com.calreVan.Omer.OmerAlarmService.ACTION_REFRESH_ALARM";
	public static final String ACTION_ALARM_NOTIFICATION="com.calreVan.Omer.OmerAlarmService.ACTION_ALARM_NOTIFICATION";
	private PendingIntent alarmPendingIntent=null;
	private OmerBroadcastReceiver omerRec;

	/**
	 * Built once and cached, so setting and cancelling always use the same PendingIntent (request
	 * code 0, same action) and AlarmManager.cancel can match it.
	 */
	private PendingIntent getAlarmPendingIntent() {
		if (alarmPendingIntent!=null)
			return alarmPendingIntent;
		Intent myIntent = new Intent(OmerAlarmService.this,OmerAlarmService.class);
		myIntent.setAction(ACTION_ALARM_NOTIFICATION);
		myIntent.putExtra("CODE", ACTION_ALARM_NOTIFICATION);
		alarmPendingIntent=PendingIntent.getService(OmerAlarmService.this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return alarmPendingIntent;
	}
	
	@Override
	public void onCreate() {
		
		// One receiver instance is registered under three filters, so the single
		// unregisterReceiver call in onDestroy removes all three.
		omerRec=new OmerBroadcastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		registerReceiver(omerRec, filter);
		filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
		registerReceiver(omerRec, filter);
		filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		registerReceiver(omerRec, filter);
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(omerRec);
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 boolean isRestart = false ;
		 if (intent != null) {
			 // The fired alarm is handled before rescheduling, and isRestart makes the reschedule
			 // below skip a slot that is less than 15 minutes away.
			 if (intent.getAction().equals(ACTION_ALARM_NOTIFICATION)) {
				 CancelAlarm();
				 setOmerNotfication(startId);
				 updateWidget();
				 isRestart = true;
			 } 
		 }
		
		// Runs on every start, including refresh requests and a restart with a null intent, so the
		// schedule is always rebuilt from the current preferences.
		boolean isAlarmOn=UpdateAlarmTimer(isRestart);
		// Show Toast
		if (intent != null) {
			// A toast appears only when the requested action matches the outcome; for example,
			// ACTION_SET_ALARM while alarmStatePref is false shows nothing.
			if (isAlarmOn && intent.getAction().equals(ACTION_SET_ALARM)) {
				Toast.makeText(this, getString(R.string.AlarmON),Toast.LENGTH_LONG).show();
			} else if (!isAlarmOn && intent.getAction().equals(ACTION_CANCEL_ALARM)) {
				Toast.makeText(this, getString(R.string.AlarmOff),Toast.LENGTH_LONG).show();
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}


	private void setOmerNotfication(int startId) {
		SharedPreferences myPreference=PreferenceManager.getDefaultSharedPreferences(this);
		HebrewCalendar heCalendar=new HebrewCalendar(getBaseContext());
		// Nothing is posted outside the Omer period or when the alarm preference is off.
		if (heCalendar.isInOmer() && (myPreference.getBoolean("alarmStatePref", false))){
			String pNusachPreference=myPreference.getString("nusachPref", Nusah.SFARADI.toString());
			String OmerString=heCalendar.GetOmerString(Nusah.valueOf(pNusachPreference));
			boolean nikkud=myPreference.getBoolean("NikkudPref", true);
			if (!nikkud){
				OmerString=HebrewTextHelper.RemoveNikud(OmerString);
			}
			NotificationManager manger = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, OmerMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			// Tapping the notification opens OmerMainActivity.
			Notification mNotification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker(getString(R.string.NotificationTickTitle)).setWhen(System.currentTimeMillis())
					.setContentTitle(getString(R.string.NotificationTitle)).setContentText(OmerString).setContentIntent(contentIntent).build();
			// Plain assignment clears any flags the builder set before the others are ORed in.
			mNotification.flags = Notification.FLAG_INSISTENT; //We always want to ring until Ack
			mNotification.flags |=Notification.FLAG_AUTO_CANCEL; //Allow the user to cancel the nofication if needed.
			mNotification.flags |=Notification.FLAG_SHOW_LIGHTS;
			try {
				// On Shabbat or a holiday, no vibration, sound or LED colour is applied, so the
				// notification is posted without them.
				if (!heCalendar.isChabbathORHoliday()) {
					if (myPreference.getBoolean("alarmVibratePref", false)) {
						// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
						long[] vibratePattern= { 0, 100, 200, 300};
						mNotification.vibrate=vibratePattern;
					}
					// If parsing throws, the catch below logs it, skips the LED values, and the
					// notification is still sent; the start id is used as its notification id.
					String ringToneUri=myPreference.getString("alarmRingtonePref", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL).toString());
					mNotification.sound=Uri.parse(ringToneUri);
					mNotification.ledARGB= Color.YELLOW;
					mNotification.ledOffMS=100;
					mNotification.ledOnMS=200;
				}
			} catch (Exception e) {
				Log.e("OMER","Error: parse uri error" +e.getMessage());
			}
			// send notification
			manger.notify(startId, mNotification);
		}
		
	}

	/***
	 * Updates the alarm according to the preferences.
	 * @return True if alarm was set, else false.
	 */
	boolean UpdateAlarmTimer(boolean isRestart) {
	
		boolean alarmSet=false;
		SharedPreferences myPreference=PreferenceManager.getDefaultSharedPreferences(this);
		
		// Must run before the read below, because it can switch alarmStatePref off when there is
		// no geolocation.
		checkGeoLoactionState();
		boolean alarmState=myPreference.getBoolean("alarmStatePref", false);
		if (alarmState){
			String	pAlarmTimePreset=myPreference.getString("alarmPresetPref", AlarmPreset.CUSTOM.toString());
			// valueOf throws if the stored string is not an AlarmPreset name.
			AlarmPreset pAlarmPreset=AlarmPreset.valueOf(pAlarmTimePreset);
			int hours=0;
			int minutes=0;
			
			switch(pAlarmPreset){
			case SUNSET:{
				HebrewCalendar hcal=new HebrewCalendar(this.getBaseContext());
				hours=hcal.getSunsetHour();
				minutes=hcal.getSunsetMinutes();
				break;
				}
			case CUSTOM:{
				String time=myPreference.getString("alarmTimePref", "20:00");
				// Parsed by fixed positions, so the value must be zero-padded "HH:mm"; "07:30"
				// gives 7 and 30.
				hours=Integer.parseInt(time.substring(0, 2));
				minutes=Integer.parseInt(time.substring(3, 5));
				break;}
			// Any preset other than SUNSET and CUSTOM uses tzais.
			default:{
				HebrewCalendar hcal=new HebrewCalendar(this.getBaseContext());
				hours=hcal.getTzaisHour();
				minutes=hcal.getTzaisMinutes();
				break;}
			}
			if (pAlarmPreset!=AlarmPreset.CUSTOM){
				// Stored in the same zero-padded form the CUSTOM branch parses; 19 hours 5 minutes
				// becomes "19:05".
				String time=String.format("%02d:%02d", 
						hours,minutes );
				SharedPreferences.Editor myEditor = myPreference.edit();
				myEditor.putString("alarmTimePref",time);
				myEditor.commit(); // Apply changes to sharePreferences
			}
			CancelAlarm();
			setUpOmerDailyAlarm(hours, minutes, isRestart);
			alarmSet=true;
		}else {//Cancel Alarm
			CancelAlarm();
		}
		return alarmSet;
	}

	private void setUpOmerDailyAlarm(int alarmHours, int alarmMinutes, boolean isRestart) {
		AlarmManager alarmManager=(AlarmManager)getSystemService(Service.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		// A time equal to or earlier than now moves to tomorrow; at 20:30 with an alarm at 20:00,
		// the first trigger is tomorrow at 20:00, and at exactly 20:00 it is also tomorrow.
		if (calendar.get(Calendar.HOUR_OF_DAY)>alarmHours || calendar.get(Calendar.HOUR_OF_DAY)==alarmHours && calendar.get(Calendar.MINUTE)>=alarmMinutes){
			//We already passed the time of alarm, we want to start from tomorrow.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}		
		calendar.set(Calendar.HOUR_OF_DAY, alarmHours); 
		calendar.set(Calendar.MINUTE, alarmMinutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// If a repeating alarm fires slightly early, for example at 19:58 for 20:00, today's slot
		// is only 2 minutes ahead; it is pushed a day so the same evening does not fire twice.
		if (isRestart && (calendar.getTimeInMillis()-Calendar.getInstance().getTimeInMillis())<(15*60*1000)) {
			//Alarm is already running within next 15 minutes, need to Update in case alarm was modified.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats every 24
		// hours from the first trigger.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getAlarmPendingIntent()); //Repeat every 24 hours
	}

	private void CancelAlarm() {
		// Any exception is only logged, so callers continue and set the new alarm even if
		// cancelling fails.
		try {
			AlarmManager alarmManager=(AlarmManager)getSystemService(Service.ALARM_SERVICE);
			alarmManager.cancel(getAlarmPendingIntent());
		} catch (Exception e) {
			Log.e("OMER","Alarm Error:" +e.getMessage());
		}
	}
	
	/**
	 * Asks the widget to update itself.
	 */
	private void updateWidget() {
		Intent widgetUpdate = new Intent();
		// Restricting the broadcast to this package means only this app's receivers get the widget
		// update.
		widgetUpdate.setPackage(getPackageName());
		widgetUpdate.setAction("com.calreVan.Omer.UPDATE_WIDGET_PREF");
		sendBroadcast(widgetUpdate);
	}

	private void checkGeoLoactionState() {
		// Fail safe: without a geolocation only the custom alarm time can be used.
		if (!OmerLoactionHelper.haveGeoLocation){
			// Without a geolocation, a sunset or tzais preset is forced to CUSTOM; if the alarm
			// was on, it is also switched off with a warning toast. The last computed
			// alarmTimePref stays as the custom time.
			SharedPreferences myPreference=PreferenceManager.getDefaultSharedPreferences(this);
			String	pAlarmTimePreset=myPreference.getString("alarmPresetPref", AlarmPreset.CUSTOM.toString());
			boolean alarmState=myPreference.getBoolean("alarmStatePref", false);
			AlarmPreset pAlarmPreset=AlarmPreset.valueOf(pAlarmTimePreset);
			if (pAlarmPreset!=AlarmPreset.CUSTOM){
				SharedPreferences.Editor myEditor = myPreference.edit();
				myEditor.putString("alarmPresetPref",AlarmPreset.CUSTOM.toString());
				if (alarmState){
					myEditor.putBoolean("alarmStatePref",false);//Turn off alarm if need to
					Toast.makeText(this,getResources().getString(R.string.geoLocationWarnigToast),Toast.LENGTH_LONG).show();
				}
				myEditor.commit(); // Apply changes to sharePreferences
			}
		}
	}
}
