/*
 * Formats the current local time as a separator-free day-month-year-hour-minute-second string,
 * which FileHandler uses in token file names.
 */
package com.dorsafen.ssp.tg.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateHelper {

	static String getDateStrDDMMYYYYHHMMSSFormat() {
		Date date = Calendar.getInstance().getTime();
		// HH is 24-hour, so two writes within one second yield the same string.
		SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmmss");
		return formatter.format(date);
	}

}
