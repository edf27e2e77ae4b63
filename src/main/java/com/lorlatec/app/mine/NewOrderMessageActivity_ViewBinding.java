/*
 * Binds the NewOrderMessageActivity views in ButterKnife style: the constructor looks up each
 * @BindView id under the source view and assigns it, with its type, into the activity's fields.
 * The one-argument constructor uses the window's decor view as the source. unbind sets every bound
 * field back to null and throws if it is called a second time.
 */
package com.lorlatec.app.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class NewOrderMessageActivity_ViewBinding implements Unbinder {
  private NewOrderMessageActivity target;

  @UiThread
  public NewOrderMessageActivity_ViewBinding(NewOrderMessageActivity target) {
    // The decor view holds the whole content tree set by setContentView, so ButterKnife.bind must
    // run after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOrderMessageActivity_ViewBinding(NewOrderMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or has the
    // wrong type.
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
    NewOrderMessageActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling the
    // fields again.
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
