/*
 * Looks up each view that AcceptanceServiceActivity marks with @BindView and stores it in the
 * matching field, then clears those fields on unbind. The one-argument constructor searches the
 * activity's decor view; the other searches any given view tree. The target is held only until
 * unbind.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.EmptyLayout;

public class AcceptanceServiceActivity_ViewBinding implements Unbinder {
  private AcceptanceServiceActivity target;

  @UiThread
  public AcceptanceServiceActivity_ViewBinding(AcceptanceServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcceptanceServiceActivity_ViewBinding(AcceptanceServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has the wrong class, naming
    // the quoted field in the message; ten fields are bound.
    target.tvAdvance = Utils.findRequiredViewAsType(source, R.id.tv_advance, "field 'tvAdvance'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.btNotGo = Utils.findRequiredViewAsType(source, R.id.bt_not_go, "field 'btNotGo'", Button.class);
    target.btToPay = Utils.findRequiredViewAsType(source, R.id.bt_to_pay, "field 'btToPay'", Button.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptanceServiceActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvAdvance = null;
    target.tvTotalMoney = null;
    target.tvMsg = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
    target.llInfo = null;
    target.btNotGo = null;
    target.btToPay = null;
    target.layoutEmpty = null;
  }
}
