package com.lorlatec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.widget.picture.PictureSelection;

/**
 * The picked photos of a review, with the add cell, which is hidden once maxCount photos are
 * picked (6 unless set).
 */
public class EvaluatePhotoAdapter extends PictureGridAdapter {

    private int maxCount = 6;

    public EvaluatePhotoAdapter(Context context) {
        super(context);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Decodes the newly picked photos and redraws. */
    public void update() {
        reload();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = super.getView(index, convertView, parent);
        if (index == PictureSelection.bitmaps.size()) {
            view.setVisibility(index >= maxCount ? View.GONE : View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
