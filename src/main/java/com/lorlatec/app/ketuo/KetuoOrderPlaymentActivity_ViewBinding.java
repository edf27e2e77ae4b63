/*
 * Connects KetuoOrderPlaymentActivity's annotated fields and click handler to views in its layout.
 * The constructor looks up each required view by id and assigns it to the matching activity field;
 * for the five clickable views it installs a debouncing listener that forwards to the activity's
 * onClick and keeps a reference so unbind can detach it. unbind clears the activity's fields and
 * these listeners and may run only once.
 */
package com.lorlatec.app.ketuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

/**
 * Binder for KetuoOrderPlaymentActivity
 */
public class KetuoOrderPlaymentActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is what makes a second unbind throw.
     */
    private KetuoOrderPlaymentActivity target;      // 当前绑定类
    // views
    private View titleLeftView;
    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View confirmView;
    private View alipayView;
    private View wechatView;
    private View unionPayView;

    @UiThread
    public KetuoOrderPlaymentActivity_ViewBinding(KetuoOrderPlaymentActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist somewhere
        // in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KetuoOrderPlaymentActivity_ViewBinding(final KetuoOrderPlaymentActivity target, View source) {
        this.target = target;

        // 标题栏左键
        View view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
        // The view found above is required, with the given description used in the error if the id
        // is absent, and castView checks that it is an ImageButton before assigning the field.
        target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
        titleLeftView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap on confirm sends one pay request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are found and type-checked in one step and get no listener.
        target.textViewParkingName = Utils.findRequiredViewAsType(source, R.id.textViewParkingName, "field 'textViewParkingName'", TextView.class);
        target.textViewEnterTime = Utils.findRequiredViewAsType(source, R.id.textViewEnterTime, "field 'textViewEnterTime'", TextView.class);
        target.textViewPayTime = Utils.findRequiredViewAsType(source, R.id.textViewPayTime, "field 'textViewPayTime'", TextView.class);
        target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
        target.checkBoxUseAlipayClient = Utils.findRequiredViewAsType(source, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'", CheckBox.class);
        target.checkBoxWechatPay = Utils.findRequiredViewAsType(source, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'", CheckBox.class);
        target.checkBoxUseUnionPay = Utils.findRequiredViewAsType(source, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'", CheckBox.class);

        // 确认缴费
        view = Utils.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'onClick'");
        target.buttonConfirm = Utils.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textViewDelayTime = Utils.findRequiredViewAsType(source, R.id.textViewDelayTime, "field 'textViewDelayTime'", TextView.class);
        // 支付宝支付
        view = Utils.findRequiredView(source, R.id.view_alipay, "method 'onClick'");
        // The three pay rows have no field in the activity; they are looked up only to route their
        // clicks to onClick.
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // 微信支付
        view = Utils.findRequiredView(source, R.id.view_wechat, "method 'onClick'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // 银联支付
        view = Utils.findRequiredView(source, R.id.view_unionPay, "method 'onClick'");
        unionPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies and nulls target first, so a second call throws instead of clearing twice.
        KetuoOrderPlaymentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.imageButtonTitleBarLeft = null;
        target.textViewParkingName = null;
        target.textViewEnterTime = null;
        target.textViewPayTime = null;
        target.textViewPrice = null;
        target.checkBoxUseAlipayClient = null;
        target.checkBoxWechatPay = null;
        target.checkBoxUseUnionPay = null;
        target.buttonConfirm = null;
        target.textViewDelayTime = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // listeners that capture the activity.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        unionPayView.setOnClickListener(null);
        unionPayView = null;
    }
}
