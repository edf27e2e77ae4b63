package com.lorlatec.widget.ptrputorefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.lorlatec.R;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The usual refresh handler of a MyPrtPutoRefresh: a pull may start when the content's list (the
 * content itself or the first list inside it) is at its top; a started refresh calls
 * {@link #onRefresh(PtrFrameLayout)} when there is a network, else it ends at once with a toast.
 */
public abstract class PtrRefreshHandler implements PtrHandler {

    protected final Context context;

    public PtrRefreshHandler(Context context) {
        this.context = context;
    }

    /**
     * Loads the data again; the caller ends the refresh (refreshComplete) when it has them.
     */
    public abstract void onRefresh(PtrFrameLayout frame);

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        if (context != null && !NetworkUtils2.isNetworkAvailable(context)) {
            // Posted, so the refresh ends after this callback has returned.
            frame.post(new Runnable() {
                @Override
                public void run() {
                    frame.refreshComplete();
                }
            });
            ToastUtils.show(context, R.string.network_is_disabled);
            return;
        }
        onRefresh(frame);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        View list = findScrollable(content);
        return list == null || !ViewCompat.canScrollVertically(list, -1);
    }

    /**
     * The view itself when it scrolls vertically, else the first such view inside it.
     */
    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
