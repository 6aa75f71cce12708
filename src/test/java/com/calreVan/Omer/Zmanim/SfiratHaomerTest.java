/*
 * Pins the exact pointed Hebrew that SfiratHaomer returns for chosen days, across the five Nusah
 * values used, and its results for days outside 1..49. The days are picked to reach each branch of
 * the day phrase and the weeks clause: 1, 2, 3, 7, 8, 12, 20, 33 and 49.
 */
package com.calreVan.Omer.Zmanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.utils.HebrewTools.Nusah;

import org.junit.Test;

public class SfiratHaomerTest {

	@Test
	public void countEndsWithBaomerInAshkenaz() {
		assertEquals("הַיּוֹם יוֹם אֶחָד בָּעֹמֶר", SfiratHaomer.GetOmerString(1, Nusah.ASHKENAZ));
		// Day 8 is one week and one day, so both the weeks and days parts appear.
		assertEquals("הַיּוֹם שְׁמוֹנָה יָמִים שֶׁהֵם שָׁבוּעַ אֶחָד וְיוֹם אֶחָד בָּעֹמֶר", SfiratHaomer.GetOmerString(8, Nusah.ASHKENAZ));
		assertEquals("הַיּוֹם שְׁנֵים עָשָׂר יוֹם שֶׁהֵם שָׁבוּעַ אֶחָד וַחֲמִשָּׁה יָמִים בָּעֹמֶר", SfiratHaomer.GetOmerString(12, Nusah.ASHKENAZ));
		// Day 20 takes the whole-tens branch and is two weeks and six days.
		assertEquals("הַיּוֹם עֶשְׂרִים יוֹם שֶׁהֵם שְׁנֵי שָׁבוּעוֹת וְשִׁשָּׁה יָמִים בָּעֹמֶר", SfiratHaomer.GetOmerString(20, Nusah.ASHKENAZ));
		assertEquals("הַיּוֹם שְׁלֹשָׁה וּשְׁלֹשִׁים יוֹם שֶׁהֵם אַרְבָּעָה שָׁבוּעוֹת וַחֲמִשָּׁה יָמִים בָּעֹמֶר", SfiratHaomer.GetOmerString(33, Nusah.ASHKENAZ));
		// Day 49 is exactly seven weeks, so the days part is left out.
		assertEquals("הַיּוֹם תִּשְׁעָה וְאַרְבָּעִים יוֹם שֶׁהֵם שִׁבְעָה שָׁבוּעוֹת בָּעֹמֶר", SfiratHaomer.GetOmerString(49, Nusah.ASHKENAZ));
	}

	@Test
	public void sfardAndAriEndWithLaomer() {
		String expected = "הַיּוֹם שְׁנֵי יָמִים לָעֹמֶר";
		assertEquals(expected, SfiratHaomer.GetOmerString(2, Nusah.SFARD));
		assertEquals(expected, SfiratHaomer.GetOmerString(2, Nusah.ARI));
		// Day 7 is exactly one week, with no days part.
		assertEquals("הַיּוֹם שִׁבְעָה יָמִים שֶׁהֵם שָׁבוּעַ אֶחָד לָעֹמֶר", SfiratHaomer.GetOmerString(7, Nusah.SFARD));
	}

	@Test
	public void sfaradiAndTeimaniPutLaomerBeforeTheWeeks() {
		assertEquals("הַיּוֹם שְׁלֹשָׁה יָמִים לָעֹמֶר", SfiratHaomer.GetOmerString(3, Nusah.SFARADI));
		// SFARADI and TEIMANI share the default branch, with the closing word before the weeks
		// clause.
		String expected = "הַיּוֹם שְׁמוֹנָה יָמִים לָעֹמֶר שֶׁהֵם שָׁבוּעַ אֶחָד וְיוֹם אֶחָד";
		assertEquals(expected, SfiratHaomer.GetOmerString(8, Nusah.SFARADI));
		assertEquals(expected, SfiratHaomer.GetOmerString(8, Nusah.TEIMANI));
	}

	@Test
	public void kabbalahMeaningIsTheDayWithinTheWeek() {
		assertEquals("חסד שבחסד", SfiratHaomer.GetOmerKabbalahMeaningString(1));
		assertEquals("גבורה שבחסד", SfiratHaomer.GetOmerKabbalahMeaningString(2));
		// Day 8 is the first sefira within the second week.
		assertEquals("חסד שבגבורה", SfiratHaomer.GetOmerKabbalahMeaningString(8));
		assertEquals("מלכות שבמלכות", SfiratHaomer.GetOmerKabbalahMeaningString(49));
	}

	@Test
	public void daysOutsideTheOmerHaveNoText() {
		// Out-of-range days give null for the count but an empty string for the kabbalah meaning.
		assertNull(SfiratHaomer.GetOmerString(0, Nusah.ASHKENAZ));
		assertNull(SfiratHaomer.GetOmerString(50, Nusah.SFARADI));
		assertNull(SfiratHaomer.GetOmerString(-1, Nusah.SFARD));
		assertEquals("", SfiratHaomer.GetOmerKabbalahMeaningString(-1));
		assertEquals("", SfiratHaomer.GetOmerKabbalahMeaningString(50));
	}
}
