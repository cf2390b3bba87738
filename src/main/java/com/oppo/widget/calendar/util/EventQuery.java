package com.oppo.widget.calendar.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Finds the days of a month on which event instances fall.
 */
public final class EventQuery {
	private static final String[] PROJECTION = {
			CalendarContract.Instances.START_DAY,
			CalendarContract.Instances.END_DAY,
	};

	private volatile int year = -1;
	private volatile int month = -1;

	/**
	 * @param monthStart the first day of the month
	 * @param startJulianDay the Julian day of monthStart
	 * @param days the days in the month
	 * @return for each day of the month, whether an event instance falls on it
	 */
	public final boolean[] queryEventDays(GregorianCalendar monthStart, Context context,
			int startJulianDay, int days) {
		boolean[] eventDays = new boolean[days];
		int endJulianDay = startJulianDay + days - 1;
		Uri.Builder builder = CalendarContract.Instances.CONTENT_BY_DAY_URI.buildUpon();
		ContentUris.appendId(builder, startJulianDay);
		ContentUris.appendId(builder, endJulianDay);
		Cursor cursor = context.getContentResolver().query(builder.build(), PROJECTION, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					int last = Math.min(cursor.getInt(1), endJulianDay);
					for (int day = Math.max(cursor.getInt(0), startJulianDay); day <= last; day++) {
						eventDays[day - startJulianDay] = true;
					}
				}
			} finally {
				cursor.close();
			}
		}
		year = monthStart.get(Calendar.YEAR);
		month = monthStart.get(Calendar.MONTH);
		return eventDays;
	}

	/**
	 * @return the year of the last query
	 */
	public final int getYear() {
		return year;
	}

	/**
	 * @return the 0-based month of the last query
	 */
	public final int getMonth() {
		return month;
	}
}
