/*
 * Converts between dates, timestamps and display strings using Calendar and SimpleDateFormat in
 * the device's default time zone, with a new formatter or Calendar made on each call. The two
 * month helpers count differently: nGetMonth returns 1 to 12, while getMonth returns Calendar's 0
 * to 11.
 */
package com.solvero.ecoach.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 秒数转倒计时 "HH:mm:ss"
     */
    public static String change(long second) {
        // Hours are not wrapped at 24, e.g. 3725 seconds gives 1 h, 2 min, 5 s, shown as
        // "01:02:05", and 360000 seconds gives "100:00:00".
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * 秒级时间戳转 "yyyy-MM-dd HH:mm"
     */
    public static String getDateBySecond(int second) {
        // Multiplying by 1000L works in long arithmetic; an int product would overflow for any
        // timestamp past about 2.1 million seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(second * 1000L));
    }

    /**
     * 第一个日期是否晚于第二个（"yyyy-MM-dd"）
     */
    public static boolean isDateOneBigger(String str1, String str2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Equal dates return false, since after is strict; if either string fails to parse,
            // the catch also returns false.
            return sdf.parse(str1).after(sdf.parse(str2));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int nGetYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /**
     * 月份，从 1 开始
     */
    public static int nGetMonth(Date date) {
        return get(date, Calendar.MONTH) + 1;
    }

    public static int nGetDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * 两位小时 "HH"
     */
    public static String nGetHour(Date date) {
        return new SimpleDateFormat("HH", Locale.CHINA).format(date);
    }

    /**
     * 两位分钟 "mm"
     */
    public static String nGetMin(Date date) {
        return new SimpleDateFormat("mm", Locale.CHINA).format(date);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，从 0 开始（直接用于 Calendar.set）
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private static int get(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
