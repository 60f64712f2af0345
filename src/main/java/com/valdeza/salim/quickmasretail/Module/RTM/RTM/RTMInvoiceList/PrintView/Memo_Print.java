/*
 * Builds fixed-width text cells by padding with spaces from one shared helper.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.RTM.RTMInvoiceList.PrintView;

/**
 * Fixed-width cells for the plain-text receipts of the 32-column Bluetooth printer. Cells are
 * padded with spaces and never end in a newline; text longer than a cell is cut to its width, and
 * a centred line longer than the width is kept whole.
 */
public class Memo_Print {

    /**
     * The text centred in the width, any odd space going to the right.
     */
    public static String getDataCentralized(String text, int width) {
        String value = text == null ? "" : text;
        int space = width - value.length();
        // A value at or over the width comes back unchanged, e.g. 10 characters in width 8 stay 10
        // characters.
        if (space <= 0) return value;
        int left = space / 2;
        // AB in width 7 leaves 5 spaces: 2 on the left and 3 on the right.
        return spaces(left) + value + spaces(space - left);
    }

    public static String getDataStringString(String text, int width, boolean alignRight) {
        // Null becomes a cell of spaces only, and longer text is cut, e.g. Hello in width 3 gives
        // Hel.
        String value = text == null ? "" : text.substring(0, Math.min(width, text.length()));
        String padding = spaces(width - value.length());
        // Hi in width 5 gives three spaces then Hi when aligned right, and Hi then three spaces
        // when aligned left.
        return alignRight ? padding + value : value + padding;
    }

    private static String spaces(int count) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < count; i++) spaces.append(' ');
        return spaces.toString();
    }
}
