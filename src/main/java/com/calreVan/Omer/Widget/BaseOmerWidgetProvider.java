/*
 * Drives the Omer-count home-screen widgets. onUpdate builds a RemoteViews from the subclass
 * layout for each widget id and attaches a tap that opens the main activity. It then hands the
 * views to updateDisplay, which fills the texts from a HebrewCalendar and the saved preferences
 * and pushes them to the widget. Subclasses must set myClass and remoteViewId in their
 * constructors before any callback runs. An ACTION_UPDATE_WIDGET_PREF broadcast refreshes every
 * placed instance of the subclass's provider.
 */
package com.calreVan.Omer.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.calreVan.Omer.OmerBroadcastReceiver;
import com.calreVan.Omer.OmerMainActivity;
import com.calreVan.Omer.R;
import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.utils.HebrewTools.HebrewTextHelper;
import com.utils.HebrewTools.Nusah;

public class BaseOmerWidgetProvider extends AppWidgetProvider {
	
	public static final String ACTION_UPDATE_WIDGET_PREF  = "com.calreVan.Omer.UPDATE_WIDGET_PREF";
	
	/**
	 * Provider class of the concrete subclass; onReceive uses it to look up only that provider's
	 * widget ids.
	 */
	Class<?> myClass;
	/**
	 * Layout inflated for every widget; it must contain the WidgetView, widgKabbalahDay,
	 * WidgSefiraFullText and WidgSefiraDayNumber ids used below.
	 */
	int remoteViewId;
	
	OmerBroadcastReceiver omerBroadcastReceiver;
	
	final String LOG_TAG ="AndroOMER";
	final String URI_SCHEME = "omer_widget";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		for (int widgetID : appWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), remoteViewId);
				
			// Pushes the bare layout first; updateDisplay pushes the same views again once the
			// click target and texts are set.
			appWidgetManager.updateAppWidget(widgetID, remoteViews);
			
			// Intent to launch MainActivity
			Intent configIntent = new Intent(context, OmerMainActivity.class);
			configIntent.putExtra("WIDDG_ID", widgetID);
			
			// Intents that differ only in extras match one PendingIntent, so the widget id is the
			// request code and each widget keeps its own WIDDG_ID extra.
			PendingIntent configPendingIntent = PendingIntent.getActivity(context, widgetID, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.WidgetView, configPendingIntent);
			
			updateDisplay(context, remoteViews, widgetID);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	
	private void updateDisplay(Context context, RemoteViews remoteViews,	int widgetID) {
		SharedPreferences myPreference = PreferenceManager.getDefaultSharedPreferences(context);
		// nusachPref must hold a Nusah constant name, since valueOf below throws on anything else;
		// NikkudPref defaults to keeping the vowel marks.
		String pNusachPreference = myPreference.getString("nusachPref", Nusah.SFARADI.toString());
		boolean nikkud = myPreference.getBoolean("NikkudPref", true);

		HebrewCalendar hebCalendar = new HebrewCalendar(context);
		String OmerString = hebCalendar.GetOmerString(Nusah.valueOf(pNusachPreference));
		if (!nikkud){
			OmerString = HebrewTextHelper.RemoveNikud(OmerString);
		}
		
		// Outside the Omer the day number is blanked and the full text shows the not-in-period
		// string; the Kabbalah line is set only inside the count.
		if (hebCalendar.isInOmer()) {
			String kabbalahDayStr = hebCalendar.GetOmerKabbalhString();
			
			remoteViews.setTextViewText(R.id.widgKabbalahDay, String.format(context.getString(R.string.kabbalahDay),kabbalahDayStr));
			remoteViews.setTextViewText(R.id.WidgSefiraFullText, OmerString);
			remoteViews.setTextViewText(R.id.WidgSefiraDayNumber, String.valueOf(hebCalendar.GetOmerDay()));
		}
		else{
			remoteViews.setTextViewText(R.id.WidgSefiraFullText, context.getString(R.string.not_in_omer_period));
			remoteViews.setTextViewText(R.id.WidgSefiraDayNumber, "");
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(widgetID, remoteViews);
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this action is handled here; every other action, including the system update
		// broadcast, goes to the base class, which dispatches to onUpdate and the other callbacks.
		if (intent.getAction().equals(ACTION_UPDATE_WIDGET_PREF)){
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			int[] ids = mgr.getAppWidgetIds(new ComponentName(context, myClass));
			// Skips the refresh when none of this provider's widgets are placed.
			if(ids.length > 0) 
				this.onUpdate(context, mgr, ids);
		}
		super.onReceive(context, intent);
	}


	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}


	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}


	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

}
