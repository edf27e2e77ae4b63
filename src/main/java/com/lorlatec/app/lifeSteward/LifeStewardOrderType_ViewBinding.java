/*
 * Connects four views of the order-type layout (list, reload text, offline panel, loading panel)
 * to fields of LifeStewardOrderType and nulls them again on unbind(). The one-argument constructor
 * searches from the window's decor view. Each lookup throws if its id is missing or has the wrong
 * view class. Because unbind() clears target first, a second call throws.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class LifeStewardOrderType_ViewBinding implements Unbinder {
  private LifeStewardOrderType target;

  @UiThread
  public LifeStewardOrderType_ViewBinding(LifeStewardOrderType target) {
    // The activity's content view must already be set, or the decor view holds none of these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeStewardOrderType_ViewBinding(LifeStewardOrderType target, View source) {
    this.target = target;

    target.ryView = Utils
        .findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.tvReload = Utils
        .findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils
        .findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'",
            LinearLayout.class);
    target.llLoading = Utils
        .findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeStewardOrderType target = this.target;
    // Guards against repeated unbinding: after the first call, target is null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity no longer refers to its
    // views.
    target.ryView = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
  }
}
