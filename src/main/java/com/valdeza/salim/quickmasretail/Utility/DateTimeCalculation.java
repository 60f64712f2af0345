/*
 * Formats and parses the app's date texts. Every call builds a new strict SimpleDateFormat in
 * Locale.US, so no formatter is shared between threads and digits are always ASCII. The pattern
 * constants are the one place that fixes the stored form. Because the fields are fixed-width and
 * run from year to second, comparing the texts as text gives time order.
 */
package com.valdeza.salim.quickmasretail.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The date texts stored in the database and compared as text: dates are yyyy-MM-dd and date-times
 * yyyy-MM-dd HH:mm:ss.
 */
public class DateTimeCalculation {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDate() {
        return format(DATE, new Date());
    }

    public static String getCurrentDateTime() {
        return format(DATE_TIME, new Date());
    }

    /**
     * Now as yyyyMMdd_HHmmss, safe inside a file name.
     */
    public static String getCurrentTimeStamp() {
        return format("yyyyMMdd_HHmmss", new Date());
    }

    /**
     * The day that the text starts with (yyyy-MM-dd, anything after it is ignored); today when the
     * text is not such a date.
     */
    public static GregorianCalendar getCalender(String date) {
        GregorianCalendar calendar = new GregorianCalendar();
        if (date == null) return calendar;
        try {
            // Parsing stops where the pattern ends, so a trailing time is ignored. The calendar is
            // then set to midnight of that day in the default time zone.
            calendar.setTime(formatter(DATE).parse(date.trim()));
        } catch (ParseException e) {
            // Not a date: today stays.
        }
        return calendar;
    }

    public static String getDate(Calendar calendar) {
        return format(DATE, calendar.getTime());
    }

    /**
     * The date part of a yyyy-MM-dd HH:mm:ss text; any other text, null included, is returned as
     * it is.
     */
    public static String getDate(String dateTime) {
        if (dateTime == null) return null;
        try {
            // The whole pattern must match from the start. A text holding only a date fails and is
            // returned untrimmed.
            return format(DATE, formatter(DATE_TIME).parse(dateTime.trim()));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    public static String getDateTime(Calendar calendar) {
        return format(DATE_TIME, calendar.getTime());
    }

    private static String format(String pattern, Date date) {
        return formatter(pattern).format(date);
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        // Out-of-range fields such as month 13 are rejected instead of being rolled into the next
        // year.
        formatter.setLenient(false);
        return formatter;
    }
}
