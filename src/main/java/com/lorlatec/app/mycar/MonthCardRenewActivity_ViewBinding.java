/*
 * Assigns the activity's annotated view fields from the views with matching ids, and clears them
 * again on unbind. Each typed lookup is a required one, so a missing id or a view of another class
 * fails at bind time with a message naming the field. unbind nulls the stored target first, so
 * calling it a second time throws.
 */
package com.lorlatec.app.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class MonthCardRenewActivity_ViewBinding implements Unbinder {
  private MonthCardRenewActivity target;

  @UiThread
  public MonthCardRenewActivity_ViewBinding(MonthCardRenewActivity target) {
    // The decor view holds the content set by setContentView, so binding only works after the
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthCardRenewActivity_ViewBinding(MonthCardRenewActivity target, View source) {
    this.target = target;

    target.textViewPlateNum = Utils.findRequiredViewAsType(source, R.id.textView_plate_num, "field 'textViewPlateNum'", TextView.class);
    target.textViewActualPrice = Utils.findRequiredViewAsType(source, R.id.textView_actualPrice, "field 'textViewActualPrice'", TextView.class);
    target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    target.textViewActualBalance = Utils.findRequiredViewAsType(source, R.id.textView_actualBalance, "field 'textViewActualBalance'", TextView.class);
    target.textViewPayMoney = Utils.findRequiredViewAsType(source, R.id.textView_pay_money, "field 'textViewPayMoney'", TextView.class);
    target.checkBoxUseBalance = Utils.findRequiredViewAsType(source, R.id.checkBox_useBalance, "field 'checkBoxUseBalance'", CheckBox.class);
    target.checkBoxWechatPay = Utils.findRequiredViewAsType(source, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'", CheckBox.class);
    target.checkBoxUseAlipayClient = Utils.findRequiredViewAsType(source, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'", CheckBox.class);
    target.checkBoxUseUnionPay = Utils.findRequiredViewAsType(source, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'", CheckBox.class);
    target.checkBoxCashPay = Utils.findRequiredViewAsType(source, R.id.checkBox_cashPay, "field 'checkBoxCashPay'", CheckBox.class);
    // These two fields are plain View types, so no cast is needed.
    target.viewBalance = Utils.findRequiredView(source, R.id.view_balance, "field 'viewBalance'");
    target.viewAlipay = Utils.findRequiredView(source, R.id.view_alipay, "field 'viewAlipay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthCardRenewActivity target = this.target;
    // Clearing target before nulling the fields makes a repeat call fail at once rather than do
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewPlateNum = null;
    target.textViewActualPrice = null;
    target.buttonConfirm = null;
    target.textViewActualBalance = null;
    target.textViewPayMoney = null;
    target.checkBoxUseBalance = null;
    target.checkBoxWechatPay = null;
    target.checkBoxUseAlipayClient = null;
    target.checkBoxUseUnionPay = null;
    target.checkBoxCashPay = null;
    target.viewBalance = null;
    target.viewAlipay = null;
  }
}
