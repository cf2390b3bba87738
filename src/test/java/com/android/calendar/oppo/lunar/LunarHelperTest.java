/*
 * Robolectric tests under zh-rCN that pin the lunar conversion and the texts LunarHelper builds:
 * lunar dates, feasts, the year-end eve, solar terms, the 2026 days off and shifted working days,
 * and the ticket-sale notice. Month arguments differ between calls. LunarUtils and getDayString
 * take a 0-based solar month, so (2026, 1, 17) is 17 February. The other helper string methods
 * take 1-based months, as in (2026, 2, 17).
 */
package com.android.calendar.oppo.lunar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LunarHelperTest {
    private final LunarHelper mHelper = new LunarHelper(RuntimeEnvironment.getApplication());

    @Test
    public void solarToLunarAndBack() {
        int[] lunar = new int[3];
        // The lunar month comes back 1-based, while convertLunarToSolar below takes a 0-based
        // lunar month, 0 for the first.
        assertEquals(0, LunarUtils.convertSolarToLunar(lunar, 2026, 1, 17));
        assertArrayEquals(new int[] {2026, 1, 1}, lunar);
        int[] solar = new int[3];
        LunarUtils.convertLunarToSolar(new int[] {2026, 0, 1}, solar);
        assertArrayEquals(new int[] {2026, 1, 17}, solar);
    }

    @Test
    public void lunarDateText() {
        assertEquals("丙午(马)正月初一", mHelper.getLunarDateString(2026, 2, 17));
        assertEquals("正月初一", mHelper.getDayString(new Time(), 2026, 1, 17, true));
        // The English month-day text starts with a space.
        assertEquals(" 1st Month 1", mHelper.getLunarMonthDayEnglisgString(2026, 2, 17));
    }

    @Test
    public void feastsOfADay() {
        // 中秋 falls on National Day in 2020
        assertArrayEquals(new String[] {"中秋节", "国庆节"}, mHelper.getCurrentChineseFeastArray(2020, 10, 1));
        // The string array adds a third, empty slot after the day's two feasts, and the single
        // string gives only the first one, the lunar feast.
        assertArrayEquals(new String[] {"中秋节", "国庆节", ""}, mHelper.getCurrentChineseStringArray(2020, 10, 1));
        assertEquals("中秋节", mHelper.getCurrentChineseString(2020, 10, 1));
    }

    @Test
    public void publicHolidays() {
        // yearDay counts from 0, so 273 is 1 October (January to September hold 273 days). That
        // day lies in the 1001–1007 range of CalendarFeast's 2026 table, giving 1. 3 is 4 January,
        // a shifted working day, giving 2. 4 is 5 January, in neither table, giving 0.
        assertEquals(1, mHelper.getPublicHoliday(273, 2026)); // 2026-10-01
        assertEquals(2, mHelper.getPublicHoliday(3, 2026)); // 2026-01-04
        assertEquals(0, mHelper.getPublicHoliday(4, 2026));
    }

    @Test
    public void crazyTicketsDay() {
        // 2026-02-02 sells tickets for the eve, 2026-02-16
        assertEquals("今日开售除夕车票", mHelper.getCrazyTicketsDayString(32, 2026));
        assertNull(mHelper.getCrazyTicketsDayString(33, 2026));
    }

    @Test
    public void leapMonth() {
        int[] lunar = new int[3];
        // The 0-based month 6 is July. 25 July 2025 is the first day of that year's leap sixth
        // month: the call returns 6, and the array holds the plain month number 6.
        assertEquals(6, LunarUtils.convertSolarToLunar(lunar, 2025, 6, 25));
        assertArrayEquals(new int[] {2025, 6, 1}, lunar);
        assertEquals("闰六月", mHelper.getLeapLunarMonthString(LunarUtils.adjustLunarMonth(7, 6), 6));
        assertEquals("闰六月初一", mHelper.getLunarMonthDayString(2025, 7, 25));
    }

    @Test
    public void lastDayOfLunarYear() {
        assertEquals("除夕", mHelper.getCurrentChineseString(2026, 2, 16));
        int[] lunar = new int[3];
        LunarUtils.convertSolarToLunar(lunar, 2025, 0, 28);
        // 28 January 2025 is the 29th of lunar month 12 of 2024. Because it is that year's last
        // day it is still named 除夕, since getLunarFeast checks day 29 or later against the day
        // before the next new year.
        assertArrayEquals(new int[] {2024, 12, 29}, lunar);
        assertEquals("除夕", mHelper.getCurrentChineseString(2025, 1, 28));
        // month 12 of 30 days: its 29th is no eve
        assertEquals("廿九", mHelper.getCurrentChineseString(2024, 2, 8));
        assertEquals("除夕", mHelper.getCurrentChineseString(2024, 2, 9));
    }

    @Test
    public void oneFeastOfEachKind() {
        // One date each for a lunar feast, a solar term and a week-day feast. 10 May 2026 is a
        // Sunday and (10 - 1) / 7 = 1 is its week index, the second Sunday.
        assertEquals("春节", mHelper.getCurrentChineseString(2026, 2, 17));
        assertEquals("冬至", mHelper.getCurrentChineseString(2026, 12, 22));
        assertEquals("母亲节", mHelper.getCurrentChineseString(2026, 5, 10));
    }

    @Test
    public void solarTerms() {
        // items[3] is the solar term (2026-06-21 is 父亲节 too)
        assertEquals("小寒", mHelper.getFeastStrings(2026, 1, 5, false)[3]);
        assertEquals("立春", mHelper.getFeastStrings(2026, 2, 4, false)[3]);
        assertEquals("清明", mHelper.getFeastStrings(2026, 4, 5, false)[3]);
        assertEquals("夏至", mHelper.getFeastStrings(2026, 6, 21, false)[3]);
        // 3 February is the day before 立春, so no term starts on it and the slot is null.
        assertNull(mHelper.getFeastStrings(2026, 2, 3, false)[3]);
    }
}
