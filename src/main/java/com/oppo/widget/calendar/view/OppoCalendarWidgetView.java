/*
 * Builds the calendar widget: a touchable month grid, a weekday title strip drawn into a bitmap, a
 * date and festival line, and an event line with an add button. Selecting a day updates the date
 * text, the event line and selectedMillis, while month changes are posted to the handler as a
 * CalendarUpdateTask. Attaching to a window registers a broadcast receiver and two content
 * observers and hooks into a CalendarWidgetFrame parent; detaching undoes each step and recycles
 * the title bitmap. The helpers are package-private so those receivers and observers can call
 * them.
 */
package com.oppo.widget.calendar.view;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oppo.widget.calendar.R;
import com.oppo.widget.calendar.month.EventNotificationView;
import com.oppo.widget.calendar.month.OnDaySelectedListener;
import com.oppo.widget.calendar.month.OnMonthChangedListener;
import com.oppo.widget.calendar.month.TouchAbleMonthView;
import com.oppo.widget.calendar.settings.CalendarSettings;
import com.oppo.widget.calendar.util.EventDataLoader;
import com.oppo.widget.calendar.util.FontLoader;
import com.oppo.widget.calendar.util.TitleRenderer;
import com.oppo.widget.calendar.util.TitleStyle;

import java.util.Calendar;
import java.util.Locale;

