package com.lorlatec.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The bitmaps picked for the current upload, shared between the picking screen and the preview
 * screen. The list is never reassigned: callers add to it and clear it in place.
 */
public class SelectedPhotos {

    public static List<Bitmap> photos = new ArrayList<Bitmap>();

    private SelectedPhotos() {
    }
}
