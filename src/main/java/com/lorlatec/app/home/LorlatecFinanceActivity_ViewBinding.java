/*
 * Fills the activity's two view fields by id when constructed and nulls them in unbind, which may
 * run only once. The root view is the window's decor view unless another root is passed in.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorlatec.R;

/**
 * Binds the refresh view and grid fields of LorlatecFinanceActivity and clears them again in
 * unbind.
 */
public class LorlatecFinanceActivity_ViewBinding implements Unbinder {
  private LorlatecFinanceActivity target;

  @UiThread
  public LorlatecFinanceActivity_ViewBinding(LorlatecFinanceActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LorlatecFinanceActivity_ViewBinding(LorlatecFinanceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error.
    target.refreshGridView = Utils.findRequiredViewAsType(source, R.id.refreshListViewLorlatecFinanceList, "field 'refreshGridView'", PullToRefreshGridView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LorlatecFinanceActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshGridView = null;
    target.gridView = null;
  }
}
