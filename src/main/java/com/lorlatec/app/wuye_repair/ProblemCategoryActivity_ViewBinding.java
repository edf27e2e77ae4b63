/*
 * Fills the category screen's four view fields by looking up their layout ids under a root view,
 * and clears them on unbind. The single-argument constructor uses the window's decor view as the
 * root.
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

public class ProblemCategoryActivity_ViewBinding implements Unbinder {
  private ProblemCategoryActivity target;

  @UiThread
  public ProblemCategoryActivity_ViewBinding(ProblemCategoryActivity target) {
    // Uses the whole window content as the search root for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProblemCategoryActivity_ViewBinding(ProblemCategoryActivity target, View source) {
    this.target = target;

    // The title line is bound as a plain View, so no type check is needed.
    target.line = Utils.findRequiredView(source, R.id.title_line, "field 'line'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.swiperefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swiperefreshLayout'", CommonSwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ErrorInfoLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemCategoryActivity target = this.target;
    // A second unbind throws because target was already cleared; the fields are then nulled so
    // views are not held afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.recyclerView = null;
    target.swiperefreshLayout = null;
    target.emptyView = null;
  }
}
