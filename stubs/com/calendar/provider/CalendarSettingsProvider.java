/*
 * Stand-in for the calendar app's settings provider, which the test host lacks: it serves the one
 * settings row that the widget reads, at content://com.calendar.provider.OppoCalendarProvider/
 * OppoCalendarTab/1, with the column preferences_week_start_day ("-1", the locale's first day,
 * until it is set). update() changes it and notifies the row's URI.
 */
package com.calendar.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class CalendarSettingsProvider extends ContentProvider {
	public static final String AUTHORITY = "com.calendar.provider.OppoCalendarProvider";
	public static final Uri SETTINGS_URI = Uri.parse("content://" + AUTHORITY + "/OppoCalendarTab/1");
	public static final String WEEK_START_DAY = "preferences_week_start_day";

	private String weekStartDay = "-1";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id", WEEK_START_DAY});
		cursor.addRow(new Object[]{1, weekStartDay});
		return cursor;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		weekStartDay = values.getAsString(WEEK_START_DAY);
		getContext().getContentResolver().notifyChange(uri, null);
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
