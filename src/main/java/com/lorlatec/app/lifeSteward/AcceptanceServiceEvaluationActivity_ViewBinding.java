/*
 * Looks up each view that AcceptanceServiceEvaluationActivity marks with @BindView and stores it
 * in the matching field, then clears those fields on unbind. The one-argument constructor searches
 * the activity's decor view; the other searches any given view tree. The target is held only until
 * unbind.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class AcceptanceServiceEvaluationActivity_ViewBinding implements Unbinder {
  private AcceptanceServiceEvaluationActivity target;

  @UiThread
  public AcceptanceServiceEvaluationActivity_ViewBinding(AcceptanceServiceEvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcceptanceServiceEvaluationActivity_ViewBinding(AcceptanceServiceEvaluationActivity target,
      View source) {
    this.target = target;

    // Seven fields are bound; findRequiredViewAsType throws when an id is missing or has the wrong
    // class, naming the quoted field.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.buttonDeleteOrder = Utils.findRequiredViewAsType(source, R.id.button_delete_order, "field 'buttonDeleteOrder'", Button.class);
    target.buttonEvaluate = Utils.findRequiredViewAsType(source, R.id.button_evaluate, "field 'buttonEvaluate'", Button.class);
    target.relativeLayoutPermissions = Utils.findRequiredViewAsType(source, R.id.relativeLayout_permissions, "field 'relativeLayoutPermissions'", RelativeLayout.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptanceServiceEvaluationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.myRecyclerView = null;
    target.buttonDeleteOrder = null;
    target.buttonEvaluate = null;
    target.relativeLayoutPermissions = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
  }
}
