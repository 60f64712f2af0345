/*
 * Applies the app typeface and a text to TextViews. getFont always returns Typeface.DEFAULT and
 * setFont does nothing, so every styled view keeps the platform default. The key overload reads
 * its text from the database through TextString.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.TextString;

/**
 * The app's typeface and text setters. No font file ships with the app, so the platform default
 * is used.
 */
public class FontSettings {

    public static void setFont(Activity activity) {
        // Nothing to load: the platform default typeface stays.
    }

    public static Typeface getFont(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * Styles the view, sets its text and returns the same view.
     */
    public static <T extends TextView> T setTextFont(T view, Context context, String text) {
        // The generic return hands back the caller's own view type, so calls can be chained
        // without a cast.
        view.setTypeface(getFont(context));
        view.setText(text);
        return view;
    }

    /**
     * The text is the stored text string of the given key.
     */
    public static <T extends TextView> T setTextFont(T view, Context context, DBInitialization db, String key) {
        // The database lookup runs on the calling thread, on every call.
        return setTextFont(view, context, TextString.textSelectByVarname(db, key).getText());
    }
}
