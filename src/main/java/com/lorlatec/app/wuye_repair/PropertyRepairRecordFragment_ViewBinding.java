/*
 * Connects the fragment's three @BindView fields to views found by id in the inflated layout, and
 * clears them on unbind. The constructor throws if a required view is missing or has another type.
 */
package com.lorlatec.app.wuye_repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.widget.CommonSwipeRefreshLayout;
import com.lorlatec.app.wuye_repair.widget.ErrorInfoLayout;

public class PropertyRepairRecordFragment_ViewBinding implements Unbinder {
  private PropertyRepairRecordFragment target;

  @UiThread
  public PropertyRepairRecordFragment_ViewBinding(PropertyRepairRecordFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ErrorInfoLayout.class);
    target.swiperefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'swiperefreshLayout'", CommonSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyRepairRecordFragment target = this.target;
    // A second unbind throws because the first one set target to null. Nulling the view fields
    // afterwards stops the fragment holding the layout's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.swiperefreshLayout = null;
  }
}
