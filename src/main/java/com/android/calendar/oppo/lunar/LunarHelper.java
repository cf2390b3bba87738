package com.android.calendar.oppo.lunar;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.android.calendar.CalendarFeast;
import com.oppo.util.OppoChineseDateAndSolarDate;

import java.util.ArrayList;

public class LunarHelper {
    private static final String TAG = "LunarHelper";
    private static final boolean LUNAR_HELPER_DEBUG = true;

    private final Context mContext;

    private final String Gan[];
    private final String Zhi[];
    private final String Animals[];
    private final String mChineseMonthTable[];

    private final String mChineseDayTable[];
    private final String mSolarTermTable[];
    private final String mSolarFeastTable[];
    private final String mLunarFeastTable[];
    private final String mOtherFeastTable[];
    private final String mEnglishMonth[];
    private final String mLeapMonth[];
    private final String mCrazyTicketsDays[];

    /**
     * construct.
     */
    public LunarHelper(Context context) {
        mContext = context;
        final Resources r = context.getResources();
        mLeapMonth = r.getStringArray(ResourceUtil.getArraysId(context, "chinese_leap_month"));
        Animals = r.getStringArray(ResourceUtil.getArraysId(context, "chinese_animal_year"));
        Gan = r.getStringArray(ResourceUtil.getArraysId(context, "chinese_tiangan"));
        Zhi = r.getStringArray(ResourceUtil.getArraysId(context, "chinese_dizhi"));
        mChineseMonthTable = r.getStringArray(ResourceUtil.getArraysId(context, "chinese_month_number"));
        mChineseDayTable = r.getStringArray(ResourceUtil.getArraysId(context, "chinese_day_number"));
        mSolarTermTable = r.getStringArray(ResourceUtil.getArraysId(context, "solar_term"));
        mSolarFeastTable = r.getStringArray(ResourceUtil.getArraysId(context, "solar_feast"));
        mLunarFeastTable = r.getStringArray(ResourceUtil.getArraysId(context, "lunar_feast"));
        mOtherFeastTable = r.getStringArray(ResourceUtil.getArraysId(context, "chinese_other_feast"));
        mEnglishMonth = r.getStringArray(ResourceUtil.getArraysId(context, "english_month_number"));
        mCrazyTicketsDays = r.getStringArray(ResourceUtil.getArraysId(context, "crazy_tickets_days"));

    }

    /**
     * get internale string of solar term.
     */
    private String getSolarTerm(int mYear, int mMonth, int mDay) {
        final int index = CalendarFeast.getSolarTerm(mYear, mMonth, mDay);
        ASSERT.ASSERT(index >= -1 && index < CalendarFeast.SOLAR_TERM_COUNT);
        return (index >= 0 && index < CalendarFeast.SOLAR_TERM_COUNT) ? mSolarTermTable[index] : null;
    }

    /**
     * get internale string of solar feast.
     */
    private String getSolarFeast(int mYear, int mMonth, int mDay) {
        final int index = CalendarFeast.getSolarFeast(mYear, mMonth, mDay);
        ASSERT.ASSERT(index >= -1 && index < CalendarFeast.SOLAR_FEAST_COUNT);
        return (index >= 0 && index < CalendarFeast.SOLAR_FEAST_COUNT) ? mSolarFeastTable[index] : null;
    }

    /**
     * get internal string of lunar feast.
     */
    private String getLunarFeast(int mLunarYear, int mLunarMonth, int mLunarDay) {
        final int index = CalendarFeast.getLunarFeast(mLunarYear, mLunarMonth, mLunarDay);
        ASSERT.ASSERT(index >= -1 && index < CalendarFeast.LUNAR_FEAST_COUNT);
        return (index >= 0 && index < CalendarFeast.LUNAR_FEAST_COUNT) ? mLunarFeastTable[index] : null;
    }

    /**
     * get internal string of other solar feast.
     */
    private String getOtherSolarFeast(int mYear, int mMonth, int mDay) {
        final int index = CalendarFeast.getOtherSolarFeast(mYear, mMonth, mDay);
        ASSERT.ASSERT(index >= -1 && index < CalendarFeast.OTHER_SOLAR_FEAST_COUNT);
        return (index >= 0 && index < CalendarFeast.OTHER_SOLAR_FEAST_COUNT) ? mOtherFeastTable[index] : null;
    }

    /**
     * convert lunar day to string.
     */
    private String getChineseLunarDayString(int lunarday) {
        return mChineseDayTable[lunarday - 1];
    }

    /**
     * convert lunar month to string like #month.
     */
    private String getChineseLunarMonthString(int lunarmonth) {
        final int month = (lunarmonth > 12) ? lunarmonth - 12 : lunarmonth;
        return mChineseMonthTable[month] + mLeapMonth[1];
    }

