/*
 * Looks up the activity's seven text views by id and assigns them to its fields, and sets them
 * back to null on unbind. The one-argument constructor searches the activity's window decor view,
 * so it must run after setContentView has set the layout. Each lookup requires the view to exist
 * with the expected type. After unbind the fields are null, and a second unbind throws instead of
 * running twice.
 */
package com.lorlatec.app.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class RenewPaySuccessActivity_ViewBinding implements Unbinder {
  private RenewPaySuccessActivity target;

  @UiThread
  public RenewPaySuccessActivity_ViewBinding(RenewPaySuccessActivity target) {
    // Uses the whole window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewPaySuccessActivity_ViewBinding(RenewPaySuccessActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here instead of leaving the field null.
    target.textViewCarNum = Utils.findRequiredViewAsType(source, R.id.textView_car_num, "field 'textViewCarNum'", TextView.class);
    target.textViewTimeOut = Utils.findRequiredViewAsType(source, R.id.textView_time_out, "field 'textViewTimeOut'", TextView.class);
    target.textViewTxpireTime = Utils.findRequiredViewAsType(source, R.id.textView_txpire_time, "field 'textViewTxpireTime'", TextView.class);
    target.textViewPayType = Utils.findRequiredViewAsType(source, R.id.textView_pay_type, "field 'textViewPayType'", TextView.class);
    target.textViewPayMoney = Utils.findRequiredViewAsType(source, R.id.textView_pay_money, "field 'textViewPayMoney'", TextView.class);
    target.textViewPaySuccessTime = Utils.findRequiredViewAsType(source, R.id.textView_pay_success_time, "field 'textViewPaySuccessTime'", TextView.class);
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewPaySuccessActivity target = this.target;
    // The target is cleared first, so any later call fails here before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCarNum = null;
    target.textViewTimeOut = null;
    target.textViewTxpireTime = null;
    target.textViewPayType = null;
    target.textViewPayMoney = null;
    target.textViewPaySuccessTime = null;
    target.textViewTitleBarTitle = null;
  }
}
