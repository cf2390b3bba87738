/*
 * Resets the widget to today whenever calendar events change. The month grid, the weekday title
 * strip and the event line are rebuilt, and the selected day is cleared.
 */
package com.oppo.widget.calendar.view;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.Calendar;
import java.util.Locale;

final class CalendarChangeObserver extends ContentObserver {
	private OppoCalendarWidgetView widget;

	CalendarChangeObserver(OppoCalendarWidgetView widget, Handler handler) {
		super(handler);
		this.widget = widget;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		widget.monthView.setCalendar(calendar);
		widget.monthTitle.setBackground(widget.makeTitleDrawable());
		widget.updateEventNotification(Calendar.getInstance(Locale.getDefault()));
		// Zero makes the add-event button fall back to the current time.
		widget.selectedMillis = 0;
	}
}
