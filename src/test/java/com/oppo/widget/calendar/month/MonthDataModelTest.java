/*
 * Robolectric tests of the month grid. Each model is built after the week-start preference is set,
 * because MonthDataModel reads it when it builds its MonthDisplayHelper, so setWeekStartDay must
 * come first. The cases cover a month whose first day is the week start, a leap February, a month
 * reaching the sixth row, and month moves across the year that must leave the caller's Calendar
 * untouched.
 */
package com.oppo.widget.calendar.month;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oppo.widget.calendar.settings.CalendarSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MonthDataModelTest {

	/**
	 * The string is Calendar's day number: "1" is Sunday, "2" Monday. The constructor first loads
	 * today's month, which setCalendar then replaces.
	 */
	private static MonthDataModel model(String weekStart, int year, int month) {
		CalendarSettings.setWeekStartDay(weekStart);
		MonthDataModel model = new MonthDataModel(RuntimeEnvironment.getApplication());
		model.setCalendar(new GregorianCalendar(year, month, 1));
		return model;
	}

	@Test
	public void monthStartingOnTheWeekStartFillsTheFirstCell() {
		// With Monday first, 1 June is column 0. 30 June is 29 days on: row 29 / 7 = 4, column 29
		// % 7 = 1, so (4, 2) lies past the month's end.
		MonthDataModel june = model("2", 2026, Calendar.JUNE); // 1 June 2026 is a Monday
		assertEquals(0, june.getFirstDayOffset());
		assertTrue(june.isValidCell(0, 0));
		assertEquals(4, june.getRow(30));
		assertEquals(1, june.getColumn(30));
		assertFalse(june.isValidCell(4, 2));
	}

	@Test
	public void februaryOfALeapYearHas29Days() {
		String[] days = model("1", 2028, Calendar.FEBRUARY).getDayStrings();
		assertEquals(29, days.length);
		assertEquals("29", days[28]);
	}

	@Test
	public void longMonthTakesTheSixthRowAndSelectsItsCells() {
		// With Sunday first, Saturday 1 August is column 6. 31 August is cell 6 + 30 = 36, which
		// is row 5, column 1, and (0, 5) comes before day 1.
		MonthDataModel august = model("1", 2026, Calendar.AUGUST); // 1 August 2026 is a Saturday
		assertEquals(6, august.getFirstDayOffset());
		assertTrue(august.isValidCell(5, 1));
		assertFalse(august.isValidCell(5, 2));
		assertFalse(august.isValidCell(0, 5));
		august.selectCell(5, 1);
		assertEquals(31, august.getCalendar().get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void neighbourMonthsCrossTheYearWithoutMovingTheGivenDate() {
		Calendar given = new GregorianCalendar(2027, Calendar.JANUARY, 20);
		MonthDataModel model = model("1", 2027, Calendar.JANUARY);
		// setCalendar clones, so the moves change only the model's copy. The sequence is 20
		// January, then December 2026, then January and February 2027.
		model.setCalendar(given);
		model.previousMonth();
		assertEquals(2026, model.getYear());
		assertEquals(Calendar.DECEMBER, model.getMonth());
		assertEquals(31, model.getDaysInMonth());
		model.nextMonth();
		model.nextMonth();
		assertEquals(Calendar.FEBRUARY, model.getMonth());
		assertEquals(20, given.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.JANUARY, given.get(Calendar.MONTH));
	}
}
