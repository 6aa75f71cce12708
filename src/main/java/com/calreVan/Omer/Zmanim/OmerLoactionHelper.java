/*
 * Resolves a CityLocation choice to a GeoLocation for zmanim calculations. CURRENT_LOCATION uses
 * the network provider's last known fix with the device's default time zone, and falls back to a
 * fixed Jerusalem location when there is no fix. The other named cities build a GeoLocation with
 * the no-argument constructor. The static haveGeoLocation flag records whether the last device
 * lookup succeeded; HebrewCalendar reads it to decide whether sunset or tzais can be used.
 */
package com.calreVan.Omer.Zmanim;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import com.kosherjava.zmanim.util.GeoLocation;

public class OmerLoactionHelper {
	
	public static String TAG ="OmerLoactionHelper";  

	/**
	 * Written only by getCurrentLocation, so resolving any other CityLocation leaves the value
	 * from the last device lookup in place.
	 */
	public static boolean haveGeoLocation  = false;

	
	public static GeoLocation getCityLocation(Context context, CityLocation cLocation){

		GeoLocation geo;
		switch (cLocation) {
		case CURRENT_LOCATION:
			geo = getCurrentLocation(context);
			// if failed to get location -> use Israel
			if (geo != null)
				break;

		// Also reached by fall-through from CURRENT_LOCATION when no device location exists; the
		// name contains Israel, so HebrewCalendar applies Israel's rules.
		case JERUSALEM: // Jerusalem
			geo =  new GeoLocation("Jerusalem/Israel", 31.77 , 35.23, 700, TimeZone.getTimeZone("GMT+3"));
			break;
			
		case PARIS: // Paris
			geo =  new GeoLocation();
			break;
			
		case LONDON: // London
			geo =  new GeoLocation();
			break;
			
		case GREENWICH: // Greenwich
			geo =  new GeoLocation();
			break;
			
		case MADRID: // Madrid
			geo =  new GeoLocation();
			break;

		case NEW_YORK: // New-York
			geo =  new GeoLocation();
			break;
			
		case WASHIGNTON_DC: // Washington DC
			geo =  new GeoLocation();
			break;
			
		case LOS_ANGELES: // Los Angeles
			geo =  new GeoLocation();
			break;
			
		case SAN_FRANSICO: // San-Frasisco
			geo =  new GeoLocation();
			break;
			
		case MOSCOW: // Moscow
			geo =  new GeoLocation();
			break;
		case ARGETINA: // Argetina
			geo =  new GeoLocation();
			break;
			
			
		default:
			geo =  new GeoLocation("Jerusalem/Israel", 31.77 , 35.23, 700, TimeZone.getTimeZone("GMT+3"));
			break;
		}

		return geo;
	}
	
	private static GeoLocation getCurrentLocation(Context context){
		Location location = null;
		GeoLocation geo = null;

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		String locationProviders = LocationManager.NETWORK_PROVIDER;
		    	
		// Returns the cached fix without requesting a new one, and null when the provider has none
		// yet.
		location = locationManager.getLastKnownLocation(locationProviders);
		
		if ( location != null){  
    		TimeZone tz = TimeZone.getDefault();  
			String local = tz.getID(); 
    		String tdn = tz.getDisplayName(Locale.ENGLISH);
    		// Prefixes Israel to the name when the zone's English display name mentions Israel;
    		// HebrewCalendar's name check relies on this.
    		if (tdn.toUpperCase().contains("ISRAEL")){
    			local = "Israel - " + local;
    		}

    		haveGeoLocation = true;
    		geo = new GeoLocation(local, location.getLatitude(), location.getLongitude(), Calendar.getInstance().getTimeZone());
    	}
  
    	else {
    		haveGeoLocation = false;
    		geo = null;
    	}

	return geo;
	}
	
	public enum CityLocation {
		
		CURRENT_LOCATION,
		JERUSALEM,
		PARIS,
		LONDON,
		GREENWICH,
		MADRID,
		NEW_YORK,
		WASHIGNTON_DC,
		LOS_ANGELES,
		SAN_FRANSICO,
		MOSCOW,
		ARGETINA

	}
}
