// Small stand-in for the spinner date picker library (com.tsongkha.spinnerdatepicker), written for
// this project because the library is not served by any registry here. It wraps the platform's
// android.app.DatePickerDialog; the listener gets the year, the 0-based month and the day.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final android.app.DatePickerDialog dialog;

    DatePickerDialog(Context context, final OnDateSetListener listener, int year, int monthOfYear,
            int dayOfMonth) {
        dialog = new android.app.DatePickerDialog(context, (view, y, m, d) -> {
            if (listener != null) {
                // Listeners get a new, empty DatePicker here, not the widget on screen as in the
                // library.
                listener.onDateSet(new DatePicker(), y, m, d);
            }
        }, year, monthOfYear, dayOfMonth);
    }

    public void show() {
        dialog.show();
    }
}
