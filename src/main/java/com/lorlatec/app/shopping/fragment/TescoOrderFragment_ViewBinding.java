/*
 * Binds the four views TescoOrderFragment uses (order list, reload text, offline panel and loading
 * panel) and nulls them again on unbind. A second unbind throws because the target is already
 * cleared.
 */
package com.lorlatec.app.shopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class TescoOrderFragment_ViewBinding implements Unbinder {
  private TescoOrderFragment target;

  @UiThread
  public TescoOrderFragment_ViewBinding(TescoOrderFragment target, View source) {
    this.target = target;

    // Throws if the inflated layout lacks any of these ids or holds a view of another class under
    // one.
    target.pullListOrder = Utils.findRequiredViewAsType(source, R.id.pull_list_order, "field 'pullListOrder'", PullToRefreshListView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TescoOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls, the fragment's network callbacks must check its view fields before
    // touching them.
    target.pullListOrder = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
  }
}
