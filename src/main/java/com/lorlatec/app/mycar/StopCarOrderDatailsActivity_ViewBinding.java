/*
 * Connects the activity's annotated fields to views in its layout and later clears them. The
 * one-argument constructor searches the window's decor view, and the two-argument one does the
 * lookups; each lookup requires the id to exist and the view to have the stated type. unbind nulls
 * every field and can run only once.
 */
package com.lorlatec.app.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class StopCarOrderDatailsActivity_ViewBinding implements Unbinder {
  private StopCarOrderDatailsActivity target;

  @UiThread
  public StopCarOrderDatailsActivity_ViewBinding(StopCarOrderDatailsActivity target) {
    // Uses the decor view as the search root, so the layout must already be set, as onCreate does
    // by calling setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopCarOrderDatailsActivity_ViewBinding(StopCarOrderDatailsActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the view is absent or of another
    // type.
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
    target.tvParkingLot = Utils.findRequiredViewAsType(source, R.id.tv_parking_lot, "field 'tvParkingLot'", TextView.class);
    target.tvEinlass = Utils.findRequiredViewAsType(source, R.id.tv_einlass, "field 'tvEinlass'", TextView.class);
    target.tvPaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_payment_time, "field 'tvPaymentTime'", TextView.class);
    target.tvAmountPayable = Utils.findRequiredViewAsType(source, R.id.tv_amount_payable, "field 'tvAmountPayable'", TextView.class);
    target.tvAhsrMoney = Utils.findRequiredViewAsType(source, R.id.tv_ahsr_money, "field 'tvAhsrMoney'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    target.tvDelectOrder = Utils.findRequiredViewAsType(source, R.id.tv_delect_order, "field 'tvDelectOrder'", TextView.class);
    target.btPayment = Utils.findRequiredViewAsType(source, R.id.bt_payment, "field 'btPayment'", Button.class);
    target.imageView_pay_statue = Utils.findRequiredViewAsType(source, R.id.imageView_pay_statue, "field 'imageView_pay_statue'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopCarOrderDatailsActivity target = this.target;
    // A second unbind throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderNumber = null;
    target.tvCarNumber = null;
    target.tvParkingLot = null;
    target.tvEinlass = null;
    target.tvPaymentTime = null;
    target.tvAmountPayable = null;
    target.tvAhsrMoney = null;
    target.tvStatus = null;
    target.tvPayment = null;
    target.tvDelectOrder = null;
    target.btPayment = null;
    target.imageView_pay_statue = null;
  }
}
