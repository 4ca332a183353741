/*
 * Converts Unix timestamps, given as decimal strings of seconds, into display pieces in the
 * device's default time zone. The pieces are three-letter English day and month names, a 24-hour
 * "HH:mm" time, a "MMM dd-yyyy" style label, and a check for whether the moment falls on the
 * current calendar day. Each helper parses the string and multiplies by 1000 itself. A non-numeric
 * value therefore throws NumberFormatException out to the caller.
 */
package com.quanobex.russia18.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, "0" in UTC is a Thursday,
	 * value 5, giving "THU".
	 */
	public static String getDayOfWeek(String timestamps) {
		Calendar mCalendar = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		mCalendar.setTimeInMillis(Long.parseLong(timestamps) * 1000);
		int count = mCalendar.get(Calendar.DAY_OF_WEEK);
		switch (count) {
		case 1:
			return "SUN";
		case 2:
			return "MON";
		case 3:
			return "TUE";
		case 4:
			return "WED";
		case 5:
			return "THU";
		case 6:
			return "FRI";
		case 7:
			return "SAT";
		default:
			return null;
		}

	}

	public static String formatTime(String timestamps) {
		SimpleDateFormat parserSDF = new SimpleDateFormat("HH:mm", Locale.getDefault());
		Date date = new Date(Long.parseLong(timestamps) * 1000);
		return parserSDF.format(date);
	}

	/**
	 * The day is padded to two digits. For example, "0" in UTC gives "JAN 01-1970".
	 */
	public static String formatDateLabel(String timestamps) {
		String day = String.valueOf(getDayOfMonth(timestamps));
		if (getDayOfMonth(timestamps) < 10) {
			day = "0" + getDayOfMonth(timestamps);
		}
		return getMonthAbbrev(timestamps) + " " + day + "-" + String.valueOf(getYear(timestamps));
	}
	
	/**
	 * The bounds run from today's 00:00:00.000 to 23:59:59.000 local time, inclusive. Input is
	 * whole seconds times 1000, so it always lands on .000 and every second of today matches.
	 */
	public static boolean isToday(String timestamps) {
		Calendar mCalendar = Calendar.getInstance();
		Date dateStart = new Date();
		Date dateEnd = new Date();
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		mCalendar.set(year, month, day, 0, 0, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		dateStart = mCalendar.getTime();
		mCalendar.set(year, month, day, 23, 59, 59);
		dateEnd = mCalendar.getTime();
		Long start = dateStart.getTime();
		Long end = dateEnd.getTime();
		if (start <= Long.parseLong(timestamps) * 1000 && end >= Long.parseLong(timestamps) * 1000) {
			return true;
		}
		return false;
	}

	private static int getYear(String timestamps) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(Long.parseLong(timestamps) * 1000);
		int count = mCalendar.get(Calendar.YEAR);
		return count;
	}

	/**
	 * Calendar.MONTH is zero-based, so 0 maps to "JAN" and 11 to "DEC".
	 */
	private static String getMonthAbbrev(String timestamps) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(Long.parseLong(timestamps) * 1000);
		int count = mCalendar.get(Calendar.MONTH);
		switch (count) {
		case 0:
			return "JAN";
		case 1:
			return "FEB";
		case 2:
			return "MAR";
		case 3:
			return "APR";
		case 4:
			return "MAY";
		case 5:
			return "JUN";
		case 6:
			return "JUL";
		case 7:
			return "AUG";
		case 8:
			return "SEP";
		case 9:
			return "OCT";
		case 10:
			return "NOV";
		case 11:
			return "DEC";
		default:
			return null;
		}
	}

	private static int getDayOfMonth(String string) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(Long.parseLong(string) * 1000);
		int count = mCalendar.get(Calendar.DAY_OF_MONTH);
		return count;
	}

}
