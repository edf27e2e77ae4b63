/*
 * Attaches a swipe-back layout to one activity when its callback enables swipe-back, and passes
 * slide events from that layout back to the callback. The start and finish methods hide the
 * keyboard first and then apply a matching transition animation. The fluent setters pass settings
 * on to the layout and do nothing when swipe-back was off at construction, because the layout then
 * stays null; navigation works either way.
 */
package com.lorlatec.app.wuye_repair.swipebacklayout;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.view.View;

import com.lorlatec.R;

public class SwipeBackHelper {
    private Activity activity;
    /**
     * Null when swipe-back was disabled at construction; every setter and isSwipeBackActive check
     * for that.
     */
    private BGASwipeBackLayout swipeBackLayout;
    private SwipeBackCallback callback;

    /**
     * The callback is asked only once, here, so if isSwipeBackEnabled later turns true no layout
     * is created; enableSwipeBack can only toggle an existing layout.
     */
    public SwipeBackHelper(Activity activity, final SwipeBackCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initSwipeBackLayout();
    }

    private void initSwipeBackLayout() {
        if (callback.isSwipeBackEnabled()) {
            swipeBackLayout = new BGASwipeBackLayout(activity);
            swipeBackLayout.attachToActivity(activity);
            swipeBackLayout.setPanelSlideListener(new BGASwipeBackLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    // Below an offset of 0.03, the first 3% of the slide, each slide event hides
                    // the keyboard before the progress is passed on.
                    if (slideOffset < 0.03) {
                        KeyboardUtils.hideKeyboard(activity);
                    }
                    callback.onSwipeProgress(slideOffset);
                }

                @Override
                public void onPanelOpened(View panel) {
                    callback.onSwipeBackClosed();
                }

                @Override
                public void onPanelClosed(View panel) {
                    callback.onSwipeBackOpened();
                }
            });
        }
    }

    /**
     * 设置是否启用侧滑
     *
     * @param swipeBackEnable 是否启用侧滑
     */
    public SwipeBackHelper enableSwipeBack(boolean swipeBackEnable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeBackEnable(swipeBackEnable);
        }
        return this;
    }

    /**
     * 设置是否只有左侧边缘才可以拖动
     */
    public SwipeBackHelper onlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setIsOnlyTrackingLeftEdge(isOnlyTrackingLeftEdge);
        }
        return this;
    }

    /**
     * 设置侧滑是否采取微信的样式
     */
    public SwipeBackHelper weChatStyle(boolean isWeChatStyle) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setIsWeChatStyle(isWeChatStyle);
        }
        return this;
    }

    /**
     * 设置阴影资源 id
     */
    public SwipeBackHelper shadowResId(@DrawableRes int shadowResId) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setShadowResId(shadowResId);
        }
        return this;
    }

    /**
     * 设置是否显示阴影
     */
    public SwipeBackHelper needShowShadow(boolean isNeedShowShadow) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setIsNeedShowShadow(isNeedShowShadow);
        }
        return this;
    }

    /**
     * 设置阴影区域的透明度是否根据滑动的距离渐变
     */
    public SwipeBackHelper shadowAlphaGradient(boolean isFade) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setIsShadowAlphaGradient(isFade);
        }
        return this;
    }

    /**
     * 设置触发释放后自动滑动返回的阈值
     */
    public SwipeBackHelper swipeBackThreshold(@FloatRange(from = 0.0f, to = 1.0f) float threshold) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeBackThreshold(threshold);
        }
        return this;
    }

    /**
     * 滑动返回是否可用
     */
    public boolean isSwipeBackActive() {
        // Reports whether the layout is sliding right now, and false when there is no layout.
        return swipeBackLayout != null ? swipeBackLayout.isSliding() : false;
    }

    /**
     * 使用默认的入场动画和出场动画进入activity
     */
    public void forward() {
        forwardAnim(activity);
    }

    /**
     * 使用默认的入场动画和出场动画回退activity
     */
    public void backward() {
        backwardAnim(activity);
    }

    /**
     * 使用默认的入场动画和出场动画滑动回退activity
     */
    public void swipeBack() {
        swipeBackAnim(activity);
    }

    /**
     * 使用默认的入场动画和出场动画进入activity
     */
    public static void forwardAnim(Activity activity) {
        // overridePendingTransition applies to the transition started just before it, which is why
        // the navigation methods below call forward, backward or swipeBack after startActivity or
        // finish.
        activity.overridePendingTransition(R.anim.bga_sbl_activity_forward_enter, R.anim.bga_sbl_activity_forward_exit);
    }

    /**
     * 使用默认的入场动画和出场动画回退activity
     */
    public static void backwardAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.bga_sbl_activity_backward_enter, R.anim.bga_sbl_activity_backward_exit);
    }

    /**
     * 使用默认的入场动画和出场动画滑动回退activity
     */
    public static void swipeBackAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.bga_sbl_activity_swipeback_enter, R.anim.bga_sbl_activity_swipeback_exit);
    }


    /**
     * 跳转到 Class 的界面并关闭当前界面
     */
    public void startForwardAndFinish(Class<?> targetActivityClass) {
        // startForward already hides the keyboard and applies the forward animation before this
        // finishes the current activity.
        startForward(targetActivityClass);
        activity.finish();
    }

    /**
     * 跳转到 Class 的界面
     */
    public void startForward(Class<?> targetActivityClass) {
        KeyboardUtils.hideKeyboard(activity);
        activity.startActivity(new Intent(activity, targetActivityClass));
        forward();
    }

    public void startForwardForResult(Class<?> targetActivityClass, int resultCode) {
        // The second argument is passed to startActivityForResult as the request code that
        // onActivityResult later receives.
        startForwardIntentForResult(new Intent(activity, targetActivityClass), resultCode);
    }

    /**
     * 跳转到 Intent 的界面并关闭当前界面
     */
    public void startForwardIntentAndFinish(Intent intent) {
        startForwardIntent(intent);
        activity.finish();
    }

    /**
     * 跳转到 Intent 的界面
     */
    public void startForwardIntent(Intent intent) {
        KeyboardUtils.hideKeyboard(activity);
        activity.startActivity(intent);
        forward();
    }

    public void startForwardIntentForResult(Intent intent, int resultCode) {
        KeyboardUtils.hideKeyboard(activity);
        activity.startActivityForResult(intent, resultCode);
        forward();
    }

    /**
     * 关闭当前界面
     */
    public void finishBackward() {
        // The keyboard is hidden first, then the activity finishes, and then the backward
        // animation is applied to that closing transition.
        KeyboardUtils.hideKeyboard(activity);
        activity.finish();
        backward();
    }

    /**
     * 关闭当前界面
     */
    public void finishSwipeBack() {
        // Same order as finishBackward, but with the swipe-back animation pair.
        KeyboardUtils.hideKeyboard(activity);
        activity.finish();
        swipeBack();
    }

    /**
     * 关闭当前界面并进入 Class 的界面
     */
    public void startBackward(Class<?> targetActivityClass) {
        // Starts the target, finishes this activity and uses the backward animation, so the change
        // looks like going back even though a new activity is started.
        KeyboardUtils.hideKeyboard(activity);
        activity.startActivity(new Intent(activity, targetActivityClass));
        activity.finish();
        backward();
    }

    /**
     * 关闭当前界面并进入 Intent 的界面
     */
    public void startBackwardIntent(Intent intent) {
        KeyboardUtils.hideKeyboard(activity);
        activity.startActivity(intent);
        activity.finish();
        backward();
    }

    /**
     * 侧滑状态回调
     */
    public interface SwipeBackCallback {

        /**
         * Asked once, when the helper is constructed; false means no swipe-back layout is created.
         */
        boolean isSwipeBackEnabled();

        /**
         * Receives every slide offset from the layout's panel listener.
         */
        void onSwipeProgress(float progress);

        void onSwipeBackOpened();

        void onSwipeBackClosed();
    }
}
