package com.oppo.widget.calendar.util;

import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * The look of the week-day bar.
 */
public final class TitleStyle {
	final float textSize;
	/** Factor on the text size: larger on screens of low density. */
	final float textScale;
	final int weekdayColor;
	final int weekendColor;
	final Typeface typeface;
	/** Where the names stand on the bar's bitmap. */
	final RectF frame;

	public TitleStyle(float textSize, float textScale, int weekdayColor, int weekendColor,
			Typeface typeface, RectF frame) {
		this.textSize = textSize;
		this.textScale = textScale;
		this.weekdayColor = weekdayColor;
		this.weekendColor = weekendColor;
		this.typeface = typeface;
		this.frame = frame;
	}
}
