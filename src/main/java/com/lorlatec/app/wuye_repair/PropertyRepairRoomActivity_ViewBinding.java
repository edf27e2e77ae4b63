/*
 * Connects the three view fields of PropertyRepairRoomActivity to views found by id, and later
 * clears them. The one-argument constructor searches the window's decor view, while the
 * two-argument form searches any given root. Each lookup fails if the id is missing or the view
 * has another type. unbind can run only once, since it drops the target reference.
 */
package com.lorlatec.app.wuye_repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.utils.recyclerview.LoadMoreRecyclerView;
import com.lorlatec.app.wuye_repair.widget.CommonSwipeRefreshLayout;
import com.lorlatec.app.wuye_repair.widget.ErrorInfoLayout;

public class PropertyRepairRoomActivity_ViewBinding implements Unbinder {
  private PropertyRepairRoomActivity target;

  @UiThread
  public PropertyRepairRoomActivity_ViewBinding(PropertyRepairRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyRepairRoomActivity_ViewBinding(PropertyRepairRoomActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", LoadMoreRecyclerView.class);
    target.swiperefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'swiperefreshLayout'", CommonSwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ErrorInfoLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyRepairRoomActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.swiperefreshLayout = null;
    target.emptyView = null;
  }
}
