/*
 * Wires the views of a PropertyRepairRecordActivity to its @BindView fields and nulls them again
 * on unbind(). Each field is looked up by id under a root view and checked against its declared
 * type. The target is held only until unbind(), which may run once.
 */
package com.lorlatec.app.wuye_repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.widget.SwipeBackViewPager;

public class PropertyRepairRecordActivity_ViewBinding implements Unbinder {
  private PropertyRepairRecordActivity target;

  @UiThread
  public PropertyRepairRecordActivity_ViewBinding(PropertyRepairRecordActivity target) {
    // Searches the whole window through its decor view, so the layout must be set before this
    // call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyRepairRecordActivity_ViewBinding(PropertyRepairRecordActivity target, View source) {
    // Stored so unbind() can clear the same fields and reject a second call.
    this.target = target;

    // A missing id or a view of the wrong class throws, with the quoted field name in the message.
    target.rlNavigation = Utils.findRequiredViewAsType(source, R.id.rl_navigation, "field 'rlNavigation'", RelativeLayout.class);
    target.recordTabLayout = Utils.findRequiredViewAsType(source, R.id.record_tab_layout, "field 'recordTabLayout'", TabLayout.class);
    target.recordViewpager = Utils.findRequiredViewAsType(source, R.id.record_viewpager, "field 'recordViewpager'", SwipeBackViewPager.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    // titleLine is found without a type check because its field is a plain View.
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyRepairRecordActivity target = this.target;
    // Calling unbind() twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, these fields are null, so the activity must not use them after unbind().
    target.rlNavigation = null;
    target.recordTabLayout = null;
    target.recordViewpager = null;
    target.toolbarTitle = null;
    target.titleLine = null;
  }
}
