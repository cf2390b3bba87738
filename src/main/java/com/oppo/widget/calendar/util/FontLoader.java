/*
 * Keeps one Typeface per asset path in a static map, so every later request for a path reuses the
 * font created on its first request.
 */
package com.oppo.widget.calendar.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the app's font assets, each loaded once.
 */
public final class FontLoader {
	private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

	private FontLoader() {
	}

	/**
	 * Synchronized so that two threads asking for the same new path cannot both create a Typeface
	 * and store it. Nothing ever removes entries, so each font lives as long as the class.
	 */
	public static synchronized Typeface getTypeface(Context context, String assetPath) {
		Typeface typeface = TYPEFACES.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			TYPEFACES.put(assetPath, typeface);
		}
		return typeface;
	}
}
