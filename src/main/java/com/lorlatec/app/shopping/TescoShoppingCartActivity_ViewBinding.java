/*
 * Connects the shopping-cart activity's view fields to the views in its layout, and clears them
 * again on unbind. The constructor looks up each id once in the source view and stores the result
 * straight into a field of the target. If an id is missing or has the wrong type, the library's
 * required-lookup helpers fail, and the quoted field name identifies which binding broke. After
 * unbind() every bound field is null, so the activity must not touch them afterwards.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class TescoShoppingCartActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() clears it. A null value marks that the bindings have already
   * been released.
   */
  private TescoShoppingCartActivity target;

  @UiThread
  public TescoShoppingCartActivity_ViewBinding(TescoShoppingCartActivity target) {
    // Searches the whole window by using the decor view as the root. The activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TescoShoppingCartActivity_ViewBinding(TescoShoppingCartActivity target, View source) {
    // Keeps the activity so that unbind() can reach the same object later.
    this.target = target;

    target.tvTitlebarRight = Utils.findRequiredViewAsType(source, R.id.textView_titleBarRight, "field 'tvTitlebarRight'", TextView.class);
    target.shoppingCartRefreshView = Utils.findRequiredViewAsType(source, R.id.ptrlistview_shop_cart, "field 'shoppingCartRefreshView'", PullToRefreshListView.class);
    target.relativeLayoutEmptyCart = Utils.findRequiredViewAsType(source, R.id.relativeLayout_cartEmpty, "field 'relativeLayoutEmptyCart'", RelativeLayout.class);
    // The two bottom panels are bound as plain View with no cast, because the code only treats
    // them as generic views.
    target.viewBottomAccountPanel = Utils.findRequiredView(source, R.id.rl_bottom_accountpanel, "field 'viewBottomAccountPanel'");
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvTotalPay = Utils.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tvTotalPay'", TextView.class);
    target.checkBoxAccountSelectAll = Utils.findRequiredViewAsType(source, R.id.checkbox_account_selectAll, "field 'checkBoxAccountSelectAll'", CheckBox.class);
    target.btSelectAccount = Utils.findRequiredViewAsType(source, R.id.bt_settle_account, "field 'btSelectAccount'", Button.class);
    target.viewBottomEditPanel = Utils.findRequiredView(source, R.id.rl_bottom_editpanel, "field 'viewBottomEditPanel'");
    target.checkBoxEditSelectAll = Utils.findRequiredViewAsType(source, R.id.checkbox_edit_selectAll, "field 'checkBoxEditSelectAll'", CheckBox.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TescoShoppingCartActivity target = this.target;
    // A second unbind() throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure part-way still counts as unbound.
    this.target = null;

    target.tvTitlebarRight = null;
    target.shoppingCartRefreshView = null;
    target.relativeLayoutEmptyCart = null;
    target.viewBottomAccountPanel = null;
    target.tvTotalScore = null;
    target.tvTotalPay = null;
    target.checkBoxAccountSelectAll = null;
    target.btSelectAccount = null;
    target.viewBottomEditPanel = null;
    target.checkBoxEditSelectAll = null;
    target.llNetWorkParent = null;
    target.tvReload = null;
  }
}
