/*
 * Computes the current Hebrew date and Omer day for a location, moving to the next day once the
 * configured change time has passed. The constructor resolves a GeoLocation and takes the change
 * time from preferences: a custom clock time, or tzais or sunset when a device location was found,
 * or else 19:30. It then builds a JewishCalendar from the ZmanimCalendar, which may have been
 * advanced. All getters read those two calendars, so a new instance is needed to reflect a later
 * time or changed preferences.
 */
package com.calreVan.Omer.Zmanim;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calreVan.Omer.OmerPreferences.AlarmPreset;
import com.calreVan.Omer.R;
import com.calreVan.Omer.Zmanim.OmerLoactionHelper.CityLocation;
import com.utils.HebrewTools.Nusah;

import java.util.Calendar;

import com.kosherjava.zmanim.ZmanimCalendar;
import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

public class HebrewCalendar {

	/**
	 * Fallback change time as HH:MM; it should agree with defChangeHour and defChangeMinutes,
	 * which are used when no custom time or location applies.
	 */
	public static final String DEFAULT_CHANGE_DAY_TIME = "19:30";
	private static final int defChangeHour = 19;
	private static final int defChangeMinutes = 30;
	public static final AlarmPreset DEFAULT_CHANGE_DAY_TYPE = AlarmPreset.SUNSET;
	
    private JewishCalendar mJewishCalendar;
    private ZmanimCalendar mZmanimCalendar;
    private HebrewDateFormatter hebrewDateFormatter;
    
    private Context mContext = null;
    private AlarmPreset changeDayType = DEFAULT_CHANGE_DAY_TYPE;

    public HebrewCalendar(Context context){
    	initHebrewCalendar(context, CityLocation.CURRENT_LOCATION);
    }
    
    public HebrewCalendar(Context context, CityLocation cityLocation){
    	initHebrewCalendar(context, cityLocation);
    }
    
	private void initHebrewCalendar(Context context, CityLocation cityLocation){
    	mContext = context;
    	SharedPreferences myPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
    	
    	mZmanimCalendar = new ZmanimCalendar(OmerLoactionHelper.getCityLocation(mContext, cityLocation));
  
    	// changeDayPref must hold an AlarmPreset constant name; valueOf throws on anything else.
    	String changeDayTypePref =  myPreference.getString("changeDayPref", DEFAULT_CHANGE_DAY_TYPE.toString());
    	changeDayType = AlarmPreset.valueOf(changeDayTypePref);
		int changeDayHour = defChangeHour;
		int changeDayMinutes = defChangeMinutes;

    	if (changeDayType == AlarmPreset.CUSTOM){
    		// The string is read by fixed positions, so it must be a two-digit hour, one separator
    		// and two-digit minutes: "19:30" gives 19 and 30.
    		String changeDayTime  = myPreference.getString("changeDayTimePref", DEFAULT_CHANGE_DAY_TIME);
    		// Strip the time string and create hour and minutes integers
			changeDayHour = Integer.parseInt(changeDayTime.substring(0,2));
			changeDayMinutes = Integer.parseInt(changeDayTime.substring(3,5));
    	}
    	else if(OmerLoactionHelper.haveGeoLocation){
    		if (changeDayType == AlarmPreset.TZAIS){
				changeDayHour = mZmanimCalendar.getTzais().getHours();
				changeDayMinutes = mZmanimCalendar.getTzais().getMinutes();
    		}
    		else if (changeDayType == AlarmPreset.SUNSET){
        		changeDayHour = mZmanimCalendar.getSunset().getHours();
        		changeDayMinutes = mZmanimCalendar.getSunset().getMinutes();
    		}
    	}
		
		Calendar calendar = (Calendar) Calendar.getInstance().clone();
		// Get hour and minute of current time
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nowMinutes = calendar.get(Calendar.MINUTE);
    	
		// If we entered a new day and it's after the defined break time -> change jewish date
		if (((calendar.get(Calendar.DAY_OF_MONTH) == mZmanimCalendar.getCalendar().get(Calendar.DAY_OF_MONTH)) && (nowHour > changeDayHour)) 
				|| ( (nowHour == changeDayHour) && (nowMinutes >= changeDayMinutes)) ) { 
			Calendar tempCal = (Calendar) mZmanimCalendar.getCalendar().clone();
			// Adds the hours left until midnight and keeps the minutes: 20:15 plus 4 hours gives
			// 00:15 of the next civil day, which the JewishCalendar then reads as the next date.
			tempCal.add(Calendar.HOUR_OF_DAY, 24 - tempCal.get(Calendar.HOUR_OF_DAY));
			
			mZmanimCalendar.setCalendar(tempCal);
		}
		
        mJewishCalendar = new JewishCalendar(mZmanimCalendar.getCalendar());
        
        // A location name containing ISRAEL in any case switches to Israel's holiday rules; this
        // covers the Jerusalem fallback and the prefix added by OmerLoactionHelper.
        if (mZmanimCalendar.getGeoLocation().getLocationName().toUpperCase().contains("ISRAEL"))
        	mJewishCalendar.setInIsrael(true);
        
        mJewishCalendar.setUseModernHolidays(true);
        hebrewDateFormatter = new HebrewDateFormatter();
    }
	
