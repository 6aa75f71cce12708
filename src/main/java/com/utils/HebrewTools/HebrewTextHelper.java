package com.utils.HebrewTools;

public class HebrewTextHelper {

	/**
	 * Null text throws; empty text returns an empty string.
	 */
	public static String RemoveNikud(String text) {
		String result = "";

		// Keep everything outside the Hebrew point range U+05B0..U+05C4
		for (char c : text.toCharArray())
			if (c < 1456 || c > 1476)
				result += c;

		return result;

	}
}
