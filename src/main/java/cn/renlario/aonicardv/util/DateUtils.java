/*
 * Formats and parses dates with java.text.SimpleDateFormat, building patterns from flag
 * combinations and a style code, and adds helpers for month length, month ranges, comparison and
 * relative time. The three getDate overloads share one scheme: style 0 joins date parts with
 * dashes, style 1 joins them with slashes, and any other value runs them together and drops the
 * colons from the time. formatDateToHowLongAgo parses through the string overload with style 0, so
 * its input must read like yyyy-MM-dd HH:mm:ss. Each call creates its own formatter, so calls
 * share no formatter state.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.text.TextUtils;

import cn.renlario.aonicardv.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间相关的计算
 */

public class DateUtils {
    /**
     * Pattern strings for formatDateTime and parseDate; getCurrentDateTime uses
     * DF_YYYY_MM_DD_HH_MM_SS.
     */
    public final static String DF_YYYY_DOT = "yyyy";
    public final static String DF_MM = "MM";
    public final static String DF_dd = "dd";
    public final static String DF_YYYY_MM_DD = "yyyy-MM-dd";
    public final static String DF_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public final static String DF_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    //2017-10-18
    public final static int FORMAT_ONE = 0;
    //2017/10/18
    public final static int FORMAT_TWO = 1;
    //20171018
    public final static int FORMAT_THREE = 2;

