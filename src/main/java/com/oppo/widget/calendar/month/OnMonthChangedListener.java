package com.oppo.widget.calendar.month;

import java.util.Calendar;

public interface OnMonthChangedListener {
	
/**
* Called when the month is changed.
*/
void onMonthChanged(Calendar calendar);
}
