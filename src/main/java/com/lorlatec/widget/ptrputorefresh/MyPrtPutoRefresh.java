package com.lorlatec.widget.ptrputorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局：an ultra-ptr PtrFrameLayout with the classic header (arrow, text and last update
 * time) and the app's settings. The single child of the layout is the content; a layout without
 * a child gets an empty content view. Refreshing starts on release, the header stays while
 * refreshing, and horizontal moves (banners, pagers) never start a pull.
 */
public class MyPrtPutoRefresh extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public MyPrtPutoRefresh(Context context) {
        this(context, null);
    }

    public MyPrtPutoRefresh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPrtPutoRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(800);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        disableWhenHorizontalMove(true);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() == 0) {
            // PtrFrameLayout shows an error text when it has no content.
            addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        super.onFinishInflate();
        header = new PtrClassicDefaultHeader(getContext());
        header.setLastUpdateTimeRelateObject(this);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /**
     * Whether a refresh is running (the same as isRefreshing()).
     */
    public boolean isInRefresh() {
        return isRefreshing();
    }

    /**
     * Whether a refresh is running (the same as isRefreshing()).
     */
    public boolean isPullRefreshing() {
        return isRefreshing();
    }

    /**
     * Ends a running refresh and hides the header; does nothing when none runs.
     */
    public void finishRefresh() {
        if (isRefreshing()) {
            refreshComplete();
        }
    }
}
