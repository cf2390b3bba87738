package com.oppo.widget.calendar.view;

public interface CommandHandler {
		public Object onCommand(int command, int[] data1, Object data2);
}
