package com.dorsafen.ssp.tg.util;

/** Common string checks. */
public class StringUtil {

	/**
	 * Checks if the string is null or empty.
	 *
	 * @param value the string
	 * @return true, if null or empty
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

}
