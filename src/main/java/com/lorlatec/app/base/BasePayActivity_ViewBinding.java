/*
 * Connects BasePayActivity's view fields to views in a layout and later clears them. The
 * one-argument constructor searches the activity window's decor view. Each lookup finds the id and
 * casts the view, failing when the view is missing or of another type. unbind sets every field to
 * null and may run only once.
 */
package com.lorlatec.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class BasePayActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind sets it to null; a second unbind then throws.
     */
    private BasePayActivity target;

    @UiThread
    public BasePayActivity_ViewBinding(BasePayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasePayActivity_ViewBinding(BasePayActivity target, View source) {
        this.target = target;

        // The text names the field in the error raised when the id is not found.
        target.btPay = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'btPay'", Button.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llTiemParent = Utils.findRequiredViewAsType(source, R.id.ll_tiem_parent, "field 'llTiemParent'", LinearLayout.class);
        target.tvActualMoney = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'tvActualMoney'", TextView.class);
        target.rbBanlancePay = Utils.findRequiredViewAsType(source, R.id.rb_banlance_pay, "field 'rbBanlancePay'", RadioButton.class);
        target.rgParent = Utils.findRequiredViewAsType(source, R.id.rg_parent, "field 'rgParent'", RadioGroup.class);
        target.btToPay = Utils.findRequiredViewAsType(source, R.id.bt_to_pay, "field 'btToPay'", Button.class);
        target.rlToPay = Utils.findRequiredViewAsType(source, R.id.rl_to_pay, "field 'rlToPay'", RelativeLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call fails at the check above.
        this.target = null;

        target.btPay = null;
        target.tvTime = null;
        target.llTiemParent = null;
        target.tvActualMoney = null;
        target.rbBanlancePay = null;
        target.rgParent = null;
        target.btToPay = null;
        target.rlToPay = null;
        target.llLoading = null;
    }
}
