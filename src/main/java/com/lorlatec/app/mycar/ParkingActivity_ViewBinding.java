/*
 * Binds ParkingActivity's five annotated fields to views found by id in a given root, using Utils
 * to fail when a required view is missing or has the wrong type. The one-argument constructor uses
 * the activity window's decor view as that root. unbind sets every bound field and the stored
 * target to null, and a second call throws IllegalStateException.
 */
package com.lorlatec.app.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class ParkingActivity_ViewBinding implements Unbinder {
  private ParkingActivity target;

  @UiThread
  public ParkingActivity_ViewBinding(ParkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingActivity_ViewBinding(ParkingActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that Utils uses in its error message when the view is
    // missing or of another type.
    target.textViewStallsNum = Utils.findRequiredViewAsType(source, R.id.textView_stalls_num, "field 'textViewStallsNum'", TextView.class);
    target.textViewStallsSumNum = Utils.findRequiredViewAsType(source, R.id.textView_stalls_sum_num, "field 'textViewStallsSumNum'", TextView.class);
    target.textViewPayTime = Utils.findRequiredViewAsType(source, R.id.textView_pay_time, "field 'textViewPayTime'", TextView.class);
    target.linearLayoutMainTop = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_top, "field 'linearLayoutMainTop'", RelativeLayout.class);
    target.textViewStandardPay = Utils.findRequiredViewAsType(source, R.id.textView_standard_pay, "field 'textViewStandardPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingActivity target = this.target;
    // target is set to null before the fields are cleared, so the check here rejects any later
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewStallsNum = null;
    target.textViewStallsSumNum = null;
    target.textViewPayTime = null;
    target.linearLayoutMainTop = null;
    target.textViewStandardPay = null;
  }
}
