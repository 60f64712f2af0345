/*
 * Converts typed text to an int or a double, giving 0 for blank or malformed input.
 */
package com.valdeza.salim.quickmasretail.Utility;

/**
 * Number parsing for user-typed text: surrounding spaces are ignored and anything that is not a
 * number, null included, gives 0.
 */
public class TypeConvertion {

    public static int parseInt(String text) {
        if (text == null) return 0;
        try {
            // " 12 " gives 12; "12.5", "" and values beyond the int range give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String text) {
        if (text == null) return 0;
        try {
            // Double.parseDouble also accepts forms such as "1e3", giving 1000.0, and "NaN".
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
