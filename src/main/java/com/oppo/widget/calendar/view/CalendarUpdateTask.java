/*
 * Runnable posted after the month grid changes that refreshes the date text, rebuilds the weekday
 * title strip and reloads the event line for the given day.
 */
package com.oppo.widget.calendar.view;

import java.util.Calendar;

final class CalendarUpdateTask implements Runnable {
	private OppoCalendarWidgetView widget;
	private Calendar calendar;

	CalendarUpdateTask(OppoCalendarWidgetView widget, Calendar calendar) {
		this.widget = widget;
		this.calendar = calendar;
	}

	@Override
	public final void run() {
		widget.dateTitle.updateDate(calendar);
		widget.monthTitle.setBackground(widget.makeTitleDrawable());
		widget.updateEventNotification(calendar);
	}
}
