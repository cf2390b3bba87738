/*
 * Layout container that forwards commands to whichever handler is attached. The widget view
 * attaches itself when it is attached to a window and detaches on removal.
 */
package com.oppo.widget.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarWidgetFrame extends LinearLayout {
	private CommandHandler commandHandler = null;

	public CalendarWidgetFrame(Context context) {
		this(context, null);
	}

	public CalendarWidgetFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CalendarWidgetFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void setCommandHandler(CommandHandler commandHandler) {
		this.commandHandler = commandHandler;
	}

	/**
	 * Returns null while no handler is set, so callers must accept a null result.
	 */
	public Object onCommand(int type, int[] params, Object payload) {
		return (commandHandler != null) ? commandHandler.onCommand(type, params, payload) : null;
	}
}
