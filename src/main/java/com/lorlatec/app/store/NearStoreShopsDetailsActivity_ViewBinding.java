/*
 * Connects each view field of NearStoreShopsDetailsActivity to its view by id, and clears the
 * fields again on unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument one accepts any root view. Each required lookup throws when its id is missing,
 * using the quoted field name in the message. After unbind nulls every field and the stored
 * target, a second unbind throws IllegalStateException.
 */
package com.lorlatec.app.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

/**
 * Holds the activity only between construction and unbind.
 */
public class NearStoreShopsDetailsActivity_ViewBinding implements Unbinder {
  private NearStoreShopsDetailsActivity target;

  @UiThread
  public NearStoreShopsDetailsActivity_ViewBinding(NearStoreShopsDetailsActivity target) {
    // Because the decor view is the search root, setContentView must have run first, as it does in
    // the activity's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearStoreShopsDetailsActivity_ViewBinding(NearStoreShopsDetailsActivity target,
      View source) {
    this.target = target;

    // The quoted field description appears only in the error raised when the id is missing or the
    // view has the wrong type.
    target.ivShopsLogo = Utils.findRequiredViewAsType(source, R.id.iv_shops_logo, "field 'ivShopsLogo'", ImageView.class);
    target.tvShopsName = Utils.findRequiredViewAsType(source, R.id.tv_shops_name, "field 'tvShopsName'", TextView.class);
    target.tvServicingTime = Utils.findRequiredViewAsType(source, R.id.tv_servicing_time, "field 'tvServicingTime'", TextView.class);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
    target.tvPostage = Utils.findRequiredViewAsType(source, R.id.tv_postage, "field 'tvPostage'", TextView.class);
    target.ibPhone = Utils.findRequiredViewAsType(source, R.id.ib_phone, "field 'ibPhone'", ImageButton.class);
    target.llFavorableParent = Utils.findRequiredViewAsType(source, R.id.ll_favorable_parent, "field 'llFavorableParent'", LinearLayout.class);
    target.rlBarcode = Utils.findRequiredViewAsType(source, R.id.rl_barcode, "field 'rlBarcode'", RelativeLayout.class);
    target.rlCredentials = Utils.findRequiredViewAsType(source, R.id.rl_credentials, "field 'rlCredentials'", RelativeLayout.class);
    target.rlComplaint = Utils.findRequiredViewAsType(source, R.id.rl_complaint, "field 'rlComplaint'", RelativeLayout.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    // The divider is kept as a plain View, so no type check is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NearStoreShopsDetailsActivity target = this.target;
    // Clearing target before the fields marks this binding as spent, so any further call fails
    // right here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.ivShopsLogo = null;
    target.tvShopsName = null;
    target.tvServicingTime = null;
    target.tvRest = null;
    target.tvPostage = null;
    target.ibPhone = null;
    target.llFavorableParent = null;
    target.rlBarcode = null;
    target.rlCredentials = null;
    target.rlComplaint = null;
    target.tvShopAddress = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
    target.line = null;
  }
}
