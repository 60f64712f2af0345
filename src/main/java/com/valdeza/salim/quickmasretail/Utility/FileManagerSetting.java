package com.valdeza.salim.quickmasretail.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * The app's image files, kept under folder_name on the external storage.
 */
public class FileManagerSetting {

    public static final String folder_name = "Pictures/ValdezaPos";
    public static String appLogo = "logo";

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
        if (file.isFile()) return BitmapFactory.decodeFile(file.getPath());
        int drawable = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return drawable == 0 ? null : BitmapFactory.decodeResource(context.getResources(), drawable);
    }
}
