package com.lorlatec.adapter;

import android.content.Context;

/**
 * The picked photos of a repair report, with the add cell (see {@link PictureGridAdapter}).
 */
public class PhotoAdapter extends PictureGridAdapter {

    public PhotoAdapter(Context context) {
        super(context);
    }

    /** Decodes the newly picked photos and redraws. */
    public void refresh() {
        reload();
    }
}
