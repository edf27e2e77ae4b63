package com.lorlatec.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * An image the user can pinch to zoom and drag (a PhotoView).
 */
public class ZoomableImageView extends PhotoView {

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
