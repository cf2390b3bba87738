package com.android.calendar;

import com.oppo.util.OppoChineseDateAndSolarDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Solar terms, feasts, public holidays and ticket-sale days; indices match the lunar.xml arrays.
 */
public class CalendarFeast {
    private static final long DAY = 86400000L;

    /** month * 100 + day of solar_feast. */
    private static final int[] SOLAR_FEASTS = {101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1224, 1225};
    /** lunar month * 100 + day of lunar_feast; 除夕 comes last. */
    private static final int[] LUNAR_FEASTS = {101, 115, 202, 505, 707, 715, 815, 909, 1208, 1223};
    /** month, day of week, week of month (from 0) of chinese_other_feast. */
    private static final int[][] OTHER_FEASTS = {{5, Calendar.SUNDAY, 1}, {6, Calendar.SUNDAY, 2},
            {11, Calendar.THURSDAY, 3}};
    /** 2026 State Council schedule: pairs of first and last day off, then shifted working days. */
    private static final int[] OFF_2026 = {101, 103, 215, 223, 404, 406, 501, 505, 619, 621, 925, 927, 1001, 1007};
    private static final int[] WORK_2026 = {104, 214, 228, 509, 920, 1010};
    private static final int TICKET_DAYS = 7;
    private static final int PRESALE_DAYS = 14;

    public static final int SOLAR_TERM_COUNT = 24;
    public static final int SOLAR_FEAST_COUNT = SOLAR_FEASTS.length;
    public static final int LUNAR_FEAST_COUNT = LUNAR_FEASTS.length + 1;
    public static final int OTHER_SOLAR_FEAST_COUNT = OTHER_FEASTS.length;

    private static Calendar utc(int y, int m, int d) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    private static long epochDay(int y, int m, int d) {
        return utc(y, m, d).getTimeInMillis() / DAY;
    }

    /**
     * apparent solar longitude in degrees (Meeus, low accuracy) at the julian day.
     */
    private static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double l = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        return ((l % 360) + 360) % 360;
    }

    /**
     * index of the solar term on that day in China time (UTC+8), or -1.
     */
    public static int getSolarTerm(int y, int m, int d) {
        // julian day of the Beijing midnight starting the day
        double jd = 2440587.5 + epochDay(y, m, d) - 8 / 24.0;
        double start = sunLongitude(jd);
        double end = sunLongitude(jd + 1);
        if (end < start) {
            end += 360;
        }
        int k = (int) Math.floor(end / 15);
        // 285 degrees (小寒) is index 0
        return k != (int) Math.floor(start / 15) ? (k + 5) % SOLAR_TERM_COUNT : -1;
    }

    private static int indexOf(int[] table, int value) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * index of the fixed-date feast, or -1.
     */
    public static int getSolarFeast(int y, int m, int d) {
        return indexOf(SOLAR_FEASTS, m * 100 + d);
    }

    /**
     * index of the lunar feast (month as adjustLunarMonth gives it), or -1.
     */
    public static int getLunarFeast(int lunarY, int lunarM, int lunarD) {
        if (lunarM == 12 && lunarD >= 29) {
            // 除夕: the day before the next lunar new year
            int[] s = OppoChineseDateAndSolarDate.ChineseDateToSunDate(lunarY + 1, 1, 1);
            Calendar eve = utc(s[0], s[1], s[2]);
            eve.add(Calendar.DAY_OF_MONTH, -1);
            if (OppoChineseDateAndSolarDate.SunDateToChineseDate(eve.get(Calendar.YEAR),
                    eve.get(Calendar.MONTH) + 1, eve.get(Calendar.DAY_OF_MONTH))[2] == lunarD) {
                return LUNAR_FEASTS.length;
            }
        }
        return indexOf(LUNAR_FEASTS, lunarM * 100 + lunarD);
    }

    /**
     * index of the feast on a week day of a month (母亲节, 父亲节, 感恩节), or -1.
     */
    public static int getOtherSolarFeast(int y, int m, int d) {
        int weekDay = utc(y, m, d).get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < OTHER_FEASTS.length; i++) {
            if (OTHER_FEASTS[i][0] == m && OTHER_FEASTS[i][1] == weekDay && OTHER_FEASTS[i][2] == (d - 1) / 7) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 1 a public-holiday day off, 2 a shifted working day, else 0; yearDay from 0.
     */
    public static int getPublicHoliday(int yearDay, int year) {
        if (year != 2026) {
            return 0;
        }
        Calendar c = utc(year, 1, 1);
        c.set(Calendar.DAY_OF_YEAR, yearDay + 1);
        int md = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < OFF_2026.length; i += 2) {
            if (md >= OFF_2026[i] && md <= OFF_2026[i + 1]) {
                return 1;
            }
        }
        return indexOf(WORK_2026, md) >= 0 ? 2 : 0;
    }

    /**
     * index k - 1 when tickets for k days before the Spring Festival go on sale that day, else -1.
     */
    public static int getCrazyTicketsDay(int yearDay, int year) {
        long day = epochDay(year, 1, 1) + yearDay;
        for (int lunarY = year; lunarY <= year + 1; lunarY++) {
            int[] s = OppoChineseDateAndSolarDate.ChineseDateToSunDate(lunarY, 1, 1);
            long ahead = epochDay(s[0], s[1], s[2]) - day - PRESALE_DAYS - 1;
            if (ahead >= 0 && ahead < TICKET_DAYS) {
                return (int) ahead;
            }
        }
        return -1;
    }
}
