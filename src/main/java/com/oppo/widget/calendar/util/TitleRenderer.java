/*
 * Draws week-day names onto a bitmap. create reads the localised Sunday and Saturday names from
 * the weekdays array. drawWeekdays then splits the style's frame into equal cells, centres one
 * name in each cell and colours it by whether its text equals either weekend name. Because the
 * caller picks the order, the weekend colour follows the text and not the column.
 */
package com.oppo.widget.calendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.oppo.widget.calendar.R;

/**
 * Draws the week-day names on the bar's bitmap.
 */
public final class TitleRenderer {
	private final Canvas canvas;
	private final TitleStyle style;
	private final String sunday;
	private final String saturday;

	private TitleRenderer(Bitmap bitmap, TitleStyle style, String sunday, String saturday) {
		this.canvas = new Canvas(bitmap);
		this.style = style;
		this.sunday = sunday;
		this.saturday = saturday;
	}

	public static TitleRenderer create(Bitmap bitmap, TitleStyle style, Context context) {
		String[] weekdays = context.getResources().getStringArray(R.array.weekdays);
		return new TitleRenderer(bitmap, style, weekdays[0], weekdays[6]);
	}

	/**
	 * Draws the names in the given order evenly across the frame, Saturday and Sunday in the
	 * weekend colour.
	 */
	public final void drawWeekdays(String[] names) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(style.typeface);
		paint.setTextSize(style.textSize * style.textScale);
		paint.setTextAlign(Paint.Align.CENTER);
		// Example: 7 names on a frame 700 wide give cells 100 wide, so name i is centred at left +
		// 100 * (i + 0.5).
		float cellWidth = style.frame.width() / names.length;
		// ascent is negative, so subtracting half of ascent + descent puts the middle of the text
		// on the frame's centre line.
		float baseline = style.frame.centerY() - (paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < names.length; i++) {
			// A null entry leaves its cell empty, but the following names keep their columns.
			if (names[i] == null) {
				continue;
			}
			boolean weekend = names[i].equals(sunday) || names[i].equals(saturday);
			paint.setColor(weekend ? style.weekendColor : style.weekdayColor);
			canvas.drawText(names[i], style.frame.left + cellWidth * (i + 0.5f), baseline, paint);
		}
	}
}
