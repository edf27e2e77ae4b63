/*
 * Spins its image one full turn per second, about its centre, without end, while the view is
 * visible. updateSpin runs again on attach and on each visibility change, and the animation is
 * cleared when the view is hidden or detached.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The loading spinner of EmptyLayout: its image turns while the view is shown.
 */
public class OwlImageView extends ImageView {

    public OwlImageView(Context context) {
        super(context);
    }

    public OwlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSpin();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing here means a later attach finds no animation and starts a fresh spin.
        clearAnimation();
        super.onDetachedFromWindow();
    }

    private void updateSpin() {
        if (getVisibility() == VISIBLE) {
            // The null check stops repeated VISIBLE calls from restarting a running spin at angle
            // 0.
            if (getAnimation() == null) {
                RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                spin.setDuration(1000);
                spin.setRepeatCount(Animation.INFINITE);
                spin.setInterpolator(new LinearInterpolator());
                startAnimation(spin);
            }
        } else {
            clearAnimation();
        }
    }
}
