/*
 * Date arithmetic for a month grid laid out in seven-column rows, plus holiday labels. Month
 * arguments are zero-based, as in java.util.Calendar, so 0 is January. Day-of-week values follow
 * Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. Everything is static except
 * getHolidays, which reads a map loaded once from the "holiday.json" asset the first time
 * getInstance runs. The empty 42-cell arrays it falls back to match six rows of seven days.
 */
package com.solvero.ecoach.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Map;

public class CalendarUtils {
    private static CalendarUtils sUtils;
    /**
     * Keys are the year followed by the zero-based month, e.g. "20240" for January 2024; this
     * stays null if the asset fails to load.
     */
    private static Map<String, int[]> sAllHolidays;

    /**
     * Synchronized, so the asset is parsed only once even when several threads call this
     * concurrently.
     */
    public static synchronized CalendarUtils getInstance(Context context) {
        if (sUtils == null) {
            sUtils = new CalendarUtils();
            initAllHolidays(context);
        }
        return sUtils;
    }

    private static void initAllHolidays(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("holiday.json");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len = 0;
            // Copies the asset one byte at a time; toString() then decodes the bytes with the
            // platform default charset.
            while ((len = inputStream.read()) != -1) {
                outputStream.write(len);
            }
            sAllHolidays = new Gson().fromJson(outputStream.toString(), new TypeToken<Map<String, int[]>>(){}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //根据年 月 获取当月的天数
    public static int getMonthDays(int year, int month) {
        // Turns the zero-based month into 1–12; any other input falls through to -1.
        month++;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                // && binds tighter than ||, so the test is (divisible by 4 and not by 100) or
                // divisible by 400: 2000 gives 29 and 1900 gives 28.
                if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                    return 29;
                }else {
                    return 28;
                }
        }
        return -1;
    }

    //根据年 月 获取一个月中第一天是星期几
    public static int getFirstDayWeek(int year, int month) {
        int dayOfWeek = 0;
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set; the time of day stays as when getInstance ran.
        calendar.set(year, month, 1);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek;
    }

    //根据起止年 月 日 获取两者相隔几个星期
    public static int getWeeksAgo(int start_year, int start_month, int start_day, int stop_year, int stop_month, int stop_day) {
        Calendar start_calendar = Calendar.getInstance();
        start_calendar.set(start_year, start_month, start_day);
        // Days since Sunday in the start week, 0 for Sunday through 6 for Saturday.
        int first_week = start_calendar.get(Calendar.DAY_OF_WEEK) - 1;

        int week = 0;
        Calendar stop_calendar = Calendar.getInstance();
        stop_calendar.set(stop_year, stop_month, stop_day);

        if (stop_calendar.getTimeInMillis() > start_calendar.getTimeInMillis()) {
            long temp_start = start_calendar.getTimeInMillis();
            long temp_stop = stop_calendar.getTimeInMillis();
            // Adding first_week measures from the Sunday that opens the start week. Example: start
            // Wednesday (3), stop 4 days later on Sunday: (4+3)/7 = 1 week.
            long m_week = (temp_stop - temp_start + first_week * 24 * 3600 * 1000) / (24 * 3600 * 1000 * 7);
            week = (int) m_week;
        }else {
            // Stop before start: the offset first_week-6 measures to the Saturday ending the start
            // week, and division truncates toward zero. Example: start Wednesday, stop the
            // Saturday 4 days earlier: (-4-3)/7 = -1.
            long month_week = ( stop_calendar.getTimeInMillis() - start_calendar.getTimeInMillis() + (first_week - 6) * 24 * 3600 * 1000) / (24 * 3600 * 1000 * 7);
            week = (int) month_week;
        }
        return week;
    }

    //根据年 月 日 获取week位于一个月中的第几行
    public static int getWeekRow(int start_year, int start_month, int day) {
        int firstDayWeek = getFirstDayWeek(start_year, start_month);
        Calendar c = Calendar.getInstance();
        c.set(start_year, start_month, day);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // A Saturday counts as the day before, so it stays in its own row. In a month starting
        // Sunday, day 7 gives (0+6)/7 = row 0, while day 8 gives row 1.
        if (dayOfWeek == Calendar.SATURDAY) {
            day = day - 1;
        }
        int weekRow = (firstDayWeek - 1 + day) / 7;

        return weekRow;
    }

