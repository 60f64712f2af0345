/*
 * Hides or shows the soft keyboard for the view that has focus in the activity.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // showSoftInput needs the view that will take the input, so nothing is shown when no view
        // has focus.
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT does not force the keyboard; the system may decline, for example when a
        // hardware keyboard is attached.
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
