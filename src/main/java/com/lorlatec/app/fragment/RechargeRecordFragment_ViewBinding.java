/*
 * Links a RechargeRecordFragment to its layout: the constructor looks up the loading layout,
 * refresh list and empty-state text by id and assigns them to the fragment's fields, and unbind
 * sets them back to null. The fragment's network callbacks test those fields for null to skip work
 * once unbind has run.
 */
package com.lorlatec.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class RechargeRecordFragment_ViewBinding implements Unbinder {
  private RechargeRecordFragment target;

  @UiThread
  public RechargeRecordFragment_ViewBinding(RechargeRecordFragment target, View source) {
    this.target = target;

    // Fails if the id is missing from the layout or the view has another type, naming the field in
    // the message.
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'viewLoading'", LinearLayout.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView_rechargeRecord, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.textNothingCharge = Utils.findRequiredViewAsType(source, R.id.tv_nothing_refresh, "field 'textNothingCharge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordFragment target = this.target;
    // A second call throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLoading = null;
    target.pullToRefreshListView = null;
    target.textNothingCharge = null;
  }
}
