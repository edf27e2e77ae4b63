/*
 * A status overlay that switches between loading, empty and network-error views. Each view is
 * inflated lazily from a ViewStub on its first show call and then kept. Every show method hides
 * the other two views, makes the container visible and stops a running pull-to-refresh spinner.
 * hide() stops the loading animation and hides only the container, so the next show call decides
 * which child appears.
 */
package com.lorlatec.app.wuye_repair.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;

/**
 *  错误信息
 *  显示 网络错误  暂无数据 从网络加载数据中
 *  根据不同的消息状态 去调用相应的信息
 */

public class ErrorInfoLayout extends LinearLayout {
    /**
     * Null until the matching show method first inflates its stub; the hide methods skip null
     * views.
     */
    private View loadingView;
    public View emptyView;
    private View networkErrorView;
    /**
     * Taken from the iv_loading background on the first showLoading call; it stays null if loading
     * has never been shown.
     */
    private AnimationDrawable loadingAnimation;
    public View.OnClickListener buttonClickListener;
    /**
     * Set by ErrorInfoLayout_ViewBinding during initView.
     */
    @BindView(R.id.swiperefresh_layout)
    CommonSwipeRefreshLayout swiperefreshLayout;
    public ErrorInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public ErrorInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context){
        // The layout must be inflated into this view before bind, because binding looks up
        // swiperefresh_layout among these children.
        LayoutInflater.from(context).inflate(R.layout.layout_error_info,this);
        ButterKnife.bind(this);
    }

    /**
     * 显示暂无数据状态 根据界面传入的数据设置图片以及文字
     * @param resId 提示图片
     * @param stringId 提示文字
     */
    public void showEmpty(@DrawableRes int resId,int stringId){
        if(emptyView==null){
            //第一次进入显示数据--初始化界面,只要-visible来控制显示,简化代码
            emptyView=((ViewStub)findViewById(R.id.layout_empty)).inflate();
            hideLoading();
            hideNetworkError();
            emptyView.setVisibility(VISIBLE);
        }else {
            hideLoading();
            hideNetworkError();
            emptyView.setVisibility(VISIBLE);
        }

        // The hint image is placed above the text, and the zeros clear the other three sides.
        AppCompatTextView textView=(AppCompatTextView) emptyView.findViewById(R.id.tv_empty_hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(0,resId,0,0);
        textView.setText(stringId);
        setVisibility(VISIBLE);
        // Ending a refresh here means the caller does not have to stop the spinner after showing a
        // state.
        if (swiperefreshLayout != null && swiperefreshLayout.isRefreshing()) {
            swiperefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示加载中状态
     */
    public void showLoading(){
        if(loadingView==null){
            // A freshly inflated stub is already visible, so only the repeat branch needs
            // setVisibility.
            loadingView=((ViewStub)findViewById(R.id.layout_loading)).inflate();
            hideNetworkError();
            hideEmpty();
        }else{
            hideNetworkError();
            hideEmpty();
            loadingView.setVisibility(VISIBLE);
        }
        // The first call only fetches the drawable; start at the end runs on every call.
        if(loadingAnimation==null){
            AppCompatImageView view=(AppCompatImageView) loadingView.findViewById(R.id.iv_loading);//imageView
            loadingAnimation=(AnimationDrawable)view.getBackground();
        }else{
            loadingAnimation.start();
        }
        loadingAnimation.start();
        setVisibility(VISIBLE);
        if (swiperefreshLayout != null && swiperefreshLayout.isRefreshing()){
            swiperefreshLayout.setRefreshing(false);
        }
    }


    /**
     * 显示网络错误状态
     */
    public void showNetworkError(){
        if(networkErrorView==null){//为空则初始化显示控件
            networkErrorView=((ViewStub)findViewById(R.id.layout_network_error)).inflate();
            hideEmpty();
            hideLoading();
        }else{//不为空得显示
            hideEmpty();
            hideLoading();
            networkErrorView.setVisibility(VISIBLE);
        }
        // The listener is attached on each call, so one set after the error view is shown takes
        // effect on the next showNetworkError.
        if(buttonClickListener!=null){//设置点击事件刷新
            networkErrorView.findViewById(R.id.bt_refresh).setOnClickListener(buttonClickListener);
        }
        setVisibility(VISIBLE);
        if (swiperefreshLayout != null && swiperefreshLayout.isRefreshing()){
            swiperefreshLayout.setRefreshing(false);
        }
    }

    public void setButtonClickListener(OnClickListener listener) {
        this.buttonClickListener=listener;
    }

    public void setRefreshListener(CommonSwipeRefreshLayout.RefreshCallback refreshListener) {
        // Requires the bound swipe layout; refreshes then go through its network check first.
        this.swiperefreshLayout.setRefreshListener(refreshListener);
    }

    public CommonSwipeRefreshLayout getSwiperefreshLayout() {
        return swiperefreshLayout;
    }

    /**
     * 隐藏加载中效果
     */
    public void hideLoading(){
        if(loadingView!=null){
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏暂无数据
     */
    public void hideEmpty(){
        if(emptyView!=null){
            emptyView.setVisibility(GONE);
        }
    }
    /**
     * 隐藏网络错误下
     */
    public void hideNetworkError(){
        if(  networkErrorView!=null){
            networkErrorView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏
     */
    public void hide(){
        if(loadingAnimation!=null){
            loadingAnimation.stop();
            // Rewinding to frame 0 makes the next showLoading start the animation from the
            // beginning.
            loadingAnimation.selectDrawable(0);//先设置第一帧
        }
        setVisibility(GONE);
    }

}
