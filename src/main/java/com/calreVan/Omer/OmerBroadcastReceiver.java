/*
 * On any broadcast it receives, restarts the alarm service with the refresh action so the alarm is
 * rescheduled from the preferences, then asks this package's widget to update.
 */
package com.calreVan.Omer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OmerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startServiceIntent =new Intent(context, OmerAlarmService.class);
		startServiceIntent.setAction(OmerAlarmService.ACTION_REFRESH_ALARM);
		context.startService(startServiceIntent);
		
		Intent widgetUpdate = new Intent();
		widgetUpdate.setPackage(context.getPackageName());
		widgetUpdate.setAction("com.calreVan.Omer.UPDATE_WIDGET_PREF");
		context.sendBroadcast(widgetUpdate);
	}

}
