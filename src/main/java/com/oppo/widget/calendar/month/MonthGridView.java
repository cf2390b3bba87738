/*
 * Draws a six-row, seven-column month grid and turns taps into day selections. setCalendar decides
 * which cells are today and selected. loadEvents fills per-day event flags and posts a redraw, so
 * it can run off the UI thread. onDraw walks all 42 cells in order: the last days of the previous
 * month, the current month's days with weekend colours, selection and today backgrounds and event
 * signs, then the first days of the next month. Drawables are loaded in onAttachedToWindow, and
 * drawing skips any that are still null.
 */
package com.oppo.widget.calendar.month;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oppo.widget.calendar.R;
import com.oppo.widget.calendar.settings.CalendarSettings;
import com.oppo.widget.calendar.util.EventQuery;
import com.oppo.widget.calendar.util.FontLoader;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Grid of the day cells of one month, with selection, today and event marks.
 */
public final class MonthGridView extends View {

    // Days of the current month that have events
    private boolean []eventDays;
    /**
     * Filled by loadEvents. The year and month it reports decide whether onDraw draws event signs
     * at all.
     */
    private EventQuery eventProvider;
	
	// Context

	private Context context;

	// state variables
	private boolean showSelection;
	/**
	 * Set on a down event and cleared by a cancel or by a move of more than 30 pixels. An up event
	 * selects a cell only while it is still set.
	 */
	private boolean touchValid;
	private float downX;
	private float downY;

	// interesting dates
	private int selectedRow;
	private int selectedColumn;
	/**
	 * Both are -1 when the shown month does not contain today, so no cell matches them.
	 */
	private int todayRow;
	private int todayColumn;

	// Metrics
	private Resources resources = getResources();
	/**
	 * Text size for every day paint except selectedPaint, which uses currentTextSize.
	 */
	private int normalTextSize = (int) resources.getDimension(R.dimen.NORMAL_TEXTSIZE1);
	private int currentTextSize = (int) resources.getDimension(R.dimen.CURRENT_TEXTSIZE);
	private float cellWidth;
	private float cellHeight;
	private int viewWidth;
	private int viewHeight;
	
    // Event sign placement
    private int eventSignX;
    /**
     * Offset of the event sign from the top-right corner of the cell's square, and the sign's
     * size, all read from dimensions in the constructor.
     */
    private int eventSignY;
    private int eventSignWidth;
    private int eventSignHeight;
	
    private static float baseWidth = 0.0f;
    private static float baseHeight = 0.0f;
    private static boolean sInitialized = false;
	
	// Listeners
	private OnDaySelectedListener daySelectedListener;
	private OnMonthChangedListener monthChangedListener;
	
	// Paints
	private Paint workdayPaint;
	private Paint otherMonthPaint;
	private Paint saturdayPaint;
	private Paint sundayPaint;
	private Paint normalPaint;
	private Paint selectedPaint;

	// Drawables
	private Drawable selectedDayBackground;	
	private Drawable currentDayBackground;
	private Drawable eventSignDrawable;

	// Model of month data
	private MonthDataModel calendarModel;

    /**
     * Display density, used to turn dp into pixels for the text baseline offset and for the shift
     * of selected and today text.
     */
    private final float density;
    private float selectedOffsetY;

	public MonthGridView(Context context) {
	    this(context, null);
	}
	private MonthGridView(Context context, AttributeSet attrs) {	  
		this(context, null, 0);
	}

	private MonthGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		this.context = context;
		calendarModel = new MonthDataModel(context);
		showSelection = true;
		// Cell sizes are truncated to whole pixels before being stored as floats.
		cellWidth = (int) resources.getDimension(R.dimen.MOUNTVIEW_CELL_WIDTH);
		cellHeight = (int) resources.getDimension(R.dimen.MOUNTVIEW_CELL_HEIGHT);
        eventSignX = (int) resources.getDimension(R.dimen.EVENTSIGN_CELL_X);
        eventSignY = (int) resources.getDimension(R.dimen.EVENTSIGN_CELL_Y);
        eventSignWidth = (int) resources.getDimension(R.dimen.EVENTSIGN_CELL_WIDTH);
        eventSignHeight = (int) resources.getDimension(R.dimen.EVENTSIGN_CELL_HEIGHT);
		
