/*
 * Connects the activity's annotated view fields to the views in its layout and clears them again.
 * The one-argument constructor searches from the window's decor view, while the two-argument one
 * searches under the given view; each lookup fails if the id is missing or has the wrong type.
 * unbind nulls every field and works only once.
 */
package com.lorlatec.app.selfget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class SelfGetOrderPayActivity_ViewBinding implements Unbinder {
  private SelfGetOrderPayActivity target;

  @UiThread
  public SelfGetOrderPayActivity_ViewBinding(SelfGetOrderPayActivity target) {
    // The decor view holds the whole window, so the layout must be set first; onCreate calls
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfGetOrderPayActivity_ViewBinding(SelfGetOrderPayActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is absent or the view is not
    // of the given class.
    target.rlPayTypeOne = Utils.findRequiredViewAsType(source, R.id.rl_pay_type_one, "field 'rlPayTypeOne'", RelativeLayout.class);
    target.rlPayTypeTwo = Utils.findRequiredViewAsType(source, R.id.rl_pay_type_two, "field 'rlPayTypeTwo'", RelativeLayout.class);
    target.rlPayTypeThree = Utils.findRequiredViewAsType(source, R.id.rl_pay_type_three, "field 'rlPayTypeThree'", RelativeLayout.class);
    target.rlPayTypeFour = Utils.findRequiredViewAsType(source, R.id.rl_pay_type_four, "field 'rlPayTypeFour'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvActualMoney = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'tvActualMoney'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.ivPayTypeOne = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_one, "field 'ivPayTypeOne'", ImageView.class);
    target.ivPayTypeTwo = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_two, "field 'ivPayTypeTwo'", ImageView.class);
    target.ivPayTypeThree = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_three, "field 'ivPayTypeThree'", ImageView.class);
    target.ivPayTypeFour = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_four, "field 'ivPayTypeFour'", ImageView.class);
    target.btnConfirmPay = Utils.findRequiredViewAsType(source, R.id.btn_confirm_pay, "field 'btnConfirmPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfGetOrderPayActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rlPayTypeOne = null;
    target.rlPayTypeTwo = null;
    target.rlPayTypeThree = null;
    target.rlPayTypeFour = null;
    target.tvTime = null;
    target.tvOrderNumber = null;
    target.tvActualMoney = null;
    target.tvBalance = null;
    target.ivPayTypeOne = null;
    target.ivPayTypeTwo = null;
    target.ivPayTypeThree = null;
    target.ivPayTypeFour = null;
    target.btnConfirmPay = null;
  }
}
