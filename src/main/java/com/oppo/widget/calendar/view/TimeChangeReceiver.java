/*
 * Handles the broadcasts that the widget view registers it for: it moves the month grid to today,
 * redraws the weekday title strip and clears the selected day.
 */
package com.oppo.widget.calendar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Locale;

final class TimeChangeReceiver extends BroadcastReceiver {
	private OppoCalendarWidgetView widget;

	TimeChangeReceiver(OppoCalendarWidgetView widget) {
		this.widget = widget;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		widget.monthView.setCalendar(calendar);
		Log.d("widgetdev2017", "CalendarWidget"
				+ " mTimeChangeReceiver" + " intent = " + intent.getAction());
		widget.monthTitle.setBackground(widget.makeTitleDrawable());
		// Unlike the calendar observer, this does not reload the event line.
		widget.selectedMillis = 0;
	}
}
