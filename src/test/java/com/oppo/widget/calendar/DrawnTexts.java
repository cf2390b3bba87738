/*
 * A Canvas for tests. of() makes a bitmap the size of the view, has the view draw into it and
 * returns the canvas. Its three parallel lists then hold the text, the position and the paint
 * colour of each drawText call, in call order.
 */
package com.oppo.widget.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that keeps the texts that a view draws on it, with where and in which colour.
 */
public final class DrawnTexts extends Canvas {
	public final List<String> texts = new ArrayList<String>();
	public final List<float[]> places = new ArrayList<float[]>();
	public final List<Integer> colors = new ArrayList<Integer>();

	private DrawnTexts(Bitmap bitmap) {
		super(bitmap);
	}

	public static DrawnTexts of(View view) {
		DrawnTexts canvas = new DrawnTexts(
				Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		places.add(new float[]{x, y});
		colors.add(paint.getColor());
		super.drawText(text, x, y, paint);
	}
}