		// Common typefaces for use in onDraw method
		Typeface lightFB = FontLoader.getTypeface(context, "fonts/Roboto-Light.ttf");
		Typeface mediumFB = FontLoader.getTypeface(context, "fonts/Roboto-Regular.ttf");

		workdayPaint = new Paint();
		workdayPaint.setColor(getResources().getColor(R.color.workday_color));
		workdayPaint.setTextSize(normalTextSize);
		workdayPaint.setTextAlign(Paint.Align.CENTER);
		workdayPaint.setTypeface(lightFB);
		workdayPaint.setAntiAlias(true);
		
		otherMonthPaint = new Paint();
		otherMonthPaint.setColor(getResources().getColor(R.color.other_monthday_color));
		otherMonthPaint.setTextSize(normalTextSize);
		otherMonthPaint.setTextAlign(Paint.Align.CENTER);
		otherMonthPaint.setTypeface(lightFB);
		otherMonthPaint.setAntiAlias(true);
		
		saturdayPaint = new Paint();
		saturdayPaint.setColor(getResources().getColor(R.color.saturday_color));
		saturdayPaint.setTextSize(normalTextSize);
		saturdayPaint.setTextAlign(Paint.Align.CENTER);
		saturdayPaint.setTypeface(lightFB);
		saturdayPaint.setAntiAlias(true);
		
		sundayPaint = new Paint();
		sundayPaint.setColor(getResources().getColor(R.color.sunday_color));
		sundayPaint.setTextSize(normalTextSize);
		sundayPaint.setTextAlign(Paint.Align.CENTER);
		sundayPaint.setTypeface(lightFB);
		sundayPaint.setAntiAlias(true);
		
		normalPaint = new Paint();
		normalPaint.setTextSize(normalTextSize);
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setTypeface(lightFB);
		normalPaint.setAntiAlias(true);

		selectedPaint = new Paint();
		selectedPaint.setColor(getResources().getColor(R.color.select_color));
		selectedPaint.setTextSize(currentTextSize);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTypeface(mediumFB);
		selectedPaint.setAntiAlias(true);
		
		calendarModel.setCalendar(Calendar.getInstance(Locale.getDefault()));
		
        eventProvider = new EventQuery();
        
