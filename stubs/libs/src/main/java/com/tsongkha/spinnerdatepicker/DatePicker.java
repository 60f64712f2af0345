// Small stand-in for the spinner date picker library (com.tsongkha.spinnerdatepicker), written for
// this project because the library is not served by any registry here. The app only uses this
// class as the type of the first OnDateSetListener parameter, so it carries nothing.
package com.tsongkha.spinnerdatepicker;

/**
 * The library's DatePicker is a widget; this one is no view at all.
 */
public class DatePicker {

    DatePicker() {
    }
}
