package com.oppo.widget.calendar.month;

import android.content.Context;
import android.util.MonthDisplayHelper;

import com.oppo.widget.calendar.settings.CalendarSettings;

import java.util.Calendar;

/**
 * The month shown in the grid, 6 rows x 7 columns from the week start, and its selected day.
 */
public final class MonthDataModel {
	private final Context context;
	private Calendar calendar;
	private MonthDisplayHelper helper;

	public MonthDataModel(Context context) {
		this.context = context;
		setCalendar(Calendar.getInstance());
	}

	/**
	 * Shows the month of the given date and selects that date; keeps a copy.
	 */
	public final void setCalendar(Calendar calendar) {
		this.calendar = (Calendar) calendar.clone();
		helper = new MonthDisplayHelper(this.calendar.get(Calendar.YEAR),
				this.calendar.get(Calendar.MONTH),
				CalendarSettings.getWeekStartDay(context) + Calendar.SUNDAY);
	}

	/**
	 * @return a copy of the selected date
	 */
	public final Calendar getCalendar() {
		return (Calendar) calendar.clone();
	}

	public final int getYear() {
		return helper.getYear();
	}

	public final int getMonth() {
		return helper.getMonth();
	}

	public final int getDaysInMonth() {
		return helper.getNumberOfDaysInMonth();
	}

	/**
	 * @return the column of day 1
	 */
	public final int getFirstDayOffset() {
		return helper.getOffset();
	}

	public final int getRow(int day) {
		return helper.getRowOf(day);
	}

	public final int getColumn(int day) {
		return helper.getColumnOf(day);
	}

	public final boolean isValidCell(int row, int col) {
		return helper.isWithinCurrentMonth(row, col);
	}

	public final void selectCell(int row, int col) {
		calendar.set(Calendar.DAY_OF_MONTH, helper.getDayAt(row, col));
	}

	public final void previousMonth() {
		moveMonth(-1);
	}

	public final void nextMonth() {
		moveMonth(1);
	}

	private void moveMonth(int amount) {
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, amount);
		setCalendar(calendar);
	}

	/**
	 * @return the month's day numbers as text, one per day
	 */
	public final String[] getDayStrings() {
		String[] days = new String[getDaysInMonth()];
		for (int i = 0; i < days.length; i++) {
			days[i] = Integer.toString(i + 1);
		}
		return days;
	}
}
