/*
 * Turns doubles into display texts and reformats yyyy-MM-dd HH:mm:ss texts into other patterns,
 * all through one private parse that also accepts a bare date. Every pattern gets a fresh, strict,
 * US-locale SimpleDateFormat, so no formatter is shared between calls or threads. Texts that fail
 * to parse are passed back unchanged or counted as zero hours.
 */
package com.valdeza.salim.quickmasretail.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and date texts for display. Amounts are plain "%.2f" texts (no grouping, '.' as the
 * decimal point) so they can be parsed back; dates come in as yyyy-MM-dd HH:mm:ss.
 */
public class Formatter {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * Rounded half up, e.g. 18.5175 gives "18.52".
     */
    public static String twoDigitAfterDecimal(double value) {
        // Locale.US is fixed, so a device set to a comma-decimal locale still gets "3.50", not
        // "3,50".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The nearest whole number, e.g. 15.0 gives "15".
     */
    public static String rounded(double value) {
        // Math.round rounds halves upward, so 2.5 gives "3" and -2.5 gives "-2"; NaN gives "0".
        return String.valueOf(Math.round(value));
    }

    public static String rounded(int value) {
        return String.valueOf(value);
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss, the format of the parking times.
     */
    public static String getCurrentDateTime2() {
        return formatter(DATE_TIME).format(new Date());
    }

    /**
     * The hours between two yyyy-MM-dd HH:mm:ss times, every started hour counted (1 h 1 s gives
     * 2); 0 when "to" is not after "from" or either text is not such a time.
     */
    public static long hrCalculate(String from, String to) {
        Date start = parse(from);
        Date end = parse(to);
        // Equal times return 0 here and never reach the division.
        if (start == null || end == null || !end.after(start)) return 0;
        // E.g. 10:00:00 to 12:00:00 is 7200000 ms, exactly 2.0, so 2; 10:00:00 to 10:30:00 is 0.5,
        // rounded up to 1.
        return (long) Math.ceil((end.getTime() - start.getTime()) / 3600000.0);
    }

    /**
     * E.g. "2024-03-05 14:30:00" gives "05 Mar 2024".
     */
    public static String stringToMonth(String dateTime) {
        return reformat(dateTime, "dd MMM yyyy");
    }

    /**
     * E.g. "2024-03-05 14:30:00" gives "Mar 2024".
     */
    public static String stringToMonths(String dateTime) {
        return reformat(dateTime, "MMM yyyy");
    }

    /**
     * E.g. "2024-03-05 14:30:00" gives "05 Mar 2024 02:30 PM".
     */
    public static String stringToDateTimeHalf(String dateTime) {
        return reformat(dateTime, "dd MMM yyyy hh:mm a");
    }

    /**
     * E.g. "2024-03-05 14:30:00" gives "05-03-2024".
     */
    public static String stringToDate(String dateTime) {
        return reformat(dateTime, "dd-MM-yyyy");
    }

    /**
     * Text that is not a date (such as "0000-00-00 00:00:00") is returned unchanged.
     */
    private static String reformat(String dateTime, String pattern) {
        Date date = parse(dateTime);
        // The input is kept only when parsing fails, so a null input also comes back as null.
        return date == null ? dateTime : formatter(pattern).format(date);
    }

    /**
     * A yyyy-MM-dd HH:mm:ss or a bare yyyy-MM-dd text, else null.
     */
    private static Date parse(String dateTime) {
        if (dateTime == null) return null;
        String text = dateTime.trim();
        try {
            return formatter(DATE_TIME).parse(text);
        } catch (ParseException e) {
            try {
                // SimpleDateFormat.parse reads only a leading match, so without the length check a
                // text such as "2024-03-05 14" would pass as a date. Only an exact ten-character
                // date falls back to this pattern.
                return text.length() == DATE.length() ? formatter(DATE).parse(text) : null;
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects impossible fields, such as month 0 or "2024-02-30", instead of
        // rolling them into another date.
        formatter.setLenient(false);
        return formatter;
    }
}
