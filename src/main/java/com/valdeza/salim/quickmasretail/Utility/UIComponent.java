/*
 * View helpers for images, spinners and the keyboard. Image names for Glide become URLs by joining
 * them to the img_path preference read through Apps, while backgrounds come from files or
 * drawables through FileManagerSetting. Spinner adapters built from a DBInitialization query put
 * the prompt at position 0, so index 0 means nothing is chosen. setSeletedIteamSpinner matches by
 * text against whatever the adapter holds.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bumptech.glide.Glide;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;
import java.util.List;

/**
 * Small view helpers: images (server names are resolved against the img_path preference),
 * spinner adapters and the soft keyboard.
 */
public class UIComponent {

    /**
     * Loads the image with Glide. A name without a scheme is taken as relative to img_path; a
     * null or empty name leaves the view as it is.
     */
    public static void setImageView(Context context, ImageView imageView, String image) {
        if (image == null || image.trim().isEmpty()) return;
        // Glide loads in the background and ties the request to the context's lifecycle. A blank
        // name returns earlier, so the image already in the view stays shown.
        Glide.with(context).load(imageUrl(image.trim())).into(imageView);
    }

    private static String imageUrl(String image) {
        String base = Apps.getPreferencesItem("img_path");
        // A name that already has a scheme is used unchanged, and so is every name when img_path
        // is empty.
        if (image.contains("://") || base.isEmpty()) return image;
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        // Exactly one slash joins the two parts: base "B/" with "/a.png" gives "B/a.png", and base
        // "B" with "a.png" gives the same.
        return base + (image.startsWith("/") ? "" : "/") + image;
    }

    /**
     * The stored image file or drawable of that name as the background; unchanged when there is
     * none.
     */
    public static void setLinearLayoutBackground(LinearLayout layout, String image, Context context) {
        Bitmap bitmap = FileManagerSetting.getImageFromFile(image, context);
        if (bitmap != null) layout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    /**
     * The prompt at position 0, then the column's value for every row the query returns.
     */
    public static ArrayAdapter<String> spinnerDataLoad(Context context, DBInitialization db, String col, String table,
                                                       String where, String groupBy, String prompt) {
        List<String> items = new ArrayList<>();
        items.add(prompt == null ? "" : prompt);
        // The query runs on the calling thread.
        Cursor cursor = db.getData(col, table, where, groupBy);
        if (cursor != null) {
            try {
                // When the column name is not found, getColumnIndex gives -1 and the first
                // returned column is read instead.
                int index = Math.max(cursor.getColumnIndex(col), 0);
                while (cursor.moveToNext()) {
                    String value = cursor.getString(index);
                    // A NULL cell becomes an empty entry, so entries stay in query order, shifted
                    // by one for the prompt.
                    items.add(value == null ? "" : value);
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        return spinnerDataLoad(context, items);
    }

    public static ArrayAdapter<String> spinnerDataLoad(Context context, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Selects the first item equal to the value, ignoring case; the selection is kept when none is.
     */
    public static void setSeletedIteamSpinner(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || value == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by their text ignoring case, so "cash" selects "Cash"; the prompt
            // at position 0 can match too.
            if (value.equalsIgnoreCase(String.valueOf(adapter.getItem(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when the input method service is missing.
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
