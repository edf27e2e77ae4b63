/*
 * Connects OhhControlButtonSettingActivity's view fields to its layout by finding each required
 * view by id and casting it to the field's type. A missing view fails with an error naming the
 * field. No click listeners are set here, because the activity registers its own in initViews.
 * unbind clears the fields and may be called only once.
 */
package com.lorlatec.app.ohh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class OhhControlButtonSettingActivity_ViewBinding implements Unbinder {
  private OhhControlButtonSettingActivity target;

  @UiThread
  public OhhControlButtonSettingActivity_ViewBinding(OhhControlButtonSettingActivity target) {
    // The window's decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OhhControlButtonSettingActivity_ViewBinding(OhhControlButtonSettingActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has a
    // different type.
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    target.inputTextViewButtonName = Utils.findRequiredViewAsType(source, R.id.input_textView_button_name, "field 'inputTextViewButtonName'", EditText.class);
    target.textViewChooseDerviceName = Utils.findRequiredViewAsType(source, R.id.textView_choose_dervice_name, "field 'textViewChooseDerviceName'", TextView.class);
    target.textViewChooseDerviceOperation = Utils.findRequiredViewAsType(source, R.id.textView_choose_dervice_operation, "field 'textViewChooseDerviceOperation'", TextView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.textViewTitleBarRight = Utils.findRequiredViewAsType(source, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OhhControlButtonSettingActivity target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references; there are no listeners to detach
    // because none were attached here.
    target.textViewTitleBarTitle = null;
    target.inputTextViewButtonName = null;
    target.textViewChooseDerviceName = null;
    target.textViewChooseDerviceOperation = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.textViewTitleBarRight = null;
  }
}
