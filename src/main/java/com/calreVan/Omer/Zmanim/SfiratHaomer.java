/*
 * Builds the Hebrew sentence said on each of the 49 days of the count, worded by Nusah, and the
 * pair of sefirot for the day. GetOmerString first forms a phrase for the number of days from the
 * word tables. From day 7 on it adds a clause for the weeks and the leftover days. It then puts
 * the closing word before or after that clause depending on the nusach. Both methods are static
 * and keep no state.
 */
package com.calreVan.Omer.Zmanim;

import com.utils.HebrewTools.Nusah;

/**
 * The Omer count text of each day in each nusach, and the Kabbalah meaning of the day.
 */
public class SfiratHaomer {

	/**
	 * Index 0 is empty so that UNITS[n] is the word for n; only indexes 1..10 are reached.
	 */
	private static final String[] UNITS = { "", "אֶחָד", "שְׁנַיִם", "שְׁלֹשָׁה", "אַרְבָּעָה", "חֲמִשָּׁה", "שִׁשָּׁה", "שִׁבְעָה", "שְׁמוֹנָה", "תִּשְׁעָה", "עֲשָׂרָה" };
	/**
	 * TENS and AND_TENS are indexed by day / 10, and only 2..4 are reached because days 10 to 19
	 * take earlier branches.
	 */
	private static final String[] TENS = { "", "", "עֶשְׂרִים", "שְׁלֹשִׁים", "אַרְבָּעִים" };
	private static final String[] AND_TENS = { "", "", "וְעֶשְׂרִים", "וּשְׁלֹשִׁים", "וְאַרְבָּעִים" };
	/**
	 * WEEKS is indexed by day / 7 (1..7) and AND_DAYS by day % 7 (1..6), so neither index 0 entry
	 * is used.
	 */
	private static final String[] WEEKS = { "", "שָׁבוּעַ אֶחָד", "שְׁנֵי שָׁבוּעוֹת", "שְׁלֹשָׁה שָׁבוּעוֹת", "אַרְבָּעָה שָׁבוּעוֹת", "חֲמִשָּׁה שָׁבוּעוֹת", "שִׁשָּׁה שָׁבוּעוֹת", "שִׁבְעָה שָׁבוּעוֹת" };
	private static final String[] AND_DAYS = { "", "וְיוֹם אֶחָד", "וּשְׁנֵי יָמִים", "וּשְׁלֹשָׁה יָמִים", "וְאַרְבָּעָה יָמִים", "וַחֲמִשָּׁה יָמִים", "וְשִׁשָּׁה יָמִים" };
	private static final String[] SEFIROT = { "חסד", "גבורה", "תפארת", "נצח", "הוד", "יסוד", "מלכות" };

	/**
	 * Returns null for a day outside 1..49.
	 */
	public static String GetOmerString(int day, Nusah eNusah) {
		// This check must come before any table lookup: day 50 would reach TENS[5], which is out
		// of bounds.
		if (day < 1 || day > 49)
			return null;

		String days;
		// Days 1, 2, 11 and 12 have fixed forms, and every other day is built from the tables.
		// Example: for day 33, none of the earlier branches match, so it becomes UNITS[3] + " " +
		// AND_TENS[3].
		if (day == 1)
			days = "יוֹם אֶחָד";
		else if (day == 2)
			days = "שְׁנֵי יָמִים";
		else if (day <= 10)
			days = UNITS[day] + " יָמִים";
		else if (day == 11)
			days = "אַחַד עָשָׂר יוֹם";
		else if (day == 12)
			days = "שְׁנֵים עָשָׂר יוֹם";
		else if (day < 20)
			days = UNITS[day - 10] + " עָשָׂר יוֹם";
		else if (day % 10 == 0)
			days = TENS[day / 10] + " יוֹם";
		else
			days = UNITS[day % 10] + " " + AND_TENS[day / 10] + " יוֹם";

		String weeks = "";
		// Example: for day 33, 33 / 7 = 4 gives WEEKS[4] and 33 % 7 = 5 appends AND_DAYS[5]. For
		// day 49 the remainder is 0, so no days part is added.
		if (day >= 7) {
			weeks = " שֶׁהֵם " + WEEKS[day / 7];
			if (day % 7 != 0)
				weeks += " " + AND_DAYS[day % 7];
		}

		// Any nusach not named here, such as SFARADI and TEIMANI in the tests, puts the closing
		// word before the weeks clause.
		switch (eNusah) {
		case ASHKENAZ:
			return "הַיּוֹם " + days + weeks + " בָּעֹמֶר";
		case SFARD:
		case ARI:
			return "הַיּוֹם " + days + weeks + " לָעֹמֶר";
		default:
			return "הַיּוֹם " + days + " לָעֹמֶר" + weeks;
		}
	}

	/**
	 * The sefira of the day within the sefira of the week; "" for a day outside 1..49.
	 */
	public static String GetOmerKabbalahMeaningString(int day) {
		// Unlike GetOmerString, this returns an empty string rather than null for an out-of-range
		// day.
		if (day < 1 || day > 49)
			return "";
		// Example: for day 8, (8 - 1) % 7 = 0 picks the first sefira and (8 - 1) / 7 = 1 picks the
		// second as the week's sefira.
		return SEFIROT[(day - 1) % 7] + " שב" + SEFIROT[(day - 1) / 7];
	}
}
