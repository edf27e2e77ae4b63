/*
 * Looks up the eight views of the address list activity by id and stores them in its fields, then
 * clears those fields again on unbind. ButterKnife.bind(activity) builds it from the activity's
 * decor view. A missing view, or one of another type, makes the lookup throw with the field named
 * in the message.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class AddressListOfServiceActivity_ViewBinding implements Unbinder {
  private AddressListOfServiceActivity target;

  @UiThread
  public AddressListOfServiceActivity_ViewBinding(AddressListOfServiceActivity target) {
    // Uses the window's decor view as the root for every lookup, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListOfServiceActivity_ViewBinding(AddressListOfServiceActivity target, View source) {
    this.target = target;

    target.tvCreateAddress = Utils.findRequiredViewAsType(source, R.id.tv_create_address, "field 'tvCreateAddress'", TextView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PullToRefreshListView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
    target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListOfServiceActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call; after that check, every
    // bound field is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateAddress = null;
    target.rlAddress = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.pullToRefresh = null;
    target.tvAdd = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
  }
}
