/*
 * Connects RechargeRecordListActivity's annotated fields to views, each looked up by id under a
 * root view and cast to its declared type. findRequiredViewAsType fails if a view is missing or of
 * the wrong type. unbind clears the fields again.
 */
package com.lorlatec.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.widget.SwipeBackViewPager;

public class RechargeRecordListActivity_ViewBinding implements Unbinder {
  private RechargeRecordListActivity target;

  @UiThread
  public RechargeRecordListActivity_ViewBinding(RechargeRecordListActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeRecordListActivity_ViewBinding(RechargeRecordListActivity target, View source) {
    this.target = target;

    target.recordTabLayout = Utils.findRequiredViewAsType(source, R.id.record_tab_layout, "field 'recordTabLayout'", TabLayout.class);
    target.recordViewpager = Utils.findRequiredViewAsType(source, R.id.record_viewpager, "field 'recordViewpager'", SwipeBackViewPager.class);
    target.imageButtonTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordListActivity target = this.target;
    // The target is nulled below, so a second unbind call throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordTabLayout = null;
    target.recordViewpager = null;
    target.imageButtonTitleBarLeft = null;
  }
}
