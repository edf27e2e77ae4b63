/*
 * Binds six views of the key-management screen to the activity's fields by id, failing if any is
 * missing or of the wrong type; unbind clears them all once.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class SmartHomeKeyManageActvity_ViewBinding implements Unbinder {
  private SmartHomeKeyManageActvity target;

  /**
   * The window's decor view serves as the root for every lookup.
   */
  @UiThread
  public SmartHomeKeyManageActvity_ViewBinding(SmartHomeKeyManageActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartHomeKeyManageActvity_ViewBinding(SmartHomeKeyManageActvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the string names the field in that error.
    target.imageButtonTitleBarRight = Utils.findRequiredViewAsType(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'", ImageButton.class);
    target.recycle_smart_home_key_manager = Utils.findRequiredViewAsType(source, R.id.smart_home_key_manager, "field 'recycle_smart_home_key_manager'", RecyclerView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'll_no_data'", LinearLayout.class);
    target.text_no_data = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'text_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeKeyManageActvity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarRight = null;
    target.recycle_smart_home_key_manager = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.ll_no_data = null;
    target.text_no_data = null;
  }
}
