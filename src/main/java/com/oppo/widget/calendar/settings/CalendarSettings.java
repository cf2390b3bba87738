package com.oppo.widget.calendar.settings;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

/**
 * Week start and language of the calendar app's settings, as the month grid reads them.
 */
public final class CalendarSettings {
	/** Calendar's day number, or -1 for the locale's first day. */
	private static int weekStartDay = -1;

	private CalendarSettings() {
	}

	/**
	 * @param value the calendar app's preferences_week_start_day: "-1" for the
	 *            locale's first day, else Calendar's day number (1 Sunday ... 7 Saturday)
	 */
	public static void setWeekStartDay(String value) {
		try {
			weekStartDay = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			weekStartDay = -1;
		}
	}

	/**
	 * @return the first day of the week, 0 Sunday ... 6 Saturday
	 */
	public static int getWeekStartDay(Context context) {
		int day = weekStartDay;
		if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) {
			day = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
		}
		return day - Calendar.SUNDAY;
	}

	/**
	 * @return the grid's layout, the week start: 0 Sunday, 1 Monday, 6 Saturday first
	 */
	public static int getDisplayMode(Context context) {
		return getWeekStartDay(context);
	}

	/**
	 * @return the code of the current language where its weekend is not Saturday and Sunday:
	 *         20 Persian, 21 Hebrew, 23 Arabic, 27 Kurdish; 0 for every other language
	 */
	public static int getLanguage() {
		switch (Locale.getDefault().getLanguage()) {
			case "fa" :
				return 20;
			case "iw" :
			case "he" :
				return 21;
			case "ar" :
				return 23;
			case "ckb" :
				return 27;
			default :
				return 0;
		}
	}
}
