/*
 * Hosts two month grids in a ViewSwitcher and moves between months with vertical swipes,
 * forwarding taps to the visible grid. Each month step makes the switcher's hidden child the
 * current gridView and gives it the stored listeners and the updated calendar. It then starts a
 * thread that loads that grid's event marks and shows the grid, optionally with slide animations.
 * The in-animations' start and end hide and show the selection. The stored listeners are reapplied
 * on every swap, so they follow whichever grid is visible.
 */
package com.oppo.widget.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.oppo.widget.calendar.R;

import java.util.Calendar;
import java.util.Locale;

public class TouchAbleMonthView extends RelativeLayout implements Animation.AnimationListener,
		ViewSwitcher.ViewFactory {

	/**
	 * The grid currently shown. It is package-visible because RefreshRunnable reads it.
	 */
	MonthGridView gridView;
	private ViewSwitcher viewSwitcher;
	private Calendar calendar;
	private boolean clickable;
	private Context context;
	private OnDaySelectedListener daySelectedListener;
	private OnMonthChangedListener calendarListener;
	private int downX;
	private int downY;
	private Animation slideUpIn;
	private Animation slideUpOut;
	private Animation slideDownIn;
	private Animation slideDownOut;
	/**
	 * One runnable is reused by every refresh thread, and it reads gridView only when it runs.
	 */
	private Runnable refreshRunnable = new RefreshRunnable(this);

	public TouchAbleMonthView(Context context) {
		this(context, null);
	}

	public TouchAbleMonthView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchAbleMonthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.touchable_monthview, this, true);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.click_month);
		viewSwitcher.setFactory(this);
		calendar = Calendar.getInstance(Locale.getDefault());
		clickable = true;
		slideUpIn = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
		slideUpOut = AnimationUtils.loadAnimation(context, R.anim.slide_up_out);
		slideDownIn = AnimationUtils.loadAnimation(context, R.anim.slide_down_in);
		slideDownOut = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
		slideUpIn.setAnimationListener(this);
		slideDownIn.setAnimationListener(this);
		// Going back one month and then forward one builds both switcher children, sets gridView,
		// and leaves the calendar on the starting month. A March start steps to February and then
		// back to March.
		showPreviousMonth(false);
		showNextMonth(false);
		gridView.setShowSelection(true);
	}

	/**
	 * Show next month
	 */
	private void showNextMonth(boolean isAnimation) {
		if (gridView != null) {
			gridView.setShowSelection(false);
		}
		if (isAnimation) {
			viewSwitcher.setInAnimation(slideUpIn);
			viewSwitcher.setOutAnimation(slideUpOut);
		}
		swapGridView();
		// The day is set to 1 before the month changes, so every step lands on the first of a
		// month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		gridView.setCalendar(calendar);
		// Event loading runs on a new thread; loadEvents posts its own redraw.
		new Thread(refreshRunnable).start();
		viewSwitcher.showNext();
	}

	/**
	 * Show previous month
	 */
	private void showPreviousMonth(boolean isAnimation) {
		if (gridView != null) {
			gridView.setShowSelection(false);
		}
		if (isAnimation) {
			viewSwitcher.setInAnimation(slideDownIn);
			viewSwitcher.setOutAnimation(slideDownOut);
		}
		swapGridView();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -1);
		gridView.setCalendar(calendar);
		new Thread(refreshRunnable).start();
		viewSwitcher.showPrevious();
	}

	private void swapGridView() {
		// The switcher's hidden child, which becomes visible after showNext or showPrevious.
		gridView = (MonthGridView) viewSwitcher.getNextView();
		gridView.setOnDaySelectedListener(daySelectedListener);
		gridView.setOnMonthChangedListener(calendarListener);
	}

	public final void updateListeners() {
		if (gridView != null) {
			gridView.setOnDaySelectedListener(daySelectedListener);
			gridView.setOnMonthChangedListener(calendarListener);
		}
	}

	public final void setDaySelectedListener(final OnDaySelectedListener listener) {
		daySelectedListener = listener;
		gridView.setOnDaySelectedListener(listener);
	}

	public final void setMonthChangedListener(final OnMonthChangedListener listener) {
		this.calendarListener = listener;
		gridView.setOnMonthChangedListener(listener);
	}

	public final void setCalendar(final Calendar calendar) {
		// The calendar is cloned, so later month steps change this view's copy and not the
		// caller's object.
		this.calendar = (Calendar) calendar.clone();
		gridView.setCalendar(this.calendar);
		new Thread(refreshRunnable).start();
	}

	/**
	 * Only the grid's listeners are cleared. The stored ones remain, so updateListeners or the
	 * next swap restores them.
	 */
	public final void clearListeners() {
		gridView.setOnDaySelectedListener(null);
		gridView.setOnMonthChangedListener(null);
	}

	// ViewFactory makeView method for ViewSwitcher
	@Override
	public View makeView() {
		MonthGridView gridView = new MonthGridView(context);
		gridView.setShowSelection(false);
		return gridView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		gridView.setShowSelection(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		gridView.setShowSelection(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean ret = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				clickable = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// After a move of more than 30 pixels on either axis, the up event is treated as a
				// swipe. It changes month only if the vertical distance exceeds 30 pixels: a down
				// at y 100 and an up at y 150 shows the previous month.
				if (Math.abs(x - downX) > 30 || Math.abs(y - downY) > 30) {
					clickable = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_UP:
				if (clickable) {
					// A tap forwards the up event to the grid, which checks its own tap state
					// before selecting a cell.
					ret = gridView.onTouchEvent(event);
				} else if (y - downY > 30) { // swipe down
					showPreviousMonth(true);
				} else if (y - downY < -30) { // swipe up
					showNextMonth(true);
				}
				break;
			default:
				break;
		}
		return ret;
	}
}
