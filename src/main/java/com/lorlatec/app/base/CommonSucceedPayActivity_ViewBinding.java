/*
 * Connects CommonSucceedPayActivity's view fields to the views in its layout and later releases
 * them. The constructor looks up each id under the given root, which is the window's decor view by
 * default, and assigns it to the matching field. unbind() sets every field and the stored target
 * to null. A second unbind() throws IllegalStateException.
 */
package com.lorlatec.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class CommonSucceedPayActivity_ViewBinding implements Unbinder {
  private CommonSucceedPayActivity target;

  @UiThread
  public CommonSucceedPayActivity_ViewBinding(CommonSucceedPayActivity target) {
    // Searches the whole window, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonSucceedPayActivity_ViewBinding(CommonSucceedPayActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error that names the field when the id is absent or the view
    // is not a TextView, instead of leaving the field null.
    target.tvManner = Utils.findRequiredViewAsType(source, R.id.tv_manner, "field 'tvManner'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvToOrder = Utils.findRequiredViewAsType(source, R.id.tv_to_order, "field 'tvToOrder'", TextView.class);
    target.tvToHome = Utils.findRequiredViewAsType(source, R.id.tv_to_home, "field 'tvToHome'", TextView.class);
    target.tvToWillRob = Utils.findRequiredViewAsType(source, R.id.tv_to_will_rob, "", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.tvGetIntegral = Utils.findRequiredViewAsType(source, R.id.tv_get_integral, "field 'tvGetIntegral'", TextView.class);
    target.tvSucceedHint = Utils.findRequiredViewAsType(source, R.id.tv_succeed_hint, "field 'tvSucceedHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSucceedPayActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind() fail at the null check above.
    this.target = null;

    target.tvManner = null;
    target.tvType = null;
    target.tvNumber = null;
    target.tvTotalMoney = null;
    target.tvToOrder = null;
    target.tvToHome = null;
    target.tvToWillRob = null;
    target.tvIntegral = null;
    target.tvGetIntegral = null;
    target.tvSucceedHint = null;
  }
}