    /**
     * used for leap month string.
     * @param month input month
     * @param leapM leap month
     * @return month string
     */
    public String getLeapLunarMonthString(int month, int leapM) {
        ASSERT.ASSERT(leapM >= 0 && leapM <= 12);
        // (month - 12) because from 13 - 24
        // (1 - 12) ordinary month, so don't compare with leapMonth
        if (leapM > 0 && leapM < 13 && (month - 12) == leapM) {
            return mLeapMonth[0] + getChineseLunarMonthString(leapM);
        } else {
            return getChineseLunarMonthString(month);
        }
    }

    /**
     * used to get the string array of feast and lunar descriptions, 9 entries,
     * unused ones are null.
     * @param mYear year
     * @param mMonth month
     * @param mDay day
     * @param isShowTitleDetail isShowTitleDetail
     * @return string array.
     */
    public String[] getFeastStrings(int mYear, int mMonth, int mDay, boolean isShowTitleDetail) {
        String[] items = new String[9];

        // get lunar day, month, year
        int[] lunar = OppoChineseDateAndSolarDate.SunDateToChineseDate(mYear, mMonth, mDay);

        int leapM = OppoChineseDateAndSolarDate.GetChLeapMonth(lunar[0]);
        lunar[1] = LunarUtils.adjustLunarMonth(lunar[1], leapM);
        items[0] = getLunarFeast(lunar[0], lunar[1], lunar[2]);
        items[1] = getSolarFeast(mYear, mMonth, mDay);
        items[2] = getOtherSolarFeast(mYear, mMonth, mDay);
        items[3] = getSolarTerm(mYear, mMonth, mDay);

        if (isShowTitleDetail) {
            items[4] = getChineseLunarDayString(lunar[2]);
            items[5] = getLeapLunarMonthString(lunar[1], leapM);
            items[6] = getAnimals(lunar[0]);
            items[7] = getGanZhi(lunar[0]);
        } else {
            if (1 == lunar[2]) {
                items[4] = getLeapLunarMonthString(lunar[1], leapM);
            } else {
                items[4] = getChineseLunarDayString(lunar[2]);
            }
        }

        return items;
    }

    /**
     * used to get the festive from input solar data.
     * @param mYear year
     * @param mMonth month
     * @param mDay day
     * @return string.
     */
    public String getCurrentChineseString(int mYear, int mMonth, int mDay) {
        String[] items = getFeastStrings(mYear, mMonth, mDay, false);
        for (int i = 0; i < 5; i++) {
            if (items[i] != null) {
                return items[i];
            }
        }
        return "";
    }

