/*
 * Binds six fields of SelectServiceProviderActivity to their views by id: the pull-to-refresh
 * list, the two loading layouts, the no-data message, the reload text and the network error panel.
 * The one-argument constructor searches the window's decor view, and findRequiredViewAsType fails
 * when a view is missing or has another type. unbind clears target first, so a second call throws
 * IllegalStateException. It then nulls every bound field, after which the activity must not touch
 * them.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class SelectServiceProviderActivity_ViewBinding implements Unbinder {
  private SelectServiceProviderActivity target;

  @UiThread
  public SelectServiceProviderActivity_ViewBinding(SelectServiceProviderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectServiceProviderActivity_ViewBinding(SelectServiceProviderActivity target, View source) {
    this.target = target;

    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView_list, "field 'refreshListView'", PullToRefreshListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingLayout'", LinearLayout.class);
    target.linearLayoutLoading = Utils.findRequiredViewAsType(source, R.id.linearLayout_loading, "field 'linearLayoutLoading'", LinearLayout.class);
    target.textViewNoDataMsg = Utils.findRequiredViewAsType(source, R.id.textView_no_data_msg, "field 'textViewNoDataMsg'", TextView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectServiceProviderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshListView = null;
    target.loadingLayout = null;
    target.linearLayoutLoading = null;
    target.textViewNoDataMsg = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
  }
}
