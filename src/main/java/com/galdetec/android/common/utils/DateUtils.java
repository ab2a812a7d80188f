package com.galdetec.android.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类。
 * <p>
 * 服务器与本地数据库中的时间都是以秒为单位的 Unix 时间戳(int)，这里负责它与 Date、
 * 毫秒值以及各种显示格式之间的转换。
 */
public class DateUtils {

    /** 日期：2015-06-01 */
    public static final String dateFormat = "yyyy-MM-dd";
    /** 日期时间：2015-06-01 09:30 */
    public static final String dateTimeFormat = "yyyy-MM-dd HH:mm";

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /** 星期，前面带一个空格，接在日期后面显示：" 星期一" */
    public static final String DAY_PATTERN = " EEEE";
    /** 即时通讯消息的时间戳格式 */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String TIME_PATTERN = "HH:mm";
    public static final String MONTH_FORMAT = "yyyy年MM月";
    public static final String WEEKDAY_FORMAT = "EEEE";

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_MONTH = "yyyy年MM月";
    public static final String FORMAT_WEEK = "EEEE";
    public static final String FORMAT_WEEKDAY = "EEEE";
    public static final String FORMAT_APPROVE_TIME = "MM-dd HH:mm";
    public static final String FORMAT_SCHEDULE_TIME = "HH:mm";
    /** 微信消息列表的日期分组标题 */
    public static final String FORMAT_HEADER_TIME = "yyyy年MM月dd日";
    public static final String FORMAT_SEND_TIME = "HH:mm";
    public static final String FORMAT_ITEM_DATE = "MM月dd日";

    /** 不带格式参数时使用的显示格式 */
    private static final String DEFAULT_DISPLAY = "yyyy-MM-dd HH:mm";
    private static final String MONTH_DAY = "MM月dd日";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat format(String pattern) {
        // SimpleDateFormat is not thread safe, so a new one is made for every call.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * 当前时间的秒数
     */
    public static int getInt() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Date 转换为秒数
     */
    public static int getInt(Date date) {
        return (int) (date.getTime() / 1000);
    }

    /**
     * 按 pattern 解析字符串，返回秒数；无法解析时返回 0
     */
    public static int getInt(String text, String pattern) {
        Date date = getDate(text, pattern);
        return date == null ? 0 : getInt(date);
    }

    /**
     * 当前时间的毫秒数
     */
    public static long getLong() {
        return System.currentTimeMillis();
    }

    /**
     * 秒数转换为毫秒数
     */
    public static long getLong(int seconds) {
        return seconds * 1000L;
    }

    /**
     * 按 pattern 解析字符串，返回毫秒数；无法解析时返回 0
     */
    public static long getLong(String text, String pattern) {
        Date date = getDate(text, pattern);
        return date == null ? 0L : date.getTime();
    }

    /**
     * 秒数转换为 Date
     */
    public static Date getDate(Integer seconds) {
        return new Date(seconds * 1000L);
    }

    /**
     * 按 pattern 解析字符串；无法解析时返回 null
     */
    public static Date getDate(String text, String pattern) {
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String getString(String pattern) {
        return getString(new Date(), pattern);
    }

    public static String getString(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * 秒数按 pattern 格式化，null 返回空串
     */
    public static String getString(Integer seconds, String pattern) {
        if (seconds == null) {
            return "";
        }
        return getString(getDate(seconds), pattern);
    }

    /**
     * 秒数按默认格式 yyyy-MM-dd HH:mm 格式化
     */
    public static String getString(Integer seconds) {
        return getString(seconds, DEFAULT_DISPLAY);
    }

    /**
     * 秒数转换为日期字符串 yyyy-MM-dd
     */
    public static String getDateString(Integer seconds) {
        return getString(seconds, DATE_FORMAT);
    }

    /**
     * 秒数转换为月日字符串 MM月dd日
     */
    public static String getMdString(Integer seconds) {
        return getString(seconds, MONTH_DAY);
    }

    /**
     * 今天零点的秒数
     */
    public static int getTodayInt() {
        Calendar calendar = Calendar.getInstance();
        clearTime(calendar);
        return getInt(calendar.getTime());
    }

    /**
     * 当前的年、月(1-12)、日、时、分、秒
     */
    public static int[] getCurrentDateTimeIntArr() {
        Calendar calendar = Calendar.getInstance();
        return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND) };
    }

    /**
     * 两个时间(秒)相差的自然天数 to - from，按日期计算而不是按24小时计算：
     * 今天23点到明天1点相差1天。
     */
    public static int betweenDays(int from, int to) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(from * 1000L);
        clearTime(start);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(to * 1000L);
        clearTime(end);
        // Rounding absorbs the one hour of a daylight saving change.
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    /**
     * 两个时间(秒)相差的时长文字，不分先后：如 "3小时20分钟"、"45分钟"
     */
    public static String betweenMinutes(int from, int to) {
        int minutes = Math.abs(to - from) / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * 时间(秒)所在周(周一到周日)的起止日期：如 "2015-06-01 ~ 2015-06-07"
     */
    public static String getThisWeekFirstToLast(Integer seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDate(seconds));
        clearTime(calendar);
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7); Sunday belongs to the week before.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        String first = getString(calendar.getTime(), DATE_FORMAT);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        String last = getString(calendar.getTime(), DATE_FORMAT);
        return first + " ~ " + last;
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
