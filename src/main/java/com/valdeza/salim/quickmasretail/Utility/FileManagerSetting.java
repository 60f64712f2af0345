/*
 * Locates, loads and stores bitmaps on external storage. Relative names are resolved against
 * folder_name under the storage root. getImageFromFile falls back to the app's drawables, so a
 * bundled image is used until a file of that name is stored. The subfolder constants are for
 * callers to join into relative names. No method throws on a missing file; they return null or
 * false instead.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's image files, kept under folder_name on the external storage.
 */
public class FileManagerSetting {

    public static final String folder_name = "Pictures/ValdezaPos";
    /**
     * Unlike the other names this one is not final, so it can be reassigned at run time.
     */
    public static String appLogo = "logo";
    public static final String rtm_product_free = "rtm_product_free";
    public static final String rtm_free_product = "rtm_free_product";
    public static final String rtm_posm_product = "rtm_posm_product";
    public static final String rtm_crm_product = "rtm_crm_product";
    public static final String new_retail_folder = "new_retail_product";

    /**
     * The absolute path of a file under folder_name, e.g. appLogo + "/" + name.
     */
    public static String getImageFromSD(String rel) {
        return new File(new File(Environment.getExternalStorageDirectory(), folder_name), rel).getAbsolutePath();
    }

    /**
     * The stored image of that name, else the drawable of that name, else null; never throws.
     */
    public static Bitmap getImageFromFile(String name, Context context) {
        if (name == null || name.isEmpty()) return null;
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder_name), name);
        // decodeFile returns null for a file that is not a decodable image, and the drawable
        // fallback is then not tried.
        if (file.isFile()) return BitmapFactory.decodeFile(file.getPath());
        // getIdentifier returns 0 when no drawable has that name. A name with an extension, such
        // as "logo.png", never matches, because resource names carry none.
        int drawable = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return drawable == 0 ? null : BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    /**
     * The image behind a "file://" Uri text or a plain path; null when it cannot be read.
     */
    public static Bitmap getImageFromFileBase(String uriOrPath, Context context) {
        if (uriOrPath == null) return null;
        return BitmapFactory.decodeFile(uriOrPath.startsWith("file://") ? Uri.parse(uriOrPath).getPath() : uriOrPath);
    }

    /**
     * Writes the bitmap as PNG to path + ".png", making its folders; true when it was written.
     */
    public static boolean saveImageToLocation(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) return false;
        File file = new File(path + ".png");
        File folder = file.getParentFile();
        // When the folders cannot be made, the save ends with false before any file is opened.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; the result is whether
            // compress wrote the image.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
