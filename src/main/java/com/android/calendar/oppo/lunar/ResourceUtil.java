package com.android.calendar.oppo.lunar;

import android.content.Context;

public class ResourceUtil {

    /**
     * id of the array resource of that name.
     */
    public static int getArraysId(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    /**
     * id of the string resource of that name.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