public class OppoCalendarWidgetView extends RelativeLayout
		implements
			View.OnClickListener,
			OnDaySelectedListener,
			OnMonthChangedListener,
			CommandHandler {
	
	private Resources resources = null;
	private Context context = null;
	private ContentResolver contentResolver;
	private final EventDataLoader eventData;
	private Handler handler = new Handler();

	TouchAbleMonthView monthView;
	View monthTitle;
	CalendarDateBinder dateTitle;
	private Bitmap titleBitmap = null;
	private EventNotificationView eventNotificationView = null;
	private ImageView eventNotificationButton = null;
	 /**
	  * Start time in milliseconds of the last selected day; zero means none is selected, and the
	  * add-event button then uses the current time.
	  */
	 long selectedMillis;
	private BroadcastReceiver timeChangeReceiver = new TimeChangeReceiver(this);
	private ContentObserver calendarObserver = new CalendarChangeObserver(this, new Handler());
	private ContentObserver weekStartObserver = new WeekStartObserver(this, new Handler());

	public OppoCalendarWidgetView(Context context) {
		this(context, null);
	}

	public OppoCalendarWidgetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OppoCalendarWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.resources = context.getResources();
		this.contentResolver = context.getContentResolver();
		// Runs before inflation so the week-start setting is loaded before makeTitleDrawable draws
		// the first title strip.
		loadWeekStart();
		LayoutInflater.from(context).inflate(R.layout.widget_view, this, true);
		monthView = (TouchAbleMonthView)findViewById(R.id.monthview);
		monthTitle = findViewById(R.id.month_title);
		eventNotificationView = (EventNotificationView)findViewById(R.id.eventnotificationview);
		eventNotificationButton = (ImageView)findViewById(R.id.eventnotificationbutton);
		dateTitle = new CalendarDateBinder(context,
			findViewById(R.id.date_month), findViewById(R.id.Festival));
		eventData = new EventDataLoader(context);
		monthView.setDaySelectedListener(this);
		monthView.setMonthChangedListener(this);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		monthView.setCalendar(calendar);
		monthTitle.setBackground(makeTitleDrawable());
		eventNotificationView.setOnClickListener(this);
		findViewById(R.id.month_touch).setOnClickListener(this);
		eventNotificationButton.setOnClickListener(this);
		updateEventNotification(Calendar.getInstance(Locale.getDefault()));
	}

	/**
	 * Rotates the weekday names so the strip starts at the configured week-start day, then draws
	 * them onto a fresh mutable copy of the title bitmap. For example, with week start 1 the strip
	 * reads names 1 through 6, then name 0.
	 */
	final BitmapDrawable makeTitleDrawable() {
		String[] weekdays = resources.getStringArray(R.array.weekdays);
		int weekStart = CalendarSettings.getWeekStartDay(context);
		String[] weekdaysString = new String[weekdays.length];
		// A negative week start leaves every entry null; the index wraps modulo 7 and reaches 6,
		// so the names array needs at least seven entries.
		if ((weekStart >= 0) && (weekdays != null)) {
			for (int i = 0, j = Math.min(weekdays.length, weekdaysString.length), day = weekStart % 7; i < j; i++) {
				weekdaysString[i] = weekdays[day];
				day = (day + 1) % 7;
			}
		}

		// The decoded resource is copied to a mutable ARGB_8888 bitmap to draw on, and the
		// original is recycled; the copy is kept in titleBitmap so detach can recycle it.
		Bitmap oldBitmap = BitmapFactory.decodeResource(resources, R.drawable.monthview_title);
		titleBitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
		oldBitmap.recycle();

		// Screens with a density below 2.0 get a factor of 1.5 and the rest get 1.0, and the frame
		// rectangle comes from dimension resources.
		TitleRenderer titleRenderer = TitleRenderer.create(titleBitmap,
				new TitleStyle(resources.getDimension(R.dimen.font_size),
						(Float.compare(resources.getDisplayMetrics().density, 2.0f) < 0)
								? 1.5f
								: 1.0f, resources.getColor(R.color.week_bar_weekday_color),
						resources.getColor(R.color.week_bar_weekend_color),
						FontLoader.getTypeface(context, "fonts/KozGoPr6N-Regular.ttf"),
						new RectF(resources.getDimension(R.dimen.frm_left),
								resources.getDimension(R.dimen.frm_top),
								resources.getDimension(R.dimen.frm_right),
								resources.getDimension(R.dimen.frm_bottom))), context);
		titleRenderer.drawWeekdays(weekdaysString);
		return new BitmapDrawable(resources, titleBitmap);
	}

	/**
	 * Reads the week-start preference from the provider row and stores it in CalendarSettings. Any
	 * exception, including a null cursor failing at moveToFirst, is only printed and leaves the
	 * setting unchanged.
	 */
	final void loadWeekStart() {
		try {
			Cursor c = getContext().getContentResolver().query(
					Uri.parse("content://com.calendar.provider.OppoCalendarProvider/OppoCalendarTab/1"), null, null,
					null, null);
			// Each pass reads the current row and then advances, so later rows overwrite the value
			// and the last row wins.
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				int index = c.getColumnIndexOrThrow("preferences_week_start_day");
				if (index >= 0) {
					CalendarSettings.setWeekStartDay(c.getString(index));
					Log.d("widgetdev2016", "calendarwidget" + " "
							+ " mWeekStartObserver" + " c.getString(index)=" + c.getString(index));
				}
				c.moveToNext();
			}
			c.close();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Loads the events for the day and picks what the event line shows, keyed by the yyyy-MM-dd
	 * string from %tF.
	 */
	final void updateEventNotification(Calendar calendar) {
		eventData.loadEvents(calendar);
		String day = String.format("%tF", calendar);
		String[] event = eventData.getEvent(day);
		boolean isInitialState = false;
		// No event gives the initial state, with the day of month and a default message. An event
		// with an empty third field gets the more-events text plus its count, as in "<text> ( 3
		// )". Any other event is shown as loaded.
		if ((event == null) || ("".equals(event[2]))) {
			if (event == null) {
				isInitialState = true;
				event = new String[]{String.format("%td", calendar), "",
						resources.getString(R.string.event_notification_default)};
			} else {
				event[2] = resources.getString(R.string.event_notification_more);
				int count = eventData.getEventCount(day);
				event[2] = String.format("%s ( %d )", event[2], count);
			}
		}
		eventNotificationView.setEventData(event, isInitialState);
	}

	@Override
	public final void onDaySelected(Calendar calendar) {
		// The selected instant is passed through Time before it is stored in selectedMillis, which
		// the add-event button uses as its start.
		dateTitle.updateDate(calendar);
		Time eventTime = new Time();
		eventTime.set(calendar.getTimeInMillis());
		selectedMillis = eventTime.toMillis(false);
		updateEventNotification(calendar);
	}

	@Override
	public final void onMonthChanged(Calendar calendar) {
		// Posting defers the refresh to a later message on the thread that created the view, so it
		// runs after the month grid's callback returns.
		handler.post(new CalendarUpdateTask(this,calendar));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering as the command handler lets the frame route commands here, and onCommand
		// below returns null for each of them.
		ViewParent viewparent = getParent();
		if (viewparent instanceof CalendarWidgetFrame) {
			CalendarWidgetFrame frame = (CalendarWidgetFrame)viewparent;
			frame.setCommandHandler(this);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// The action string must match the senders' string exactly as spelled.
		intentFilter.addAction("com.oppo.calendarwidget.weeksatrt");
		getContext().registerReceiver(timeChangeReceiver, intentFilter);
		contentResolver.registerContentObserver(CalendarContract.Events.CONTENT_URI, true,
				calendarObserver);
		contentResolver.registerContentObserver(
				Uri.parse("content://com.calendar.provider.OppoCalendarProvider/OppoCalendarTab"), true,
				weekStartObserver);
		if (monthView != null) {
			monthView.updateListeners();
		}

		// Redrawn on each attach because detach recycles the previous bitmap.
		monthTitle.setBackground(makeTitleDrawable());
	}

	@Override
	public void onClick(View v) {
		// The month area opens the calendar app's launch screen, the event line opens the agenda
		// and the button opens the event editor. Exceptions from starting any of them, such as a
		// missing activity, are ignored.
		switch (v.getId()) {
			case R.id.month_touch :
				Intent calendarIntent = new Intent();
				calendarIntent.setClassName("com.android.calendar", "com.android.calendar.LaunchActivity");
				calendarIntent.putExtra("KEY_CHECK_PASSWORD", true);
				calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getContext().startActivity(calendarIntent);
				} catch (Exception exception) {
				}
				break;
			case R.id.eventnotificationview :
				Intent eventCalendarIntent = new Intent();
				eventCalendarIntent.setAction("android.intent.action.AGENDA");
				eventCalendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getContext().startActivity(eventCalendarIntent);
				} catch (Exception exception) {
				}
				break;
			case R.id.eventnotificationbutton :
				Intent addEventIntent = new Intent(Intent.ACTION_VIEW);
				addEventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				addEventIntent.setComponent(new ComponentName("com.android.calendar",
						"com.android.calendar.event.EditEventActivity"));
				// Falls back to the current time when no day is selected, and endTime -1 and
				// allDay false are passed to the editor as they stand.
				long startTimes = selectedMillis == 0 ? Calendar
						.getInstance(Locale.getDefault()).getTimeInMillis() : selectedMillis;
				addEventIntent.putExtra("beginTime", startTimes);
				addEventIntent.putExtra("endTime", -1);
				addEventIntent.putExtra("allDay", false);
				try {
					context.startActivity(addEventIntent);
				} catch (Exception exception) {
				}
				break;
		}
	}

	@Override
	public Object onCommand(int type, int[] params, Object payload) {
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// unregisterReceiver throws if the receiver is not registered, so detach must follow a
		// matching attach.
		ViewParent viewparent = getParent();
		if (viewparent instanceof CalendarWidgetFrame) {
			CalendarWidgetFrame frame = (CalendarWidgetFrame)viewparent;
			frame.setCommandHandler(null);
		}

		getContext().unregisterReceiver(timeChangeReceiver);
		contentResolver.unregisterContentObserver(calendarObserver);
		contentResolver.unregisterContentObserver(weekStartObserver);
		if (monthView != null) {
			monthView.clearListeners();
		}

		// The title background keeps referring to the recycled bitmap until the next attach
		// redraws it.
		if (titleBitmap != null) {
			titleBitmap.recycle();
			titleBitmap = null;
		}
	}
}
