/*
 * A SwipeRefreshLayout tinted with the app's red that checks connectivity before passing a
 * pull-to-refresh to the caller's callback. When offline, it stops the spinner and shows a toast
 * instead of calling the callback.
 */
package com.lorlatec.app.wuye_repair.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.utils.NetworkUtils;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;

/**
 * 下拉刷新控件
 */

public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface RefreshCallback{
        public void refresh();
    }
    /**
     * Kept for reference only; onRefresh calls the captured final parameter, not this field.
     */
    private RefreshCallback refreshListener;
    public CommonSwipeRefreshLayout(Context context) {
        super(context);
        applyColorScheme(context);
    }



    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColorScheme(context);
    }

    private void applyColorScheme(Context context) {
        setColorSchemeColors(ContextCompat.getColor(context, R.color.red_pressed));
    }

    /**
     * Replaces any OnRefreshListener set earlier; the callback passed here must be non-null,
     * because it is called on every online refresh.
     */
    public void setRefreshListener(final RefreshCallback refreshListener) {
        this.refreshListener=refreshListener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isConnected()) {
                    // Posted to the view's queue, so the spinner is turned off after onRefresh
                    // returns rather than inside it.
                    CommonSwipeRefreshLayout.this.post(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshing(false);
                        }
                    });
                    ToastUtils.showShort(R.string.network_interrupted);
                } else {
                    // Online, the callback owns the spinner and must call setRefreshing(false)
                    // itself.
                    refreshListener.refresh();
                }
            }
        });
    }
}
