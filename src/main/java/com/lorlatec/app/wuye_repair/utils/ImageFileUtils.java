package com.lorlatec.app.wuye_repair.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and folder of photos taken or cropped by BasePhotoActivity.
 */
public class ImageFileUtils {

    private ImageFileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A new file name such as "IMG_20200102_083000_123.jpg".
     */
    public static String createImageName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * The photo folder, created when missing, with a trailing "/": the app's external pictures
     * directory, or its files directory when no external storage is mounted.
     */
    public static String getImageDir() {
        Context context = AppUtils.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
