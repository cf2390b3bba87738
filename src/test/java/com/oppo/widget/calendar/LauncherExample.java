/*
 * Plays the launcher's role in a Robolectric run. The content providers are registered before the
 * layout is set, so any query made while its views are built finds them. The main looper is then
 * idled before measuring, so posted work has run. Measuring unconstrained and laying out at the
 * measured size gives the frame the size its layout asks for. The test draws that frame to a PNG
 * file and prints two of its texts.
 */
package com.oppo.widget.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;
import com.calendar.provider.CalendarSettingsProvider;
import com.oppo.widget.calendar.view.CalendarWidgetFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The launcher's part: registers the stand-in providers, inflates the widget's root layout into a
 * window, lays it out at widget size, draws it to target/widget.png and prints its date title and
 * festival.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class LauncherExample {

	/** Registers the providers and shows the widget's root layout at its size. */
	public static CalendarWidgetFrame host() {
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
		Robolectric.setupContentProvider(CalendarSettingsProvider.class, CalendarSettingsProvider.AUTHORITY);
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(R.layout.calendar_widget);
		CalendarWidgetFrame frame = (CalendarWidgetFrame) ((ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
		// Runs the work posted to the main looper during inflation, so the measure sees the views
		// as that work leaves them.
		shadowOf(Looper.getMainLooper()).idle();
		// UNSPECIFIED in both directions lets the frame pick its own size. A zero measured size
		// would make createBitmap in draw throw.
		frame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		frame.layout(0, 0, frame.getMeasuredWidth(), frame.getMeasuredHeight());
		return frame;
	}

	/**
	 * Renders the laid-out view into a new ARGB_8888 bitmap of its current size.
	 */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void start() throws IOException {
		CalendarWidgetFrame frame = host();
		// The path is relative to the working directory, and the target folder must exist or
		// FileOutputStream throws. The quality of 100 has no effect on lossless PNG.
		try (OutputStream out = new FileOutputStream("target/widget.png")) {
			draw(frame).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("date title: " + ((TextView) frame.findViewById(R.id.date_month)).getText());
		System.out.println("festival: " + ((TextView) frame.findViewById(R.id.Festival)).getText());
	}
}
