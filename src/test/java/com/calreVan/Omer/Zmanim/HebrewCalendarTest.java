/*
 * Checks how HebrewCalendar picks its place and its day. With no known location it falls back to
 * Jerusalem in Israel. With a location and a custom change time of midnight, it moves to the next
 * civil day and counts the Omer from there. setLastKnownLocation and locationName are shared with
 * the service, preference and widget tests.
 */
package com.calreVan.Omer.Zmanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HebrewCalendarTest {

	private final Context context = RuntimeEnvironment.getApplication();

	public static void setLastKnownLocation(Context context) {
		// The fixed coordinates are registered as the network provider's last-known location in
		// the shadow LocationManager.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(40.71);
		location.setLongitude(-74.0);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	/** The name that location takes in the zone in force: its id, marked "Israel - " in Israel's zone. */
	public static String locationName() {
		TimeZone zone = TimeZone.getDefault();
		// Example: a default zone whose English display name contains ISRAEL gives "Israel - "
		// followed by the zone id; any other zone gives the id alone.
		return (zone.getDisplayName(Locale.ENGLISH).toUpperCase().contains("ISRAEL") ? "Israel - " : "") + zone.getID();
	}

	@Test
	public void withoutLocationJerusalemInIsraelIsUsed() {
		HebrewCalendar hebCalendar = new HebrewCalendar(context);

		assertFalse(OmerLoactionHelper.haveGeoLocation);
		assertEquals("Jerusalem/Israel", hebCalendar.getZmanimCalendar().getGeoLocation().getLocationName());
		// A delta of 0 requires the exact stored latitude.
		assertEquals(31.77, hebCalendar.getZmanimCalendar().getGeoLocation().getLatitude(), 0);
	}

	@Test
	public void hebrewDayAndOmerDayAdvanceAtTheCustomChangeTime() {
		setLastKnownLocation(context);
		// A change time of 00:00 means the current time is always past it, so the calendar should
		// already use tomorrow.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("changeDayPref", "CUSTOM").putString("changeDayTimePref", "00:00").commit();

		HebrewCalendar hebCalendar = new HebrewCalendar(context);

		assertTrue(OmerLoactionHelper.haveGeoLocation);
		assertEquals(locationName(), hebCalendar.getZmanimCalendar().getGeoLocation().getLocationName());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		Calendar used = hebCalendar.getZmanimCalendar().getCalendar();
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), used.get(Calendar.DAY_OF_YEAR));
		// The Omer day must match the one kosherjava's JewishCalendar gives for tomorrow's date.
		assertEquals(new JewishCalendar(tomorrow).getDayOfOmer(), hebCalendar.GetOmerDay());
	}
}
