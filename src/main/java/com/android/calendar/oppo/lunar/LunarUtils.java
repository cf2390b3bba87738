package com.android.calendar.oppo.lunar;

import com.oppo.util.OppoChineseDateAndSolarDate;

public class LunarUtils {
    private static final String TAG = "LunarUtils";
    private static final boolean DEBUG = false;

    /**
     * adjust lunar year month.
     * Lunar returns 1..12 for ordinary month, 13..24 for leap month.
     * However, Lunar month 13..24 is constraint to be the leap month.
     * e.g. 12 is 12-month, 13 is only for leap 1-month.
     * 14 is only for leap 2-month.
     * If the month is leapM + 1, it is the leap month and becomes leapM + 12.
     * Later months become (month - 1).
     * @param month lunar year month
     * @param leapM  leap month
     * @return month adjusted
     */
    public static int adjustLunarMonth(int month, int leapM) {
        if (leapM > 0 && leapM < 13) {
            if (leapM + 1 == month) {
                // deal when month = leapM + 1. {if (month > leapM) ...} only
                // moves a branch
                month = leapM + 12;
            } else if (month > (leapM + 1)) {
                month--;
            }
        }
        return month;
    }

    /**
     * shift months after the leap month up by one.
     */
    public static int reverseAdjustLunarMonth(int month, int leapM) {
        if ((leapM > 0) && (month > leapM)) {
            month++;
        }
        return month;
    }

    /**
     * convert solar date to lunar date.
     * @param lunarDate output lunar date
     * @param solarYear solar year
     * @param solarMonth solar month, from 0
     * @param solarDay solar day
     * @return lunar leap month
     */
    public static int convertSolarToLunar(int[] lunarDate, int solarYear, int solarMonth, int solarDay) {

        // get lunar day, month, year
        int[] lunar = OppoChineseDateAndSolarDate.SunDateToChineseDate(solarYear, solarMonth + 1, solarDay);

        int leapM = OppoChineseDateAndSolarDate.GetChLeapMonth(lunar[0]);
        lunar[1] = LunarUtils.adjustLunarMonth(lunar[1], leapM);
        // a leap month is reported with its ordinary month number
        if (lunar[1] > 12) {
            lunar[1] = lunar[1] - 12;
        }
        if ((lunarDate != null) && (lunarDate.length >= 3)) {
            lunarDate[0] = lunar[0];
            lunarDate[1] = lunar[1];
            lunarDate[2] = lunar[2];
        }

        return leapM;
    }

    /**
     * convert lunar month delivered to solar month delivered.
     * @param lunarDate lunar date
     * @param solarDate solar date
     */
    public static void convertLunarToSolar(int[] lunarDate, int[] solarDate) {
        if ((lunarDate != null) && (lunarDate.length >= 3) && (solarDate != null) && (solarDate.length >= 3)) {
            int[] dateSolar;
            dateSolar = OppoChineseDateAndSolarDate.ChineseDateToSunDate(lunarDate[0], lunarDate[1] + 1, lunarDate[2]);
            solarDate[0] = dateSolar[0];
            solarDate[1] = dateSolar[1] - 1;
            solarDate[2] = dateSolar[2];
        }
    }

    /**
     * get the leap month of a lunar year.
     * @param lunarYear lunar year
     * @return leap month
     */
    public static int getChLeapMonth(int lunarYear) {
        return OppoChineseDateAndSolarDate.GetChLeapMonth(lunarYear);
    }
}
