/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which the test
 * host lacks. It keeps the events inserted into CalendarContract.Events in memory and answers the
 * instance queries by Julian day (instances/whenbyday/startDay/endDay) from them, one instance
 * an event, ordered by begin.
 * Calendars, recurrences, reminders, selections and updates are left out.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class CalendarProvider extends ContentProvider {
	private static final int EVENTS = 1;
	private static final int INSTANCES_BY_DAY = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
		MATCHER.addURI(CalendarContract.AUTHORITY, "instances/whenbyday/#/#", INSTANCES_BY_DAY);
	}

	private final List<ContentValues> events = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != EVENTS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues event = new ContentValues(values);
		long id = events.size() + 1;
		event.put(Events._ID, id);
		events.add(event);
		getContext().getContentResolver().notifyChange(Events.CONTENT_URI, null);
		return ContentUris.withAppendedId(Events.CONTENT_URI, id);
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (MATCHER.match(uri) != INSTANCES_BY_DAY) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		List<String> segments = uri.getPathSegments();
		long from = Long.parseLong(segments.get(2));
		long to = Long.parseLong(segments.get(3));
		List<ContentValues> sorted = new ArrayList<ContentValues>(events);
		sorted.sort(Comparator.comparing(event -> event.getAsLong(Events.DTSTART)));
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues event : sorted) {
			ContentValues instance = toInstance(event);
			if (instance.getAsInteger(Instances.START_DAY) <= to
					&& instance.getAsInteger(Instances.END_DAY) >= from) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = instance.get(projection[i]);
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	/** The event's one instance; an all-day event's days are counted in UTC, as it is stored. */
	private static ContentValues toInstance(ContentValues event) {
		long begin = event.getAsLong(Events.DTSTART);
		Long dtend = event.getAsLong(Events.DTEND);
		long end = (dtend == null) ? begin : dtend;
		Integer allDay = event.getAsInteger(Events.ALL_DAY);
		TimeZone zone = (allDay != null && allDay != 0) ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
		ContentValues instance = new ContentValues();
		instance.put(Instances._ID, event.getAsLong(Events._ID));
		instance.put(Instances.EVENT_ID, event.getAsLong(Events._ID));
		instance.put(Instances.TITLE, event.getAsString(Events.TITLE));
		instance.put(Instances.ALL_DAY, (allDay == null) ? 0 : allDay);
		instance.put(Instances.BEGIN, begin);
		instance.put(Instances.END, end);
		instance.put(Instances.START_DAY, julianDay(begin, zone));
		// an instance that ends at midnight does not reach into the next day
		instance.put(Instances.END_DAY, julianDay(Math.max(begin, end - 1), zone));
		return instance;
	}

	private static int julianDay(long millis, TimeZone zone) {
		return Time.getJulianDay(millis, zone.getOffset(millis) / 1000);
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI in this stub, where the platform calendar provider returns a
		// MIME type for its events and instances URIs.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Always throws in this stub, while the platform provider deletes events.
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
