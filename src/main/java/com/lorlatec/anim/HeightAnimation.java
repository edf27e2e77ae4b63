package com.lorlatec.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view in or out of its parent by animating its bottom margin from one value to another
 * (e.g. 0 to minus its height folds it away under the view below it).
 */
public class HeightAnimation extends Animation {

    private final View view;
    private final int fromMargin;
    private final int toMargin;

    /**
     * @param durationMillis length of the animation
     * @param fromMargin     bottom margin at the start, in pixels
     * @param toMargin       bottom margin at the end, in pixels
     */
    public HeightAnimation(View view, int durationMillis, int fromMargin, int toMargin) {
        this.view = view;
        this.fromMargin = fromMargin;
        this.toMargin = toMargin;
        setDuration(durationMillis);
        setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin =
                    fromMargin + (int) ((toMargin - fromMargin) * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
