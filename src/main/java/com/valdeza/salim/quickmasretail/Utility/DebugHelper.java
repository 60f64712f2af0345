/*
 * Logs any value at debug level under the DebugHelper tag; null is logged as "null".
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.util.Log;

/**
 * Writes values to the debug log only; nothing reaches the screen.
 */
public class DebugHelper {

    private static final String TAG = "DebugHelper";

    public static void print(Object object) {
        Log.d(TAG, String.valueOf(object));
    }
}
