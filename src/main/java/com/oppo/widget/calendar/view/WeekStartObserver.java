/*
 * Reloads the week-start setting from the provider whenever its table changes, including changes
 * made by this process; the title strip is not redrawn here.
 */
package com.oppo.widget.calendar.view;

import android.database.ContentObserver;
import android.os.Handler;

final class WeekStartObserver extends ContentObserver {
	private OppoCalendarWidgetView widget;

	WeekStartObserver(OppoCalendarWidgetView widget, Handler handler) {
		super(handler);
		this.widget = widget;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public final void onChange(boolean selfChange) {
		widget.loadWeekStart();
	}
}
