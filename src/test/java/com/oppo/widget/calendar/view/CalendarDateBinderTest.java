/*
 * Checks the widget's date title outside the CN region. Each call builds a context for the given
 * locale, binds new title and second TextViews to CalendarDateBinder and updates them to 16
 * December 2026 (month 11 is 0-based). It then returns the title's text.
 */
package com.oppo.widget.calendar.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarDateBinderTest {

	private static String title(Locale locale) {
		Configuration configuration = new Configuration();
		configuration.setLocale(locale);
		Context context = RuntimeEnvironment.getApplication().createConfigurationContext(configuration);
		TextView title = new TextView(context);
		new CalendarDateBinder(context, title, new TextView(context))
				.updateDate(new GregorianCalendar(2026, 11, 16));
		return title.getText().toString();
	}

	@Test
	public void outsideRegionCnTheTitleFollowsTheDateOrder() {
		// Sets the system property to US for the calls below. The expected titles follow each
		// locale's date order, joined by ". ": month first for the US, day first for the UK, year
		// first for Japan.
		ShadowSystemProperties.override("persist.sys.oppo.region", "US");
		assertEquals("12. 16. 2026", title(Locale.US));
		assertEquals("16. 12. 2026", title(Locale.UK));
		assertEquals("2026. 12. 16", title(Locale.JAPAN));
	}
}
