/*
 * Connects HaoEnSmartHomeActivity's annotated fields to views in a layout and routes clicks on
 * five of them to its onClick. The two-argument constructor looks up each id in source, casts the
 * view and stores it in the target's field. For each clickable view it also keeps that view in a
 * field of its own and attaches a DebouncingOnClickListener. The one-argument constructor uses the
 * window's decor view as source. unbind nulls every field and detaches the listeners, and may be
 * called only once.
 */
package com.lorlatec.app.haoen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;

public class HaoEnSmartHomeActivity_ViewBinding implements Unbinder {
    private HaoEnSmartHomeActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners after the target's
     * fields are cleared.
     */
    private View viewTitleBarLeft;
    private View viewTitleBarRight;
    private View viewGatewayAlarmCancle;
    private View viewUnbindAllDevice;
    private View viewAlarmList;

    @UiThread
    public HaoEnSmartHomeActivity_ViewBinding(HaoEnSmartHomeActivity target) {
        // The decor view makes the whole activity window the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HaoEnSmartHomeActivity_ViewBinding(final HaoEnSmartHomeActivity target, View source) {
        this.target = target;

        View view;
        // The description naming the field and method goes into the exception thrown if the id is
        // not found in source.
        view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
        target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
        viewTitleBarLeft = view;
        // The debouncing listener suppresses rapid repeat clicks, then forwards to target.onClick,
        // which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views use findRequiredViewAsType, which finds and casts in one step.
        target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textView_titleBarRight, "field 'textView_titleRight' and method 'onClick'");
        target.textView_titleRight = Utils.castView(view, R.id.textView_titleBarRight, "field 'textView_titleRight'", TextView.class);
        viewTitleBarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.deviceStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'deviceStatus'", TextView.class);
        target.haoenDeviceConnectionCount = Utils.findRequiredViewAsType(source, R.id.haoen_device_connection_count, "field 'haoenDeviceConnectionCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.haoen_unbind_all_device, "field 'haoenUnbindAllDevice' and method 'onClick'");
        target.haoenUnbindAllDevice = Utils.castView(view, R.id.haoen_unbind_all_device, "field 'haoenUnbindAllDevice'", TextView.class);
        viewUnbindAllDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.haoenImageIconOne = Utils.findRequiredViewAsType(source, R.id.haoen_image_icon_one, "field 'haoenImageIconOne'", TextView.class);
        view = Utils.findRequiredView(source, R.id.haoen_gateway_alarm_cancle, "field 'haoenGatewayAlarmCancle' and method 'onClick'");
        target.haoenGatewayAlarmCancle = Utils.castView(view, R.id.haoen_gateway_alarm_cancle, "field 'haoenGatewayAlarmCancle'", LinearLayout.class);
        viewGatewayAlarmCancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.haoenTabSelectScence = Utils.findRequiredViewAsType(source, R.id.haoen_tab_select_scence, "field 'haoenTabSelectScence'", TabLayout.class);
        target.haoenRecycleView = Utils.findRequiredViewAsType(source, R.id.haoen_recycleView, "field 'haoenRecycleView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_repair_queren, "field 'btnAlarmList' and method 'onClick'");
        target.btnAlarmList = Utils.castView(view, R.id.btn_repair_queren, "field 'btnAlarmList'", TextView.class);
        viewAlarmList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
        target.line_error_parent = Utils.findRequiredViewAsType(source, R.id.ll_line_error_parent, "field 'line_error_parent'", LinearLayout.class);
        target.haoen_image_animation = Utils.findRequiredViewAsType(source, R.id.haoen_image_animation, "field 'haoen_image_animation'", ImageView.class);
        target.rvRightPutoRefresh = Utils.findRequiredViewAsType(source, R.id.rv_right_PutoRefresh, "field 'rvRightPutoRefresh'", MyPrtPutoRefresh.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HaoEnSmartHomeActivity target = this.target;
        // A second unbind fails at once instead of writing to a released target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes the check above catch repeat calls.
        this.target = null;

        target.imageButtonTitleBarLeft = null;
        target.textViewTitleBarTitle = null;
        target.textView_titleRight = null;
        target.deviceStatus = null;
        target.haoenDeviceConnectionCount = null;
        target.haoenUnbindAllDevice = null;
        target.haoenImageIconOne = null;
        target.haoenGatewayAlarmCancle = null;
        target.haoenTabSelectScence = null;
        target.haoenRecycleView = null;
        target.btnAlarmList = null;
        target.llNetWorkParent = null;
        target.line_error_parent = null;
        target.haoen_image_animation = null;
        target.rvRightPutoRefresh = null;

        // Listeners are removed so these views no longer hold references back to the activity.
        viewTitleBarLeft.setOnClickListener(null);
        viewTitleBarLeft = null;
        viewTitleBarRight.setOnClickListener(null);
        viewTitleBarRight = null;
        viewUnbindAllDevice.setOnClickListener(null);
        viewUnbindAllDevice = null;
        viewGatewayAlarmCancle.setOnClickListener(null);
        viewGatewayAlarmCancle = null;
        viewAlarmList.setOnClickListener(null);
        viewAlarmList = null;
    }
}
