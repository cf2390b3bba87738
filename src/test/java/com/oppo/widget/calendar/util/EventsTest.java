/*
 * Sets Asia/Shanghai (UTC+8) as the default zone, registers the calendar provider and inserts four
 * events. It then checks EventQuery's day marks for December 2026 and EventDataLoader's event line
 * for single days. tearDown restores the earlier zone so that later tests keep theirs.
 */
package com.oppo.widget.calendar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.format.Time;

import com.android.providers.calendar.CalendarProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/** Event days and the event line, from the calendar provider, in a zone east of UTC. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/**
	 * Read when the instance is built, before setUp changes the default, so tearDown can put it
	 * back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Context context;

	@Before
	public void setUp() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
		// The timed events use default-zone GregorianCalendars, so their hours are Shanghai hours.
		// This one runs from 22:00 on 9 December to 02:00 on 10 December and so covers both days.
		add("Overnight", new GregorianCalendar(2026, 11, 9, 22, 0).getTimeInMillis(),
				new GregorianCalendar(2026, 11, 10, 2, 0).getTimeInMillis(), false);
		// The all-day event starts at UTC midnight of 12 December and lasts 86400000 ms, one day;
		// the test expects it to mark the 12th alone.
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(2026, 11, 12);
		add("Holiday", utc.getTimeInMillis(), utc.getTimeInMillis() + 86400000L, true);
		// Only the second day of this event falls in December. The January event lies wholly
		// outside the month and marks nothing.
		add("Late train", new GregorianCalendar(2026, 10, 30, 20, 0).getTimeInMillis(),
				new GregorianCalendar(2026, 11, 1, 8, 0).getTimeInMillis(), false);
		add("New year", new GregorianCalendar(2027, 0, 1, 10, 0).getTimeInMillis(),
				new GregorianCalendar(2027, 0, 1, 11, 0).getTimeInMillis(), false);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private void add(String title, long start, long end, boolean allDay) {
		ContentValues values = new ContentValues();
		values.put(Events.TITLE, title);
		values.put(Events.DTSTART, start);
		values.put(Events.DTEND, end);
		values.put(Events.ALL_DAY, allDay ? 1 : 0);
		context.getContentResolver().insert(Events.CONTENT_URI, values);
	}

	@Test
	public void marksEachDayOfTheMonthThatAnEventReaches() {
		GregorianCalendar december = new GregorianCalendar(2026, 11, 1);
		// Passes the Shanghai offset in seconds, so this is the number of the local day. 31 days
		// make the range firstDay to firstDay + 30.
		int firstDay = Time.getJulianDay(december.getTimeInMillis(), 8 * 3600);
		EventQuery query = new EventQuery();
		boolean[] marks = query.queryEventDays(december, context, firstDay, 31);
		List<Integer> days = new ArrayList<Integer>();
		for (int i = 0; i < marks.length; i++) {
			if (marks[i]) {
				days.add(i + 1);
			}
		}
		// Index i is day i + 1: 1 comes from the train, 9 and 10 from the overnight event, and 12
		// from the all-day event.
		assertEquals(Arrays.asList(1, 9, 10, 12), days);
		assertEquals(2026, query.getYear());
		assertEquals(Calendar.DECEMBER, query.getMonth());
	}

	@Test
	public void eventLineOfADayGivesItsEventOrNone() {
		EventDataLoader loader = new EventDataLoader(context);
		// Loading 15:00 on 12 December finds only the all-day event. Its start is formatted in
		// UTC, so it shows 00:00 and not 08:00.
		loader.loadEvents(new GregorianCalendar(2026, 11, 12, 15, 0));
		assertArrayEquals(new String[]{"12", "00:00", "Holiday"}, loader.getEvent("2026-12-12"));
		assertEquals(1, loader.getEventCount("2026-12-12"));
		// A day other than the loaded one gives null without any new query.
		assertNull(loader.getEvent("2026-12-11"));
		// Reloading clears the earlier list. The 13th has no event, so getEvent is null and the
		// count is 0.
		loader.loadEvents(new GregorianCalendar(2026, 11, 13));
		assertNull(loader.getEvent("2026-12-13"));
		assertEquals(0, loader.getEventCount("2026-12-13"));
	}
}
