package com.melreno.melrenoApp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期转字符串
     */
    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 字符串转日期。Parsing reads only as much of the text as the pattern needs, so
     * "yyyy-MM-dd" gives the midnight of that day.
     */
    public static Date stringToDate(String str, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 格式的字符串转成 pattern 格式
     */
    public static String stringToStr(String str, String pattern) throws ParseException {
        return dateToString(stringToDate(str, PATTERN), pattern);
    }
}
