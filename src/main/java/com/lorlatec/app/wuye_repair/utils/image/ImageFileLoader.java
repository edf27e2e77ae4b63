package com.lorlatec.app.wuye_repair.utils.image;

import android.widget.ImageView;

import java.io.File;

/**
 * Loads a local image file into an ImageView, resized to at most maxWidth x maxHeight.
 */
public interface ImageFileLoader {

    void loadFile(File file, ImageView imageView, int maxWidth, int maxHeight);

    /**
     * As above, then reports the outcome to callback.
     */
    void loadFile(File file, ImageView imageView, int maxWidth, int maxHeight, ImageCallback callback);
}