    public Boolean isInOmer(){
    	// Any non-positive value from getDayOfOmer means the date is outside the count.
    	return mJewishCalendar.getDayOfOmer()>0 ? true:false;
    }
    
    public int GetOmerDay(){
    	return mJewishCalendar.getDayOfOmer();
    }
    
    public String GetOmerString(Nusah eNusah){
    	String omerString =  SfiratHaomer.GetOmerString(GetOmerDay(), eNusah);
    	// Falls back to the localized not-in-period text when SfiratHaomer yields no string for
    	// the day.
    	if(omerString == null){
    		omerString = mContext.getResources().getString(R.string.not_in_omer_period);
    	}
    	return omerString;
    }
    
    public String GetOmerKabbalhString(){
    	return SfiratHaomer.GetOmerKabbalahMeaningString(GetOmerDay());
    }
    
    public String GetHebrewFormat(){
    	// Sets the shared formatter's mode on every call, because GetEnglishFormat and getHoliday
    	// switch the same instance.
    	hebrewDateFormatter.setHebrewFormat(true);
    	return hebrewDateFormatter.format(mJewishCalendar);
    }
    
    public String GetEnglishFormat(){
    	hebrewDateFormatter.setHebrewFormat(false);
    	return hebrewDateFormatter.format(mJewishCalendar);
    }
    
	/**
	 * True from Friday candle lighting until Saturday tzais, both compared by hour and minute
	 * against the wall clock; any other day or time gives false.
	 */
	public boolean isChabbathORHoliday(){
		boolean result =  true;

		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		
		int candleLightingHour = mZmanimCalendar.getCandleLighting().getHours();
		int candleLightingMinutes = mZmanimCalendar.getCandleLighting().getMinutes();
		
		// Friday counts from candle lighting, checked to the minute.
		if ((day == Calendar.FRIDAY) && ((hour > candleLightingHour) || ((hour == candleLightingHour) && (minutes >= candleLightingMinutes))))
			return result;
		
		int tzaisHour = mZmanimCalendar.getTzais().getHours();
		int tzaisMinutes = mZmanimCalendar.getTzais().getMinutes();

		// Saturday counts only strictly before tzais: with tzais at 20:10, 20:09 gives true and
		// 20:10 gives false.
		if ((day == Calendar.SATURDAY) && ((hour <= tzaisHour) && ((hour < tzaisHour) || ((hour == tzaisHour) && (minutes < tzaisMinutes)))))
			return result;
		
		result = false;
		return result;
	}
	
	public ZmanimCalendar getZmanimCalendar() {
		return mZmanimCalendar;
	}

    public int getTzaisHour(){
    	return mZmanimCalendar.getTzais().getHours();
    }
    
     public int getTzaisMinutes(){
    	return mZmanimCalendar.getTzais().getMinutes();
    }
     
    public int getSunsetHour(){
    	return mZmanimCalendar.getSunset().getHours();
    }
    
     public int getSunsetMinutes(){
    	return mZmanimCalendar.getSunset().getMinutes();
    }
     
     public String getHoliday(){
    	 hebrewDateFormatter.setHebrewFormat(true);
		// Festivals and intermediate days come first, then Rosh Chodesh; otherwise the label of
		// the coming week's parasha is returned.
		if(mJewishCalendar.isCholHamoed() || mJewishCalendar.isYomTov()) {
			return hebrewDateFormatter.formatYomTov(mJewishCalendar);
		}
		else if (mJewishCalendar.isRoshChodesh()){
			return hebrewDateFormatter.formatRoshChodesh(mJewishCalendar);
		}
		else {
			return getParasha() ;
		}
     }
     
     private String getParasha() {
    	 // Works on a clone so mJewishCalendar keeps today's date; on a Saturday the loop runs
    	 // zero times.
    	 JewishCalendar tmpJW = (JewishCalendar) mJewishCalendar.clone();
    	 // Move forward to the next Saturday to get the week's parasha
    	 while (tmpJW.getDayOfWeek() != Calendar.SATURDAY){
    		tmpJW.forward(Calendar.DATE, 1); 
    	 }
    	// Prefixes a fixed Hebrew label to the formatted parasha name.
    	return "\u05e4\u05e8\u05e9\u05ea " + hebrewDateFormatter.formatParsha(tmpJW);
	}
}
