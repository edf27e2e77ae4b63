/*
 * Looks up each of the six view fields of the sort activity by id in a root view and casts it to
 * its declared type, then clears them all again in unbind. One binder serves one activity, and
 * unbind may run only once.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;

public class TescoSortActivity_ViewBinding implements Unbinder {
  private TescoSortActivity target;

  @UiThread
  public TescoSortActivity_ViewBinding(TescoSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TescoSortActivity_ViewBinding(TescoSortActivity target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws if the id is absent or the view has another type; the quoted
    // field name only feeds that error message.
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
    target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.myPtrPutoReferesh = Utils.findRequiredViewAsType(source, R.id.my_ptr_puto_referesh, "field 'myPtrPutoReferesh'", MyPrtPutoRefresh.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TescoSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind fail the null check above and
    // throw, instead of running again quietly.
    this.target = null;

    target.tvReload = null;
    target.llNetWorkParent = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
    target.mRecyclerView = null;
    target.myPtrPutoReferesh = null;
  }
}
