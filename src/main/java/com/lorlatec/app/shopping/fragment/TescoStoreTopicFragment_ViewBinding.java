/*
 * Connects TescoStoreTopicFragment's five bound fields to views found by id in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.lorlatec.app.shopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.MyFootXRecycler;

public class TescoStoreTopicFragment_ViewBinding implements Unbinder {
  private TescoStoreTopicFragment target;

  @UiThread
  public TescoStoreTopicFragment_ViewBinding(TescoStoreTopicFragment target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view has a different type; the
    // quoted field name goes into that error.
    target.rvFgTopics = Utils.findRequiredViewAsType(source, R.id.rv_fg_topics, "field 'rvFgTopics'", MyFootXRecycler.class);
    target.viewEmptyData = Utils.findRequiredViewAsType(source, R.id.view_empty_data, "field 'viewEmptyData'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TescoStoreTopicFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFgTopics = null;
    target.viewEmptyData = null;
    target.llLoading = null;
    target.llNetWorkParent = null;
    target.tvReload = null;
  }
}
