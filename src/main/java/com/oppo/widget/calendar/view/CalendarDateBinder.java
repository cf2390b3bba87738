/*
 * Fills two text views for a chosen day: a numeric solar date and, in the CN region when a lunar
 * helper exists, the day's first Chinese festival name. The date layout depends on a system region
 * property and the user's date order. Outside CN, a flag in a properties file can add 543 to the
 * year.
 */
package com.oppo.widget.calendar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemProperties;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.android.calendar.oppo.lunar.LunarHelper;
import com.oppo.widget.calendar.util.FontLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

public final class CalendarDateBinder {
	private Context context = null;
	private TextView solarDateView;
	private TextView festivalView;
	private LunarHelper lunarHelper;

	@SuppressWarnings("deprecation")
	public CalendarDateBinder(Context context, View solarDateView, View festivalView) {
		this.context = context;
		this.solarDateView = (TextView)solarDateView;
		this.festivalView = (TextView)festivalView;
		// The lunar helper is built only when the default locale's country is CN or TW at
		// construction time, and later locale changes do not rebuild it.
		String country = Locale.getDefault().getCountry();
		if (country.equals("CN") || country.equals("TW")) {
			lunarHelper = new LunarHelper(this.context);
		} else {
			lunarHelper = null;
		}
	}

	public final void updateDate(Calendar calendar) {
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		StringBuilder stringBuilder = new StringBuilder();
		String order = new String(DateFormat.getDateFormatOrder(context));
		String region = SystemProperties.get("persist.sys.oppo.region", "CN");
		// In the CN region only the year and month appear, and the zero-based month is shown plus
		// one, so index 2 prints as 3.
		if ("CN".equals(region)) {
			stringBuilder.append(year).append(". ").append(month + 1);
		} else {
			if (CalendarDateBinder.isThaiCalendarEnabled()) {
				year += 543;
			}
			// Mdy and dMy from the user's date order pick those layouts, and any other order falls
			// back to year first.
			if (order.equals("Mdy")) {
				stringBuilder.append(month + 1).append(". ").append(day).append(". ").append(year);
			} else if (order.equals("dMy")) {
				stringBuilder.append(day).append(". ").append(month + 1).append(". ").append(year);
			} else {
				stringBuilder.append(year).append(". ").append(month + 1).append(". ").append(day);
			}
		}
		Typeface font = FontLoader.getTypeface(context, "fonts/Roboto-Regular.ttf");
		solarDateView.getPaint().setTypeface(font);

		// The festival view is left untouched when the helper is absent or the region is not CN,
		// so it keeps any earlier text; a null or empty festival array writes an empty string.
		if ((lunarHelper != null) && ("CN".equals(region))) {
			String[] festivals = lunarHelper.getCurrentChineseFeastArray(year, month + 1, day);
			String chineseCalendarDate = (festivals == null || festivals.length <= 0)
					? ""
					: festivals[0];
			festivalView.setText(chineseCalendarDate);
		}
		solarDateView.setText(stringBuilder.toString());
	}

	/**
	 * Any failure to open, read or parse the file, including its absence, leaves the flag false,
	 * and only the exact value true turns the shift on.
	 */
	private static boolean isThaiCalendarEnabled() {
		String flag = "false";
		Properties properties = new Properties();
		FileInputStream in = null;
		try {
			File persistFile = new File("/data/thaicalendar/enable_state.properties");
			in = new FileInputStream(persistFile);
			properties.load(in);
			flag = properties.getProperty("key_thai_calendar_enable_state", "false");
		} catch (Exception e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return flag.equals("true");
	}
}
