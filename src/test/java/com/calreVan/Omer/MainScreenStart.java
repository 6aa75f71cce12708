package com.calreVan.Omer;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the main screen as the launcher does and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenStart {

	@Test
	public void start() {
		OmerMainActivity activity = Robolectric.buildActivity(OmerMainActivity.class).setup().get();
		for (int id : new int[] { R.id.main_header_title, R.id.main_header_holiday, R.id.todayButton, R.id.kabbalahDay })
			System.out.println(((TextView) activity.findViewById(id)).getText());
	}
}
