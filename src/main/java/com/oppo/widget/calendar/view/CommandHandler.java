/*
 * Contract through which a frame passes typed commands with integer parameters and a payload.
 */
package com.oppo.widget.calendar.view;

public interface CommandHandler {
		public Object onCommand(int type, int[] params, Object payload);
}
