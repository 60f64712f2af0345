// Small stand-in for the Toasty library (es.dmoral.toasty), written for this project because the
// library is not served by any registry here. It only has the members the app calls, and shows
// plain Android toasts: no colours and no icons (the withIcon flag is accepted and ignored).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, LENGTH_SHORT, true);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return info(context, message, duration, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return success(context, message, duration, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    // Any duration other than LENGTH_SHORT (callers sometimes pass a literal 1) means a long toast.
    private static Toast make(Context context, CharSequence message, int duration) {
        // Toasty passes the duration to Android's Toast unchanged, and Android keeps a toast long
        // only for LENGTH_LONG, so a value such as 3500 is short there but long in this stub.
        int length = duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        return Toast.makeText(context, message, length);
    }
}