    /**
     * different from getCurrentChineseString, return string array.
     * @param mYear year
     * @param mMonth month
     * @param mDay day
     * @return string array.
     */
    public String[] getCurrentChineseStringArray(int mYear, int mMonth, int mDay) {
        String[] items = getFeastStrings(mYear, mMonth, mDay, false);
        ArrayList<String> arrayStr = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            if (items[i] != null) {
                arrayStr.add(items[i]);
            }
        }
        if (arrayStr.size() == 0) {
            arrayStr.add(items[4]);
        } else {
            arrayStr.add("");
        }
        String[] feastStr = new String[arrayStr.size()];
        feastStr = arrayStr.toArray(feastStr);
        return feastStr;
    }

    /**
     * used to get only the feasts of the day as a string array.
     * @param mYear year
     * @param mMonth month
     * @param mDay day
     * @return string array.
     */
    public String[] getCurrentChineseFeastArray(int mYear, int mMonth, int mDay) {
        String[] items = getFeastStrings(mYear, mMonth, mDay, false);
        ArrayList<String> arrayStr = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            if (items[i] != null) {
                arrayStr.add(items[i]);
            }
        }
        String[] feastStr = new String[arrayStr.size()];
        feastStr = arrayStr.toArray(feastStr);
        return feastStr;
    }

    /**
     * Get ganzhi from year.
     */
    private String getGanZhi(int lunarYear) {
        final int offset = 1900;
        final int ref = 36;
        int ganzhi = lunarYear - offset + ref;
        return Gan[ganzhi % 10] + Zhi[ganzhi % 12];
    }

    /**
     * Get animals from year.
     */
    private String getAnimals(int lunarYear) {
        final int offset = 4;
        final int i = lunarYear - offset;
        return Animals[i % 12];
    }

    /**
     * used to get lunar string (yearGanZhi + year animal +
     * month).
     * @param mYear year
     * @param mMonth month
     * @param mDay day
     * @return string.
     */
    public String getLunarYearMonthFromSolar(int mYear, int mMonth, int mDay) {
        String items[] = getFeastStrings(mYear, mMonth, mDay, true);
        String lunarMonth = items[5];
        String animal = items[6];
        String ganzhi = items[7];
        String feastStr = null;
        for (int i = 0; i < 4; i++) {
            if (items[i] != null) {
                feastStr = items[i];
                break;
            }
        }
        String temp = ganzhi + "(" + animal + ")" + lunarMonth;
        if (feastStr != null) {
            temp = temp + "(" + feastStr + ")";
        }
        return temp;
    }

    /**
     * used to get the lunar detail string (yearGanZhi + year animal
     * + month + day).
     * @param mYear year
     * @param mMonth month
     * @param mDay day
     * @return string.
     */
    public String getLunarDetailFromSolar(int mYear, int mMonth, int mDay) {
        String items[] = getFeastStrings(mYear, mMonth, mDay, true);
        String lunarDay = items[4];
        String lunarMonth = items[5];
        String animal = items[6];
        String ganzhi = items[7];
        String feastStr = null;
        for (int i = 0; i < 4; i++) {
            if (items[i] != null) {
                feastStr = items[i];
                break;
            }
        }
        String temp = ganzhi + "(" + animal + ")" + lunarMonth + lunarDay;
        if (feastStr != null) {
            temp = temp + "(" + feastStr + ")";
        }
        return temp;
    }

    /**
     * used to get the lunar date string (yearGanZhi + year animal + month + day).
     */
    public String getLunarDateString(int mYear, int mMonth, int mDay) {
        String[] items = getFeastStrings(mYear, mMonth, mDay, true);
        String lunarDay = items[4];
        String lunarMonth = items[5];
        String animal = items[6];
        String ganzhi = items[7];
        String temp = ganzhi + "(" + animal + ")" + lunarMonth + lunarDay;
        return temp;
    }

    /**
     * used to get the lunar date string (month and day).
     */
    public String getLunarMonthDayString(int mYear, int mMonth, int mDay) {
        String[] items = getFeastStrings(mYear, mMonth, mDay, true);
        String lunarDate = items[4];
        String lunarMonth = items[5];
        return lunarMonth + lunarDate;
    }

    /**
     * used to get the lunar date string for english.
     */
    public String getLunarMonthDayEnglisgString(int mYear, int mMonth, int mDay) {
        String[] items = getFeastStrings(mYear, mMonth, mDay, true);
        String lunarDate = items[4];
        String lunarMonth = items[5];

        final String lunarStr = mContext.getString(ResourceUtil.getStringId(
                mContext, "chinese_month"));

        for (int i = 0; i < mChineseMonthTable.length; i++) {
            if (lunarMonth.equals(mChineseMonthTable[i] + lunarStr)) {
                lunarMonth = mEnglishMonth[i - 1];
                break;
            }
        }

        for (int j = 0; j < mChineseDayTable.length; j++) {
            if (lunarDate.equals(mChineseDayTable[j])) {
                lunarDate = Integer.toString(j + 1);
                break;
            }
        }

        return " " + lunarMonth + " " + lunarDate;
    }

    /**
     * used to get the day string of month view and day view.
     */
    public String getDayString(Time time, int mYear, int mMonth, int mDay, boolean isLunarYear) {
        String result = null;

        if (isLunarYear) {
            if (ActivityUtils
                    .isChinese(mContext)) {
                result = getLunarMonthDayString(mYear, mMonth + 1, mDay);
            } else {
                result = getLunarMonthDayEnglisgString(mYear, mMonth + 1, mDay);
            }
        } else {
            if (ActivityUtils
                    .isChinese(mContext)) {
                final String monthViewStr = mContext.getString(ResourceUtil.getStringId(mContext, "month_view"));
                final String dayViewStr = mContext.getString(ResourceUtil.getStringId(mContext, "day_view"));
                result = (mMonth + 1) + monthViewStr + mDay + dayViewStr;
            } else {
                result = " " + DateUtils.formatDateTime(mContext,
                        time.toMillis(true), DateUtils.FORMAT_NO_YEAR);
            }
        }

        return result;
    }

    /**
     * get public holiday value of the given day of year.
     */
    public int getPublicHoliday(int yearDay, int year) {
            return CalendarFeast.getPublicHoliday(yearDay, year);
    }

    /**
     * get crazy tickets day string of the given day of year, or null.
     */
    public String getCrazyTicketsDayString(int yearDay, int year) {
        int index = CalendarFeast.getCrazyTicketsDay(yearDay, year);
        return (index > -1 ? mCrazyTicketsDays[index] : null);
    }
}
