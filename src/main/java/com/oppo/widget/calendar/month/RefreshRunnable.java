/*
 * Loads event marks for whichever grid the view shows when this runs.
 */
package com.oppo.widget.calendar.month;

final class RefreshRunnable implements Runnable {
	
private TouchAbleMonthView view; 
	
	RefreshRunnable(final TouchAbleMonthView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.gridView.loadEvents();
	}
}
