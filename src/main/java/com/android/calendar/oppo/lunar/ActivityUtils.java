/*
 * Reports whether the context's current configuration locale uses the Chinese language code.
 */
package com.android.calendar.oppo.lunar;

import android.content.Context;

public class ActivityUtils {
    public static final String TAG = null;

    public ActivityUtils() {
    }

    public static boolean isChinese(Context context) {
        // Only the language part is compared, so every Chinese region variant returns true.
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
