/*
 * Stand-in for the device framework's class of the same name, which is not in the SDK.
 * It hands the work to android.icu.util.ChineseCalendar. Lunar months are counted in order
 * through the year: the leap month is leapMonth + 1 and later months are shifted by one.
 */
package com.oppo.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class OppoChineseDateAndSolarDate {
    private static final int YEAR_OFFSET = 2637;

    private static ChineseCalendar chinese() {
        ChineseCalendar c = new ChineseCalendar(TimeZone.GMT_ZONE);
        c.clear();
        return c;
    }

    private static ChineseCalendar chinese(int lunarYear, int month, boolean leap, int day) {
        ChineseCalendar c = chinese();
        c.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + YEAR_OFFSET);
        c.set(ChineseCalendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        c.set(ChineseCalendar.DAY_OF_MONTH, day);
        return c;
    }

    /**
     * solar date (month 1-12) to {lunar year, lunar month in order, lunar day}.
     */
    public static int[] SunDateToChineseDate(int y, int m, int d) {
        GregorianCalendar g = new GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
        g.clear();
        g.set(y, m - 1, d);
        ChineseCalendar c = chinese();
        c.setTimeInMillis(g.getTimeInMillis());
        int year = c.get(ChineseCalendar.EXTENDED_YEAR) - YEAR_OFFSET;
        int month = c.get(ChineseCalendar.MONTH) + 1;
        int leapM = GetChLeapMonth(year);
        if (leapM > 0 && (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 || month > leapM)) {
            month++;
        }
        return new int[] {year, month, c.get(ChineseCalendar.DAY_OF_MONTH)};
    }

    /**
     * leap month (1-12) of the lunar year, 0 when none.
     */
    public static int GetChLeapMonth(int lunarYear) {
        ChineseCalendar c = chinese(lunarYear, 1, false, 1);
        for (int i = 0; i < 13; i++) {
            c.add(ChineseCalendar.MONTH, 1);
            if (c.get(ChineseCalendar.EXTENDED_YEAR) != lunarYear + YEAR_OFFSET) {
                break;
            }
            if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                return c.get(ChineseCalendar.MONTH) + 1;
            }
        }
        return 0;
    }

    /**
     * lunar date (month in order) to {year, month 1-12, day}.
     */
    public static int[] ChineseDateToSunDate(int lunarYear, int month, int day) {
        int leapM = GetChLeapMonth(lunarYear);
        boolean leap = leapM > 0 && month == leapM + 1;
        ChineseCalendar c = chinese(lunarYear, (leapM > 0 && month > leapM) ? month - 1 : month, leap, day);
        GregorianCalendar g = new GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
        g.setTimeInMillis(c.getTimeInMillis());
        return new int[] {g.get(Calendar.YEAR), g.get(Calendar.MONTH) + 1, g.get(Calendar.DAY_OF_MONTH)};
    }
}