        density = context.getResources().getDisplayMetrics().density;
        // Selected and today text is drawn one dp lower than other days.
        selectedOffsetY = density;
	}

	/**
	 * Draws a drawable in a cell's square, or the event sign's rectangle next to that square. Null
	 * drawables are skipped, which covers the time before the view is attached.
	 */
	private void drawCellDrawable(Drawable drawable, Canvas canvas,
			int column, int row, boolean eventSign) {
		if (drawable != null) {
			final float dim;
			final float remainingSpaceW;
			final float remainingSpaceH;
			
			// The square's side is the shorter cell side, centred along the longer side. For a 60
			// by 40 cell the side is 40, and the square starts 10 pixels in from the cell's left
			// edge.
			if(Float.compare(cellWidth, cellHeight) < 0) {
				dim = cellWidth;
				remainingSpaceW = 0;
				remainingSpaceH = 0.5f * (cellHeight - cellWidth);
			}
			else {
				dim = cellHeight;
				remainingSpaceW = 0.5f * (cellWidth - cellHeight);
				remainingSpaceH = 0;
			}
			
			Rect rect = new Rect();
			rect.left = (int) (column * cellWidth + remainingSpaceW);
			rect.top = (int) (row * cellHeight + remainingSpaceH);
			rect.right = (int) (rect.left + dim);
			rect.bottom = (int) (rect.top + dim);
			
			// The sign uses its own size and is placed relative to the square's top-right corner,
			// not inside the square.
			if (eventSign) {
				Rect signRect = new Rect(0, 0, eventSignWidth, eventSignHeight);
				signRect.offset(eventSignX + rect.right, eventSignY + rect.top);
				rect.set(signRect);	
			} 

			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
	}	
	
	/**
	 * Queries which days of the shown month have events, starting at local midnight on the 1st and
	 * covering daysInMonth days.
	 */
	public final void loadEvents() {
	    GregorianCalendar cal = new GregorianCalendar();
	    Calendar c = calendarModel.getCalendar();
	    cal.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
	    final long startMillis = cal.getTimeInMillis();
	    Time startTime = new Time();
	    startTime.set(startMillis);
	    // Julian day of the first of the month, computed with the local GMT offset so the day
	    // number follows local time.
	    final int startDay = Time.getJulianDay(startMillis, startTime.gmtoff);
	    final int daysInMonth = calendarModel.getDaysInMonth();
	    eventDays = eventProvider.queryEventDays(cal,
	            getContext(), startDay, daysInMonth);
	    // postInvalidate is used because TouchAbleMonthView calls this from a new thread through
	    // RefreshRunnable.
	    this.postInvalidate();
	}

	public final void setOnDaySelectedListener(final OnDaySelectedListener listener) {
		daySelectedListener = listener;
	}

	public final void setOnMonthChangedListener(final OnMonthChangedListener listener) {
		monthChangedListener = listener;
	}

	/**
	 * If the new month is the current one, today's cell becomes both today and the model's
	 * selection. The month listener is notified in every case.
	 */
	public final void setCalendar(final Calendar calendar) {
		calendarModel.setCalendar(calendar);
		Calendar curDate = Calendar.getInstance();
		boolean findToday = false;
		if (calendarModel.getYear() == curDate.get(Calendar.YEAR)
				&& calendarModel.getMonth() == curDate.get(Calendar.MONTH)) {
			todayRow = calendarModel.getRow(curDate.get(Calendar.DAY_OF_MONTH));
			todayColumn = calendarModel.getColumn(curDate.get(Calendar.DAY_OF_MONTH));
			selectedRow = todayRow;
			selectedColumn = todayColumn;
			calendarModel.selectCell(selectedRow, selectedColumn);
			findToday = true;
		}
		// Any other month selects the cell of day 1 and sets today to -1, so no cell is marked as
		// today.
		if (!findToday) {
			selectedRow = calendarModel.getRow(1);
			selectedColumn = calendarModel.getColumn(1);
			todayRow = -1;
			todayColumn = -1;
		}
		if (monthChangedListener != null) {
			monthChangedListener.onMonthChanged(calendarModel.getCalendar());
		}
	}
	

	/**
	 * Turning selection on redraws at once; turning it off takes effect at the next draw.
	 */
	public final void setShowSelection(final boolean showSelection) {
		this.showSelection = showSelection;
		if (showSelection) {
			invalidate();
		}
	}
		
	/**
	 * Backgrounds and the event sign are loaded here, not in the constructor, so they stay null
	 * until the view is attached.
	 */
	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		Resources resources = context.getResources();
		selectedDayBackground = resources.getDrawable(R.drawable.selected_day_bg);
		currentDayBackground = resources.getDrawable(R.drawable.current_day_bg);
		eventSignDrawable = resources.getDrawable(R.drawable.event_sign);
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
		// Hoist the method calls out of the loops
		MonthDataModel model = calendarModel;

		// Text is centred horizontally in the cell, with its baseline 5.5 dp below the vertical
		// middle. For a 40-pixel cell at density 2, the first baseline is at 20 + 11 = 31.
		float fontHeight = cellHeight / 2.0f;
		float cellMiddleWidth = cellWidth / 2.0f;
		float pivotY = fontHeight + (5.5f * density);
		float pivotX = cellMiddleWidth;
        

		String lastMonthDateString[] = null;
		String nextMontDateString[] = null;
		String currentMontDateString[] = null;
		int lastDaysInMonth = 0;
		int daysInCurrentMonth = 0;
		int firstDayInCurrentMonth = 0; // the first day of week of current month
		int row = 0, col = 0;
		
		// Day strings of the previous and the next month
		MonthDataModel otherMonthModel = new MonthDataModel(context);
		otherMonthModel.setCalendar(model.getCalendar());
		otherMonthModel.previousMonth();
		lastMonthDateString = otherMonthModel.getDayStrings();
		otherMonthModel = new MonthDataModel(context);
		otherMonthModel.setCalendar(model.getCalendar());
		otherMonthModel.nextMonth();
		nextMontDateString = otherMonthModel.getDayStrings();
		currentMontDateString = model.getDayStrings();
		lastDaysInMonth = lastMonthDateString.length;
		daysInCurrentMonth = model.getDaysInMonth();
		firstDayInCurrentMonth = model.getFirstDayOffset();
		canvas.clipRect(0, 0, viewWidth, viewHeight);
        
		// 42 cells: six rows of seven.
		for (int i = 0; i < 42; i++) {
			
			Paint dayPaint;
			// We need to draw out monthStr in three kind
			if (i < firstDayInCurrentMonth) { // Last month
				dayPaint = otherMonthPaint;
                canvas.drawText(
                        lastMonthDateString[lastDaysInMonth - firstDayInCurrentMonth
                                + i], pivotX, pivotY, dayPaint);

		        pivotX += cellWidth;				
		        col++;
								
			} else if (i >= firstDayInCurrentMonth	&& i < (daysInCurrentMonth + firstDayInCurrentMonth)) {// Current month
				
				// Choose the color first for cellDate (workday,sunday,saturday)
				dayPaint = workdayPaint;
				
                // Which columns get the Saturday and Sunday paints depends on the display mode
                // setting and on the language setting. The resulting column pairs are 5 and 6, 6
                // and 0, or 0 and 1.
                if (CalendarSettings.getDisplayMode(context) == 6) {
                    if (CalendarSettings.getLanguage() == 20) {
                        if (col == 5) {
                            dayPaint = saturdayPaint;
                        } else if (col == 6) {
                            dayPaint = sundayPaint;
                        }
                    } else if (CalendarSettings.getLanguage() == 27) {
                        if (col == 6) {
                            dayPaint = saturdayPaint;
                        } else if (col == 0) {
                            dayPaint = sundayPaint;
                        }
                    } else {
	                    if (col == 0) {
	                        dayPaint = saturdayPaint;
	                    } else if (col == 1) {
	                        dayPaint = sundayPaint;
	                    } else {
	                        dayPaint = workdayPaint;
	                    }
                    }
                } else if (CalendarSettings.getDisplayMode(context) == 1) {
                    if (col == 5) {
                        dayPaint = saturdayPaint;
                    } else if (col == 6) {
                        dayPaint = sundayPaint;
                    } else {
                        dayPaint = workdayPaint;
                    }
                } else {
                    if (CalendarSettings.getLanguage() == 21 || CalendarSettings.getLanguage() == 23) {
                        if (col == 5) {
                            dayPaint = saturdayPaint;
                        } else if (col == 6) {
                            dayPaint = sundayPaint;
                        }
                    }else {
	                    if (col == 6) {
	                        dayPaint = saturdayPaint;
	                    } else if (col == 0) {
	                        dayPaint = sundayPaint;
	                    }
                    }
                }
				
				// Draw the day rectangle
				if (row == selectedRow && col == selectedColumn) {// current select
					if (showSelection) {
						if (row == todayRow && col == todayColumn) {
							dayPaint = selectedPaint;
							drawCellDrawable(currentDayBackground, canvas, col,
									row, false);
						} else {
							normalPaint.setColor(dayPaint.getColor());
							normalPaint.setTextSize(dayPaint.getTextSize());
							dayPaint = normalPaint;
							drawCellDrawable(selectedDayBackground, canvas, col,
									row, false);
						}
					}
				}
				else {
					// Cells that are not selected reset the chosen paint to the normal text size.
					dayPaint.setTextSize(normalTextSize);
				}
				// Today's cell keeps the today background and selectedPaint even when another cell
				// is selected.
				if (row == todayRow && col == todayColumn) {// not current select
					if (!(todayRow == selectedRow && todayColumn == selectedColumn)) {
						dayPaint = selectedPaint;
						drawCellDrawable(currentDayBackground, canvas, col,
								row, false);
					}
				}

				// Selected and today text is shifted down by selectedOffsetY, whether or not
				// selection is shown.
				if (row == selectedRow && col == selectedColumn
						|| todayRow == row && todayColumn == col) {
					canvas.drawText(
                            currentMontDateString[i - firstDayInCurrentMonth],
                                    pivotX, pivotY + this.selectedOffsetY, dayPaint);
				} else {
					
					canvas.drawText(
							currentMontDateString[i - firstDayInCurrentMonth],
									pivotX, pivotY, dayPaint);
				    
				}
				
		        // eventDays is indexed by day of month minus one. Signs are drawn only while
		        // eventProvider reports the same year and month as the model.
		        if (model.getYear() == eventProvider
                        .getYear()
                        && model.getMonth() == eventProvider.getMonth()) {
	                if (eventDays != null
	                    && eventDays[i - firstDayInCurrentMonth]) {                 
                           drawCellDrawable(eventSignDrawable, canvas, col, row, true);
                    }
                }
				// After every seventh cell the row advances, and the text position returns to the
				// first column's centre and moves down one cell.
				if ((i + 1) % 7 == 0) {
					row += 1;
					col = 0;
					pivotX = cellMiddleWidth;
					pivotY = pivotY + cellHeight;
				} else {
					pivotX = pivotX + cellWidth;
					col++;
				}
				
			} else { // Next month
				// Trailing cells index the next month's strings from 0. Row and column stop
				// advancing here because no later cell reads them.
				dayPaint = otherMonthPaint;	
				canvas.drawText(
						nextMontDateString[i - daysInCurrentMonth
								- firstDayInCurrentMonth], pivotX,
								pivotY, dayPaint);
				if ((i + 1) % 7 == 0) {
					pivotX = cellMiddleWidth;
					pivotY = pivotY + cellHeight;
				} else {
					pivotX = pivotX + cellWidth;
				}
			}
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			touchValid = true;			
			break;
		case MotionEvent.ACTION_CANCEL:
			touchValid = false;
			break;
		case MotionEvent.ACTION_UP:
			if (touchValid) {
                // Coordinates are truncated and divided by whole-pixel cell sizes. With 40-pixel
                // rows, a y of 95 gives row 2. Any y from -39 to 0 also gives row 0, which the y >
                // 0 check rejects.
                final int rowNumber = (int) y
                        / (int) cellHeight;
                final int columnNumber = (int) x
                        / (int) cellWidth;
				// 增加门限条件。日期正确，并且y点一定要大于0
				if (calendarModel.isValidCell(rowNumber, columnNumber)
						&& y > 0.0f) {
					selectedRow = rowNumber;
					selectedColumn = columnNumber;
					// The model records the selection before the listener receives the model's
					// calendar.
					calendarModel.selectCell(selectedRow, selectedColumn);
					invalidate();
					if (daySelectedListener != null) {
						daySelectedListener.onDaySelected(calendarModel.getCalendar());
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move beyond 30 pixels on either axis means the gesture is no longer a tap.
			if (Math.abs(x - downX) > 30.0f || Math.abs(y - downY) > 30.0f) {
				touchValid = false;
			}
			break;
		default:
            break;
        }
		// The base View handler's result is returned for every action.
		return super.onTouchEvent(event);
	}
}
