package com.android.calendar.oppo.lunar;

import android.content.Context;

public class ActivityUtils {
    public static final String TAG = null;

    public ActivityUtils() {
        throw new Error("Unresolved compilation problems: \n\tThe import android.os.SystemProperties cannot be resolved\n\tandroid.annotation.OppoHook cannot be resolved to a type\n\tThe attribute level is undefined for the annotation type OppoHook\n\tandroid.annotation.OppoHook cannot be resolved to a variable\n\tThe attribute property is undefined for the annotation type OppoHook\n\tandroid.annotation.OppoHook cannot be resolved to a variable\n\tThe attribute note is undefined for the annotation type OppoHook\n\tSystemProperties cannot be resolved\n");
    }

    public static boolean isChinese(Context context) {
        throw new Error("Unresolved compilation problems: \n\tandroid.annotation.OppoHook cannot be resolved to a type\n\tThe attribute level is undefined for the annotation type OppoHook\n\tandroid.annotation.OppoHook cannot be resolved to a variable\n\tThe attribute property is undefined for the annotation type OppoHook\n\tandroid.annotation.OppoHook cannot be resolved to a variable\n\tThe attribute note is undefined for the annotation type OppoHook\n\tSystemProperties cannot be resolved\n");
    }
}
