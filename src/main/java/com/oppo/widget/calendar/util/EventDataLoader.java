package com.oppo.widget.calendar.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The event instances of one day, for the event line.
 */
public final class EventDataLoader {
	private static final String[] PROJECTION = {
			CalendarContract.Instances.BEGIN,
			CalendarContract.Instances.ALL_DAY,
			CalendarContract.Instances.TITLE,
	};

	private final Context context;
	private String day;
	private final List<String[]> events = new ArrayList<String[]>();

	public EventDataLoader(Context context) {
		this.context = context;
	}

	/**
	 * Reads the event instances of the calendar's day, by start time.
	 */
	public final void loadEvents(Calendar calendar) {
		events.clear();
		day = String.format("%tF", calendar);
		int julianDay = Time.getJulianDay(calendar.getTimeInMillis(),
				(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 1000);
		Uri.Builder builder = CalendarContract.Instances.CONTENT_BY_DAY_URI.buildUpon();
		ContentUris.appendId(builder, julianDay);
		ContentUris.appendId(builder, julianDay);
		Cursor cursor = context.getContentResolver().query(builder.build(), PROJECTION, null, null,
				CalendarContract.Instances.BEGIN + " ASC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				Calendar begin = Calendar.getInstance(
						(cursor.getInt(1) != 0) ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
				begin.setTimeInMillis(cursor.getLong(0));
				String title = cursor.getString(2);
				events.add(new String[]{String.format("%td", calendar), String.format("%tR", begin),
						(title == null) ? "" : title});
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * @param day the day as "%tF"
	 * @return null when the day has no event, else {day of month, start time, title}, the title
	 *         empty when the day has several events
	 */
	public final String[] getEvent(String day) {
		if (!day.equals(this.day) || events.isEmpty()) {
			return null;
		}
		String[] event = events.get(0).clone();
		if (events.size() > 1) {
			event[2] = "";
		}
		return event;
	}

	public final int getEventCount(String day) {
		return day.equals(this.day) ? events.size() : 0;
	}
}
