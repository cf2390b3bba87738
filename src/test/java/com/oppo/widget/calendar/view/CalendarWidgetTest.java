/*
 * Drives the calendar widget as a launcher would host it. setUp builds a fresh host frame before
 * each test and keeps its widget and month view. Helpers feed that frame touches, provider
 * inserts, settings updates and broadcasts, and each one drains the main looper so posted work has
 * run before anything is checked. Results are read back from what is drawn: DrawnTexts gives the
 * texts, colours and places of the grid and the event line, and pixels of rendered bitmaps show
 * cell backgrounds, event signs and weekend colours. All grid geometry rests on the fixed
 * CELL_WIDTH by CELL_HEIGHT cell size.
 */
package com.oppo.widget.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract.Events;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calendar.provider.CalendarSettingsProvider;
import com.oppo.widget.calendar.DrawnTexts;
import com.oppo.widget.calendar.LauncherExample;
import com.oppo.widget.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** The widget's jobs, through its root layout as the launcher shows it (mdpi: 1dp is 1px). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class CalendarWidgetTest {
	/**
	 * Size in pixels of one day cell; cellOf, cellBackground, hasEventSign, tap and
	 * weekendPlacesOfBar convert between pixels and row/column with these two values.
	 */
	private static final int CELL_WIDTH = 44;
	private static final int CELL_HEIGHT = 34;
	private static final int CURRENT_DAY_BG = 0xFF00897B;
	private static final int SELECTED_DAY_BG = 0xFFFFE082;
	private static final int EVENT_SIGN = 0xFFFB8C00;

	/**
	 * Taken when the test object is built, and JUnit builds one object per test, so each test's
	 * today is fixed at its start.
	 */
	private final Calendar today = Calendar.getInstance();
	private CalendarWidgetFrame frame;
	private OppoCalendarWidgetView widget;
	private View monthView;

	@Before
	public void setUp() {
		frame = LauncherExample.host();
		widget = (OppoCalendarWidgetView) frame.getChildAt(0);
		monthView = frame.findViewById(R.id.monthview);
	}

	/**
	 * Runs the tasks queued on the Robolectric main looper, so work posted there has run before
	 * the next check.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) frame.findViewById(id)).getText().toString();
	}

	private static String monthTitle(Calendar calendar) {
		// March 2026 gives "2026. 3": the month is counted from 1 and not padded.
		return calendar.get(Calendar.YEAR) + ". " + (calendar.get(Calendar.MONTH) + 1);
	}

	private View grid() {
		// Reads the child the month switcher currently shows, so after a month change the new
		// month's grid is the one examined.
		return ((ViewSwitcher) frame.findViewById(R.id.click_month)).getCurrentView();
	}

	private int color(int id) {
		return frame.getResources().getColor(id);
	}

	/** Row and column of a day of the shown month, as the grid draws it. */
	private int[] cellOf(int day) {
		DrawnTexts drawn = DrawnTexts.of(grid());
		for (int i = 0; i < drawn.texts.size(); i++) {
			// Numbers drawn in the other-month colour are skipped, because the 42 cells can also
			// show days such as 30 or 1 of the neighbouring months; the first match in the shown
			// month wins.
			if (drawn.texts.get(i).equals(Integer.toString(day))
					&& drawn.colors.get(i) != color(R.color.other_monthday_color)) {
				float[] place = drawn.places.get(i);
				// The draw point is taken to lie inside its cell: text drawn at x=100, y=80 gives
				// row 80/34 = 2 and column 100/44 = 2.
				return new int[]{(int) place[1] / CELL_HEIGHT, (int) place[0] / CELL_WIDTH};
			}
		}
		throw new AssertionError("day " + day + " is not drawn");
	}

	/** The colour of a cell's background, above its number. */
	private int cellBackground(int[] cell) {
		// Samples the horizontal middle of the cell (22 of 44 px), 5 px below its top and above
		// the number; cell {2,3} reads pixel (154, 73).
		return LauncherExample.draw(grid()).getPixel(cell[1] * CELL_WIDTH + 22, cell[0] * CELL_HEIGHT + 5);
	}

	private boolean hasEventSign(int[] cell) {
		// Looks near the cell's top right (35 px across, 5 px down), and the pixel must equal
		// EVENT_SIGN exactly.
		return LauncherExample.draw(grid()).getPixel(cell[1] * CELL_WIDTH + 35, cell[0] * CELL_HEIGHT + 5) == EVENT_SIGN;
	}

	private List<String> eventLine() {
		return DrawnTexts.of(frame.findViewById(R.id.eventnotificationview)).texts;
	}

	/** Whether the week-day bar has text of the weekend colour in each of its seven places. */
	private boolean[] weekendPlacesOfBar() {
		// The bar is read from the title view's background, which must be a BitmapDrawable or this
		// cast fails.
		Bitmap bar = ((BitmapDrawable) frame.findViewById(R.id.month_title).getBackground()).getBitmap();
		boolean[] weekend = new boolean[7];
		for (int x = 0; x < bar.getWidth(); x++) {
			for (int y = 0; y < bar.getHeight(); y++) {
				int pixel = bar.getPixel(x, y);
				// A pixel with red above 180 and green below 120 counts as weekend-coloured text,
				// and its column x/44 picks one of the seven places.
				if (((pixel >> 16) & 0xFF) > 180 && ((pixel >> 8) & 0xFF) < 120) {
					weekend[x / CELL_WIDTH] = true;
				}
			}
		}
		return weekend;
	}

	private void touch(int action, float x, float y) {
		float left = 0;
		float top = 0;
		// Adds up the offsets of monthView and each ancestor below the frame, so that x and y
		// given relative to the month view become frame coordinates for dispatch.
		for (View v = monthView; v != frame; v = (View) v.getParent()) {
			left += v.getLeft();
			top += v.getTop();
		}
		long now = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, left + x, top + y, 0));
	}

	private void tap(int[] cell) {
		// Touches the cell's centre; cell {1,2} is touched at (110, 51).
		float x = cell[1] * CELL_WIDTH + 22;
		float y = cell[0] * CELL_HEIGHT + 17;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle();
	}

	private void swipe(int dy) {
		// A vertical drag starting at (150, 100) in month-view coordinates; a negative dy moves
		// up, which the swipe test expects to show the next month.
		touch(MotionEvent.ACTION_DOWN, 150, 100);
		touch(MotionEvent.ACTION_MOVE, 150, 100 + dy);
		touch(MotionEvent.ACTION_UP, 150, 100 + dy);
		idle();
	}

	private void show(int year, int month) {
		// Sets the month directly, with no gesture; month is zero-based as in Calendar.
		widget.monthView.setCalendar(new GregorianCalendar(year, month, 1));
		idle();
	}

	private void addEvent(String title, Calendar start, int minutes) {
		ContentValues values = new ContentValues();
		values.put(Events.TITLE, title);
		values.put(Events.DTSTART, start.getTimeInMillis());
		// 60 minutes adds 3,600,000 ms; the long literal makes the product long, so long events
		// cannot overflow int.
		values.put(Events.DTEND, start.getTimeInMillis() + minutes * 60000L);
		frame.getContext().getContentResolver().insert(Events.CONTENT_URI, values);
		idle();
	}

	private Calendar todayAt(int hour, int minute) {
		// Works on a clone so the shared today stays unchanged; seconds and milliseconds keep
		// today's values.
		Calendar calendar = (Calendar) today.clone();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar;
	}

	private int otherDayThanToday() {
		// Picks a day other than today, 10 or 11, which exist in every month, so a mark on it
		// cannot be today's highlight.
		return (today.get(Calendar.DAY_OF_MONTH) == 10) ? 11 : 10;
	}

	private void setWeekStart(String day) {
		ContentValues values = new ContentValues();
		values.put(CalendarSettingsProvider.WEEK_START_DAY, day);
		// The setting is written first and the broadcast sent after it, with idle() after each, so
		// the provider's change notice and the broadcast are handled one at a time.
		frame.getContext().getContentResolver().update(CalendarSettingsProvider.SETTINGS_URI, values, null, null);
		idle();
		frame.getContext().sendBroadcast(new Intent("com.oppo.calendarwidget.weeksatrt"));
		idle();
	}

	@Test
	public void startShowsThisMonthWithTodayTheWeekBarAndTheEventLine() {
		assertEquals(monthTitle(today), text(R.id.date_month));
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// zh-CN weeks start on Sunday
		int firstColumn = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertEquals(0, cellOf(1)[0]);
		assertEquals(firstColumn, cellOf(1)[1]);
		DrawnTexts drawn = DrawnTexts.of(grid());
		// Six weeks of seven cells, other months' days included.
		assertEquals(42, drawn.texts.size());
		for (int i = 0; i < firstColumn; i++) {
			assertEquals(color(R.color.other_monthday_color), (int) drawn.colors.get(i));
		}
		assertEquals(CURRENT_DAY_BG, cellBackground(cellOf(today.get(Calendar.DAY_OF_MONTH))));
		// Sunday at place 0 and Saturday at place 6 carry the weekend colour.
		assertTrue(Arrays.equals(new boolean[]{true, false, false, false, false, false, true}, weekendPlacesOfBar()));
		// %td gives the day of month padded to two digits, such as "05".
		assertEquals(Arrays.asList(String.format("%td", today), "No events"), eventLine());
	}

	@Test
	public void tapOnADaySelectsItAndTheTitleFollows() {
		show(2026, Calendar.DECEMBER);
		// 22 December 2026 is the winter solstice, which the Festival view is expected to name.
		int[] solstice = cellOf(22);
		tap(solstice);
		assertEquals(SELECTED_DAY_BG, cellBackground(solstice));
		assertEquals("2026. 12", text(R.id.date_month));
		assertEquals("冬至", text(R.id.Festival));
		assertEquals(Arrays.asList("22", "No events"), eventLine());
		assertNotEquals(0, widget.selectedMillis);

		// a day of another month is no cell of this one: nothing changes
		tap(new int[]{5, 6});
		assertEquals(SELECTED_DAY_BG, cellBackground(solstice));
		assertEquals(Arrays.asList("22", "No events"), eventLine());
	}

	@Test
	public void swipeUpShowsTheNextMonthAndSwipeDownThePrevious() {
		Calendar next = (Calendar) today.clone();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// A drag of -100 moves up; the event line then shows the first of the new month, "01".
		swipe(-100);
		assertEquals(monthTitle(next), text(R.id.date_month));
		assertEquals("01", eventLine().get(0));
		swipe(100);
		swipe(100);
		// Two swipes down from next go back two months, to the month before the current one.
		next.add(Calendar.MONTH, -2);
		assertEquals(monthTitle(next), text(R.id.date_month));
	}

	@Test
	public void daysWithEventsCarryTheEventSign() throws InterruptedException {
		int day = otherDayThanToday();
		Calendar start = todayAt(9, 0);
		start.set(Calendar.DAY_OF_MONTH, day);
		addEvent("Meeting", start, 60);
		int[] cell = cellOf(day);
		// Polls up to 100 times, 20 ms apart (about 2 s), draining the looper each time, because
		// the event sign may appear only after loading has finished.
		for (int i = 0; i < 100 && !hasEventSign(cell); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(hasEventSign(cell));
		// day + 1 is 11 or 12, which has no event.
		assertFalse(hasEventSign(cellOf(day + 1)));
	}

	@Test
	public void eventLineShowsNoneOneOrTheCountOfSeveral() {
		String day = String.format("%td", today);
		assertEquals(Arrays.asList(day, "No events"), eventLine());
		addEvent("Dentist", todayAt(9, 30), 30);
		// With one event, the line shows its start time and its title.
		assertEquals(Arrays.asList(day, "09:30", "Dentist"), eventLine());
		addEvent("Lunch", todayAt(12, 0), 60);
		addEvent("Call", todayAt(8, 0), 15);
		// With three events, the earliest start, 08:00, is shown with the count instead of a
		// title.
		assertEquals(Arrays.asList(day, "08:00", "Events ( 3 )"), eventLine());

		// a line too narrow for any of the title shows the ellipsis alone
		View line = frame.findViewById(R.id.eventnotificationview);
		// A width of 60 px leaves no room for any of the title.
		line.layout(0, 0, 60, line.getHeight());
		assertEquals(Arrays.asList(day, "08:00", "..."), eventLine());
	}

	@Test
	public void weekStartFromTheSettingsOrdersGridColoursAndBar() {
		// As the assertions check, "2" starts weeks on Monday: Tuesday 1 December falls in column
		// 1, and the weekend takes places 5 and 6.
		setWeekStart("2");
		show(2026, Calendar.DECEMBER); // 1 December 2026 is a Tuesday
		assertEquals(1, cellOf(1)[1]);
		DrawnTexts drawn = DrawnTexts.of(grid());
		assertEquals(color(R.color.saturday_color), (int) drawn.colors.get(5));
		assertEquals(color(R.color.sunday_color), (int) drawn.colors.get(6));
		assertTrue(Arrays.equals(new boolean[]{false, false, false, false, false, true, true}, weekendPlacesOfBar()));

		// With "7", Saturday is first: Tuesday falls in column 3, and indices 7 and 8 are the
		// Saturday and Sunday of the second row.
		setWeekStart("7");
		show(2026, Calendar.DECEMBER);
		assertEquals(3, cellOf(1)[1]);
		drawn = DrawnTexts.of(grid());
		assertEquals(color(R.color.saturday_color), (int) drawn.colors.get(7));
		assertEquals(color(R.color.sunday_color), (int) drawn.colors.get(8));
		assertTrue(Arrays.equals(new boolean[]{true, true, false, false, false, false, false}, weekendPlacesOfBar()));

		// Persian weeks from Saturday: Thursday and Friday are the weekend
		Locale.setDefault(new Locale("fa"));
		drawn = DrawnTexts.of(grid());
		assertEquals(color(R.color.saturday_color), (int) drawn.colors.get(5));
		assertEquals(color(R.color.sunday_color), (int) drawn.colors.get(6));
		assertEquals(color(R.color.workday_color), (int) drawn.colors.get(7));
	}

	@Test
	public void tapsOpenTheCalendarTheAgendaAndTheEditor() {
		Activity activity = (Activity) frame.getContext();
		// A click on the month area is expected to start the calendar app's launch activity.
		frame.findViewById(R.id.month_touch).performClick();
		assertEquals("com.android.calendar.LaunchActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		frame.findViewById(R.id.eventnotificationview).performClick();
		assertEquals("android.intent.action.AGENDA", shadowOf(activity).getNextStartedActivity().getAction());

		frame.findViewById(R.id.eventnotificationbutton).performClick();
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.calendar.event.EditEventActivity", editor.getComponent().getClassName());
		// With no day selected, the editor's begin time is expected within a minute of now.
		assertTrue(Math.abs(System.currentTimeMillis() - editor.getLongExtra("beginTime", 0)) < 60000);
		// Once another day is selected, the editor starts at the widget's selectedMillis.
		tap(cellOf(otherDayThanToday()));
		frame.findViewById(R.id.eventnotificationbutton).performClick();
		assertEquals(widget.selectedMillis, shadowOf(activity).getNextStartedActivity().getLongExtra("beginTime", 0));
	}

	@Test
	public void dateChangeAndCalendarChangeGoBackToToday() {
		// Moves one month ahead first, so the return to today can be seen.
		swipe(-100);
		frame.getContext().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		idle();
		assertEquals(monthTitle(today), text(R.id.date_month));

		swipe(-100);
		// The insert notifies the events URI, which is expected to bring the widget back to this
		// month and show the new title at index 2.
		addEvent("Dentist", todayAt(9, 30), 30);
		assertEquals(monthTitle(today), text(R.id.date_month));
		assertEquals("Dentist", eventLine().get(2));
	}

	@Test
	public void hostCommandsReachTheWidget() throws ReflectiveOperationException {
		// Reads the frame's private commandHandler by reflection to check that it is the widget
		// itself.
		Field handler = CalendarWidgetFrame.class.getDeclaredField("commandHandler");
		handler.setAccessible(true);
		assertSame(widget, handler.get(frame));
	}
}
