/*
 * Formats the current moment, in the device's default time zone, as date-time or date-only text.
 */
package com.dorratia.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前日期文本
 */
public class DateManage {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss(按字符串排序即按时间排序)
     */
    public static String GetCurrentDate() {
        // A new formatter is made per call, as SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String GetCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
