/*
 * Formats and parses dates with SimpleDateFormat in the China locale, building a fresh formatter
 * on every call. utcToDate tries the server patterns in turn, and utcToString builds on it to turn
 * server values into display text, falling back to the raw value.
 */
package com.ixletia.manage.clubhouse.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类
 */
public final class DateUtils {

    /**
     * 日期，选择器写入及数据库保存的格式
     */
    public static final String YYYYMMDD = "yyyy-MM-dd";
    /**
     * 时间，选择器写入及数据库保存的格式
     */
    public static final String HHMM = "HH:mm";
    /**
     * 促销单号中的日期，如 ZB.CXD.2020.01.01.1
     */
    public static final String YYYYMMDD_DOT = "yyyy.MM.dd";
    /**
     * 修改时间 xgsj 的格式，与数据库已有数据一致，如 "20130909180349"
     */
    private static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    /**
     * 服务器返回的日期时间格式：时间戳、yyyy-MM-dd HH:mm:ss、日期、时间
     */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", YYYYMMDD, HHMM};

    private DateUtils() {
    }

    /**
     * 当前时间，写入 xgsj 等修改时间字段
     */
    public static String getCurrentDateFormat() {
        return getDateFormat(new Date(), YYYYMMDDHHMMSS);
    }

    public static String getDateFormat(Date date) {
        return getDateFormat(date, YYYYMMDD);
    }

    public static String getDateFormat(Date date, String pattern) {
        // A new formatter per call because SimpleDateFormat keeps parse state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析字符串，解析失败返回 null
     */
    public static Date stringToDate(String str, String pattern) {
        try {
            // Lenient by default, so out-of-range fields roll over instead of failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 得到 day 天之后（负数为之前）的日期
     */
    public static Date getDateAfter(int day, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries into month and year, e.g. 31 Jan plus 1 gives 1 Feb.
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    /**
     * 解析服务器返回的日期时间，为空或无法解析时返回 null
     */
    public static Date utcToDate(String value) {
        if (StringUtil.isNull(value)) {
            return null;
        }
        // Order matters: longer patterns come first and a match must use the whole string.
        // "2020-01-01 08:30:00" fails the first pattern at the missing T and matches the second;
        // "2020-01-01" falls through to the third; "08:30" fails yyyy at the colon and matches
        // HH:mm.
        for (String pattern : SERVER_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict mode rejects impossible values such as month 13 instead of rolling them over.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            // The index check rejects a prefix match, such as yyyy-MM-dd reading only the first
            // ten characters of a longer value.
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * 服务器返回的日期时间转为显示用的字符串，为空返回 ""，无法解析时原样返回
     */
    public static String utcToString(String value, String pattern) {
        Date date = utcToDate(value);
        // Null becomes ""; a blank or unparseable value is returned unchanged.
        return date == null ? StringUtil.returnNotNull(value) : getDateFormat(date, pattern);
    }
}
