package com.cyvadex.common.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss") and as the screens
 * show them.
 */
public class DateUtil {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String time) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
    }

    /**
     * The date days days after date (before it when days is negative), at the same time of day.
     */
    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Compares two times "yyyy-MM-dd HH:mm[:ss]": 1 when the first is later, -1 when it is
     * earlier, 0 when they are equal or one can't be read.
     */
    public static int compare_date(String date1, String date2) {
        try {
            return Integer.signum(parse("yyyy-MM-dd HH:mm", date1)
                    .compareTo(parse("yyyy-MM-dd HH:mm", date2)));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss"; null when time has another form.
     */
    public static Date getDate(String time) {
        try {
            return parse("yyyy-MM-dd HH:mm:ss", time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "yyyy-MM-dd", the form of the server's dates. */
    public static String getFormatDate5(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** "yyyy年MM月dd日 HH:mm" for showing a start or end time; "" for no date. */
    public static String getFormatDate6(Date date) {
        return date == null ? "" : format("yyyy年MM月dd日 HH:mm", date);
    }

    /** "yyyyMMddHHmmss", used to name files. */
    public static String getFormatTime1(Date date) {
        return format("yyyyMMddHHmmss", date);
    }

    /** "yyyy-MM-dd", the date part the server compares and receives. */
    public static String getFormatTime2(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** The day of the week, e.g. "星期一". */
    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * How long ago a time "yyyy-MM-dd HH:mm[:ss]" was: "刚刚" under a minute, "N分钟前" under an
     * hour, "N小时前" under a day, "昨天" the day before, else the date "yyyy-MM-dd". A time that
     * can't be read is returned as it is.
     */
    public static String timeLogic(String time) {
        Date date;
        try {
            date = parse("yyyy-MM-dd HH:mm", time);
        } catch (ParseException e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (getFormatDate5(date).equals(getFormatDate5(addDay(new Date(), -1)))) {
            return "昨天";
        }
        return getFormatDate5(date);
    }
}