    /**
     * 获取公历节日
     */
    public static String getHolidayFromSolar(int year, int month, int day) {
        String holiday = "";
        // month is zero-based here, so 0 means January; the function returns "" when no date
        // matches.
        if (month == 0 && day == 1) {// 1月1日
            holiday = "元旦";
        } else if (month == 1 && day == 14) {// 2月14日
            holiday = "情人节";
        } else if (month == 2 && day == 8) {// 3月8日
            holiday = "妇女节";
        } else if (month == 2 && day == 12) {// 3月12日
            holiday = "植树节";
        } else if (month == 3) {// 4月
            if (day == 1) {// 4月1日
                holiday = "愚人节";
            } else if (day >= 4 && day <= 6) {// 4月4日至4月6日
                // The Qingming test only runs for days 4–6. Example for 2024: 4.81+24×0.2422 =
                // 10.6228, minus iTerm 6 gives 4.6228, truncated to 4, so April 4 matches.
                if (year <= 1999) {
                    // 清明节日期公式（1999年及以前）
                    double dVal = 5.59 + (year - 1900) * 0.2422;
                    int iTerm = (year - 1900) / 4;
                    if ((int) (dVal - iTerm) == day) {
                        holiday = "清明节";
                    }
                } else {
                    // 清明节日期公式（2000年及以后）
                    double dVal = 4.81 + (year - 2000) * 0.2422;
                    int iTerm = (year - 2000) / 4;
                    if ((int) (dVal - iTerm) == day) {
                        holiday = "清明节";
                    }
                }
            }
        } else if (month == 4 && day == 1) {
            holiday = "劳动节";
        } else if (month == 4 && day == 4) {
            holiday = "青年节";
        } else if (month == 4 && day == 12) {
            holiday = "护士节";
        } else if (month == 5 && day == 1) {
            holiday = "儿童节";
        } else if (month == 6 && day == 1) {
            holiday = "建党节";
        } else if (month == 7 && day == 1) {
            holiday = "建军节";
        } else if (month == 8 && day == 10) {
            holiday = "教师节";
        } else if (month == 9 && day == 1) {
            holiday = "国庆节";
        } else if (month == 10 && day == 11) {
            holiday = "光棍节";
        } else if (month == 11 && day == 25) {
            holiday = "圣诞节";
        }
        return holiday;
    }

    /**
     * 获取指定月的节假日标记
     */
    public int[] getHolidays(int year, int month) {
        // 未找到时返回长度为42的空数组
        Map<String, int[]> allHolidays = CalendarUtils.sAllHolidays;
        int[] holidays;
        if (allHolidays != null) {
            // Builds the key by plain concatenation, e.g. year 2024 and month 9 give "20249".
            holidays = allHolidays.get("" + year + month);
            if (holidays == null) {
                holidays = new int[42];
            }
        } else {
            holidays = new int[42];
        }
        return holidays;
    }


    public static int getMonthRows(int year, int month) {
        // Cells from the grid start through the last day. Example: February 2015 starts Sunday
        // (1), so 1+28-1 = 28 → 4 rows. A 31-day month starting Saturday (7) gives 37 → 6 rows.
        int weeks = getFirstDayWeek(year, month) + getMonthDays(year, month) - 1;
        int rows = weeks % 7;
        if (rows != 0) {
            return (weeks / 7) + 1;
        }else {
            return weeks / 7;
        }
    }

    //根据起止年 月 获取相隔的月份数
    public static int getMonthsAgo(int start_year, int start_month, int stop_year, int stop_month) {
        int month = 0;
        // Signed difference: 2023/11 to 2024/1 gives 12×1 + (1-11) = 2, and swapping the arguments
        // gives -2.
        month = (stop_year - start_year) * 12 + (stop_month - start_month);
        return month;
    }
}