    /**
     * @param date
     * @param isYear
     * @param isMonth
     * @param is24HourMode
     * @param hasSecond
     * @param style        20171010 or 2017-10-10 or 2017/10/10
     * @return
     */
    public static String getDate(Date date, boolean isYear, boolean isMonth, boolean is24HourMode, boolean hasSecond, int style, boolean lang) {
        // The lang flag, not is24HourMode, picks the hour letters: HH gives 0-23, and hh gives
        // 1-12 with no AM/PM marker added.
        String hourMinutePattern;
        String hourMinuteSecondPattern;
        if (lang) {
            hourMinutePattern = "HH:mm";
            hourMinuteSecondPattern = "HH:mm:ss";
        } else {
            hourMinutePattern = "hh:mm";
            hourMinuteSecondPattern = "hh:mm:ss";
        }
        String yearMonthPattern = "yyyyMM";
        String dayPattern = "dd";
        // Style is matched against 0 and 1, the values of FORMAT_ONE and FORMAT_TWO. Every other
        // value, FORMAT_THREE included, keeps the compact yyyyMM and dd parts set above.
        if (style == 0) {
            //2017-10-18
            yearMonthPattern = "yyyy-MM";
            dayPattern = "-dd";
        } else if (style == 1) {
            //2017/10/18
            yearMonthPattern = "yyyy/MM";
            dayPattern = "/dd";
        } else {
            // The compact style also strips colons from the time, again choosing HH or hh by lang,
            // for example HHmmss.
            if (lang) {
                hourMinutePattern = "HHmm";
                hourMinuteSecondPattern = "HHmmss";
            } else {
                hourMinutePattern = "hhmm";
                hourMinuteSecondPattern = "hhmmss";
            }

        }
        // A no-argument SimpleDateFormat starts with the default locale's pattern, which stays in
        // force for any flag combination not matched below.
        SimpleDateFormat formatter = new SimpleDateFormat();

        // Only six flag combinations set a pattern. With all four flags true, style 0 and lang
        // true, the pattern is yyyy-MM-dd HH:mm:ss. With isYear alone and style 1, it is yyyy/MM.
        // With isMonth alone and style 0, only -dd is used.
        if (isYear && isMonth && is24HourMode && hasSecond) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourMinuteSecondPattern);
        } else if (isYear && isMonth && is24HourMode && !hasSecond) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourMinutePattern);
        } else if (isYear && !isMonth && !is24HourMode && !hasSecond) {
            formatter.applyPattern(yearMonthPattern);
        } else if (!isYear && isMonth && !is24HourMode && !hasSecond) {
            formatter.applyPattern(dayPattern);
        } else if (isYear && isMonth && !is24HourMode && !hasSecond) {
            formatter.applyPattern(yearMonthPattern + dayPattern);
        } else if (!isYear && !isMonth && is24HourMode && hasSecond) {
            formatter.applyPattern(hourMinuteSecondPattern);
        }
        return formatter.format(date);
    }

    /**
     * @param date         毫秒数
     * @param isYear
     * @param isMonth
     * @param is24HourMode
     * @param hasSecond
     * @param style        2017-10-10 or 2017/10/10
     * @return
     */
    public static String getDate(long date, boolean isYear, boolean isMonth, boolean is24HourMode, boolean hasSecond, int style) {
        // Unlike the Date overload, this one always uses 24-hour HH letters and takes no lang
        // flag.
        String hourMinutePattern;
        String hourMinuteSecondPattern;
        hourMinutePattern = "HH:mm";
        hourMinuteSecondPattern = "HH:mm:ss";
        String yearMonthPattern = "yyyyMM";
        String dayPattern = "dd";
        if (style == 0) {
            //2017-10-18
            yearMonthPattern = "yyyy-MM";
            dayPattern = "-dd";
        } else if (style == 1) {
            //2017/10/18
            yearMonthPattern = "yyyy/MM";
            dayPattern = "/dd";
        } else {
            hourMinutePattern = "HHmm";
            hourMinuteSecondPattern = "HHmmss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat();

        if (isYear && isMonth && is24HourMode && hasSecond) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourMinuteSecondPattern);
        } else if (isYear && isMonth && is24HourMode && !hasSecond) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourMinutePattern);
        } else if (isYear && !isMonth && !is24HourMode && !hasSecond) {
            formatter.applyPattern(yearMonthPattern);
        } else if (!isYear && isMonth && !is24HourMode && !hasSecond) {
            formatter.applyPattern(dayPattern);
        } else if (isYear && isMonth && !is24HourMode && !hasSecond) {
            formatter.applyPattern(yearMonthPattern + dayPattern);
        } else if (!isYear && !isMonth && is24HourMode && hasSecond) {
            formatter.applyPattern(hourMinuteSecondPattern);
        }
        // The long is passed straight to format; DateFormat.format(Object) accepts a Number and
        // treats it as epoch milliseconds.
        return formatter.format(date);
    }

    /**
     * Parses with the same pattern scheme as the formatting overloads, returning null for a null
     * or empty string or when parsing fails.
     */
    public static Date getDate(String dateString, boolean isYear, boolean isMonth, boolean is24HourMode, boolean hasSecond, int style) {
        try {
            if (TextUtils.isEmpty(dateString)) {
                return null;
            }
            SimpleDateFormat formatter = new SimpleDateFormat();
            Date date = null;
            String hourMinutePattern = "HH:mm";
            String hourMinuteSecondPattern = "HH:mm:ss";
            String yearMonthPattern = "yyyyMM";
            String dayPattern = "dd";
            if (style == 0) {
                //2017-10-18
                yearMonthPattern = "yyyy-MM";
                dayPattern = "-dd";
            } else if (style == 1) {
                //2017/10/18
                yearMonthPattern = "yyyy/MM";
                dayPattern = "/dd";
            } else {
                hourMinutePattern = "HHmm";
                hourMinuteSecondPattern = "HHmmss";
            }
            // This branch matches whenever year and month are set and is24HourMode is false,
            // whatever hasSecond is, so the date-only pattern wins. Unmatched combinations parse
            // with the locale default pattern.
            if (isYear && isMonth && !is24HourMode) {
                formatter.applyPattern(yearMonthPattern + dayPattern);
            } else if (isYear && isMonth && is24HourMode && !hasSecond) {
                formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourMinutePattern);
            } else if (isYear && isMonth && is24HourMode && hasSecond) {
                formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourMinuteSecondPattern);
            } else if (isYear && !isMonth && !is24HourMode && !hasSecond) {
                formatter.applyPattern(yearMonthPattern);
            } else if (!isYear && isMonth && !is24HourMode && !hasSecond) {
                formatter.applyPattern(dayPattern);
            } else if (!isYear && !isMonth && is24HourMode && hasSecond) {
                formatter.applyPattern(hourMinuteSecondPattern);
            }
            date = formatter.parse(dateString);

            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null instead of throwing when the text doesn't match. A pattern that
     * SimpleDateFormat rejects still throws IllegalArgumentException.
     */
    public static Date parseDate(String date, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        Date d = null;
        try {
            d = df.parse(date);
        } catch (ParseException e) {
        }
        return d;
    }

    /**
     * 根据年月获取当月有多少天
     * <p>
     * 只支持yyyy-MM规格格式
     * 2015-08
     * <p/>
     *
     * @param dateString 格式为 ：2015-08
     * @return
     */
    public static int getDaysByDate(String dateString) {
        // A string with no dash throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException.
        String[] date = dateString.split("-");

        int numberOfMonth = Integer.valueOf(date[1]);
        int numberOfYear = Integer.valueOf(date[0]);

        switch (numberOfMonth) {
            case 1:
                return 31;
            // This is the Gregorian leap rule. 2016 gives 29. 1900 gives 28 because it divides by
            // 100 but not by 400. 2000 gives 29 because it divides by 400.
            case 2:
                //闰年2月29天
                if ((numberOfYear % 100 != 0 && numberOfYear % 4 == 0) || numberOfYear % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
            case 3:
                return 31;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 30;
            case 7:
                return 31;
            case 8:
                return 31;
            case 9:
                return 30;
            case 10:
                return 31;
            case 11:
                return 30;
            case 12:
                return 31;
        }

        // Reached only for a month number outside 1 to 12, such as 0 or 13.
        return 30;
    }

    /**
     * 通过开始和结束日期返回期间的数据
     * <p>
     * 只支持yyyy-MM规格格式
     * 2015-08
     * <p/>
     *
     * @param startDate 格式为2015-08
     * @param endDate   格式为2015-08
     * @return
     */
    public static List<Date> getDatesBetweenTwoDate(String startDate, String endDate) {
        // The result is the start month, every month strictly before the stop, then the stop
        // month. "2015-08" to "2015-10" gives [08, 09, 10]. Equal bounds give the month once. A
        // stop before the start gives an empty list. A parse failure returns null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            Date beginDate = sdf.parse(startDate);
            Date stopDate = sdf.parse(endDate);
            List<Date> dates = new ArrayList<Date>();
            // Begin is added when it is not after stop, so equal bounds still yield one element.
            if (!beginDate.after(stopDate)) {
                dates.add(beginDate);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);
            boolean bContinue = true;
            // The calendar starts at the parsed begin, the first of its month at midnight, so each
            // step lands on the first of the next month. The loop stops at the first month that is
            // not strictly before stop.
            while (bContinue) {
                // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
                calendar.add(Calendar.MONTH, 1);
                // 测试此日期是否在指定日期之后
                if (stopDate.after(calendar.getTime())) {
                    dates.add(calendar.getTime());
                } else {
                    break;
                }
            }
            // Stop is added only when strictly after begin, because the loop never adds it; this
            // avoids a duplicate when both bounds are equal.
            if (stopDate.after(beginDate)) {
                dates.add(stopDate);
            }
            return dates;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 比较两个日期: d1晚于d2返回-1, 早于d2返回1, 相同返回0
     *
     * @param d1
     * @param d2
     * @return
     */
    public static int compareDateResult(Date d1, Date d2) {

        try {
            // A null argument throws NullPointerException here, and the catch turns it into 0, the
            // same result as for equal dates.
            if (d1.getTime() > d2.getTime()) {
                return -1;
            } else if (d1.getTime() < d2.getTime()) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    public static String formatDateToHowLongAgo(Context context, String date) {
        // Style 0 with all flags set means the text is parsed as yyyy-MM-dd HH:mm:ss.
        long timeDate = getDate(date, true, true, true, true, 0).getTime();
        long duaTime = System.currentTimeMillis() - timeDate;
        // Differences are in milliseconds with integer division. 90 minutes (5,400,000 ms) takes
        // the first branch and gives 1 plus the hour_before text. 45 minutes gives 45 plus
        // min_before. Exactly one hour, or a gap of a day or more, matches neither branch and
        // returns the input unchanged.
        if (duaTime > 60 * 60 * 1000 && duaTime < 24 * 60 * 60 * 1000) {
            return (duaTime / (60 * 60 * 1000)) + context.getResources().getString(R.string.hour_before);
        } else if (duaTime < 60 * 60 * 1000) {
            return (duaTime / (60 * 1000)) + context.getResources().getString(R.string.min_before);
        }
        return date;
    }

    public static String formatDateTime(Date dateTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(dateTime);
    }

    public static String formatDateTime(long dateTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(dateTime));
    }

    public static boolean get24HourMode(final Context context) {
        // Reads the device's 12/24-hour user setting through the Android platform helper, not
        // java.text.DateFormat.
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurrentDateTime() {
        return formatDateTime(getCurrentDate(), DF_YYYY_MM_DD_HH_MM_SS);
    }

    public static long getCurrentDateTimeNills() {
        return getCurrentDate().getTime();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * 将ddMMyy和HHmmss转成yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @param time
     * @return
     */
    public static String formatDateTime(String date, String time) {
        // Both inputs must be exactly six characters, or an empty string is returned.
        if (date.length() == 6 && time.length() == 6) {

            // Characters 0-1 give the day, 2-3 the month, and 4-5 the year after a "20" prefix. So
            // DDMMYY with time hhmmss becomes 20YY-MM-DD hh:mm:ss.
            String d = date.substring(0, 2);
            String m = date.substring(2, 4);
            String y = "20" + date.substring(4, 6);

            return y + "-" + m + "-" + d + " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        }
        return "";
    }

}
