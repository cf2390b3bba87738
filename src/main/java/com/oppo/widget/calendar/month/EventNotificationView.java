/*
 * Draws one event summary in a fixed layout. The first text always comes first. For all-day events
 * the third text follows, raised above the baseline. For timed events an event sign icon comes
 * first, then the second text, then the third text flattened to one line and cut with an ellipsis
 * to fit before the right edge. setEventData stores the array and the all-day flag and requests a
 * redraw, and onDraw reads both on every pass. Both paths read indices 0 and 2, so a non-null
 * array needs at least three entries.
 */
package com.oppo.widget.calendar.month;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.oppo.widget.calendar.R;

public class EventNotificationView extends View {

	private final Resources resources;
	private String[] eventTexts = null;
	private boolean allDay = false;
	private final Drawable eventSignDrawable;

	public EventNotificationView(Context context) {
		this(context, null);
	}

	public EventNotificationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EventNotificationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resources = context.getResources();
		eventSignDrawable = resources.getDrawable(R.drawable.event_sign);
	}

	/**
	 * Returns the longest prefix p for which "..." plus p fits maxWidth, followed by "...". For
	 * "Meeting", where "...Meet" fits but "...Meeti" does not, the loop builds "...Meeti". The
	 * next check fails, so the leading "..." is removed, the last character is dropped, and the
	 * result is "Meet...".
	 */
	private static String ellipsize(String str, float maxWidth, Paint paint) {
		StringBuffer sb = new StringBuffer("...");
		int i;
		int count = str.length();
		for (i = 0; i < count; i += 1) {
			if (maxWidth >= paint.measureText(sb.toString())) {
				sb.append(str.charAt(i));
			} else {
				sb.delete(0, 3);
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				sb.append("...");
				break;
			}
		}
		// Reached only when no width check failed, so the leading placeholder is removed and the
		// whole text comes back. An empty string also ends here and returns an empty string.
		if (i == count) {
			sb.delete(0, 3);
		}
		return sb.toString();
	}
	
    public final synchronized void setEventData(final String[] eventTexts,
            final boolean allDay) {
        this.eventTexts = eventTexts;
        this.allDay = allDay;
        this.invalidate();
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		float startX = rect.left;
		float startY = rect.top;
		float endX = rect.right;
		float offsetAllEventX = resources
				.getDimension(R.dimen.view_event_notification_all_offset_x);
		float offsetAllEventY = resources
				.getDimension(R.dimen.view_event_notification_all_offset_y);
		float x1 = startX + offsetAllEventX;
		float y1 = startY + offsetAllEventY;
		float offsetIconX = resources
				.getDimension(R.dimen.view_event_notification_tag_offset_x);
		float offsetIconY = resources
				.getDimension(R.dimen.view_event_notification_tag_offset_y);
		final float offsetIconw = resources
				.getDimension(R.dimen.view_event_notification_tag_offset_w);
		final float offsetIconh = resources
				.getDimension(R.dimen.view_event_notification_tag_offset_h);
		// Only timed events get the sign icon. The text then starts after the icon offset plus
		// twice the icon width, which leaves a gap one icon wide.
		if (!allDay) {
			Rect r = new Rect();
			r.left = (int) (x1 + offsetIconX);
			r.top = (int) (y1 + offsetIconY);
			r.right = (int) (r.left + offsetIconw);
			r.bottom = (int) (r.top + offsetIconh);
			eventSignDrawable.setBounds(r);
			eventSignDrawable.draw(canvas);
			x1 += offsetIconX + 2 * offsetIconw;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int color = resources.getColor(R.color.event_notification_color);
		paint.setColor(color);
		float textsize = resources.getDimension(R.dimen.view_event_notification_text_day);
		paint.setTextSize(textsize);
		if (eventTexts != null) {
			// Later texts start 1.4 times the first text's width to the right. That width is
			// measured at the day text size, before the paint size changes.
			float widthText = paint.measureText(eventTexts[0]) * 1.4f;
			canvas.drawText(eventTexts[0], x1, y1, paint);
			if (allDay) {
				textsize = resources.getDimension(R.dimen.view_event_notification_default_text_event);
				paint.setTextSize(textsize);
				final float offsetTextY_row2 = resources.getDimension(R.dimen.view_event_notification_default_offset_y);
				// In the all-day path the second text is not drawn, and the third text is not
				// ellipsized.
				canvas.drawText(eventTexts[2], x1 + widthText, y1 - offsetTextY_row2, paint);			
			} else {
				textsize = resources.getDimension(R.dimen.view_event_notification_text_time);
				paint.setTextSize(textsize);
				canvas.drawText(eventTexts[1], x1 + widthText, y1, paint);
				textsize = resources.getDimension(R.dimen.view_event_notification_text_event);
				paint.setTextSize(textsize);
				final float offsetTextY_row2 = resources.getDimension(R.dimen.view_event_notification_offset_y);
				final float offsetTextX_end = resources.getDimension(R.dimen.view_event_notification_offset_x);
				// Line breaks become semicolons so the text draws on one line. The result is
				// written back into the array passed to setEventData.
				eventTexts[2] = eventTexts[2].replaceAll("\r\n|\n", ";");
				// The available width runs from the start of the later texts to the view's right
				// edge, less the end offset.
				canvas.drawText(ellipsize(eventTexts[2], endX - offsetTextX_end
						- (x1 + widthText), paint), x1 + widthText, y1
						- offsetTextY_row2, paint);
			}
		}
	}

}
