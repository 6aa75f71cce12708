/*
 * Declares a fixed set of five constants.
 */
package com.utils.HebrewTools;

public enum Nusah {
	ASHKENAZ,
	SFARD,
	SFARADI,
	TEIMANI,
	/**
	 * Still returned by values() and accepted by valueOf.
	 */
	@Deprecated
	ARI
}
