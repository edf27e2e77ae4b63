/*
 * Links the annotated fields of HaoEnAlarmListRecordActivity to views under a root view, and
 * releases them. The one-argument constructor uses the window's decor view as that root. The
 * two-argument one looks up each id through ButterKnife's Utils, which rejects a missing view or
 * one of the wrong type. It also routes tv_add clicks to target.onClick() through a
 * DebouncingOnClickListener. unbind clears every field and the listener and may run only once.
 */
package com.lorlatec.app.haoen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;

public class HaoEnAlarmListRecordActivity_ViewBinding implements Unbinder {
  private HaoEnAlarmListRecordActivity target;

  /**
   * Kept so unbind can detach the click listener from tv_add after the target's field is cleared.
   */
  private View viewTvAdd;

  @UiThread
  public HaoEnAlarmListRecordActivity_ViewBinding(HaoEnAlarmListRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaoEnAlarmListRecordActivity_ViewBinding(final HaoEnAlarmListRecordActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    target.rlRecyclerviewParent = Utils.findRequiredViewAsType(source, R.id.ll_recyclerview_parent, "field 'rlRecyclerviewParent'", RelativeLayout.class);
    target.mianContent = Utils.findRequiredViewAsType(source, R.id.mian_content, "field 'mianContent'", LinearLayout.class);
    target.tvNoDataMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_data_msg, "field 'tvNoDataMsg'", TextView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
    // tv_add is fetched as a plain View first because it needs both a field assignment and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
    target.rvRightPutoRefresh = Utils.findRequiredViewAsType(source, R.id.rv_right_PutoRefresh, "field 'rvRightPutoRefresh'", MyPrtPutoRefresh.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaoEnAlarmListRecordActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLeft = null;
    target.rvRight = null;
    target.rlRecyclerviewParent = null;
    target.mianContent = null;
    target.tvNoDataMsg = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
    target.rlRootView = null;
    target.textViewNoOrderMsg = null;
    target.tvAdd = null;
    target.llNoDataParent = null;
    target.rvRightPutoRefresh = null;

    // Detaching the listener stops the view from calling back into the released activity.
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
  }
}
