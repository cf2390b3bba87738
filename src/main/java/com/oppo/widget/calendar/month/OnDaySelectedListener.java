package com.oppo.widget.calendar.month;

import java.util.Calendar;

public interface OnDaySelectedListener {
	/**
	 * Called after a date has been selected.
	 */
	void onDaySelected(Calendar calendar);
}
