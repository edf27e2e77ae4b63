/*
 * Wires the views of a PropertyRepairActivity to that activity's fields and clears them again. The
 * constructor looks up each view by its id under a root view and assigns it to the matching field
 * on the target. unbind() then sets every one of those fields back to null. The target is held
 * only between the two calls, and unbind() may succeed only once per binding.
 */
package com.lorlatec.app.wuye_repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.ClearableEditText;

public class PropertyRepairActivity_ViewBinding implements Unbinder {
  private PropertyRepairActivity target;

  @UiThread
  public PropertyRepairActivity_ViewBinding(PropertyRepairActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the window are found;
    // the layout must already be set, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyRepairActivity_ViewBinding(PropertyRepairActivity target, View source) {
    // Kept only so unbind() can reach the same fields and detect a second call.
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted field text is used only in that error message.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollview, "field 'nestedScrollView'", NestedScrollView.class);
    target.etException = Utils.findRequiredViewAsType(source, R.id.et_exception, "field 'etException'", ClearableEditText.class);
    target.tv_can_input = Utils.findRequiredViewAsType(source, R.id.tv_can_input, "field 'tv_can_input'", AppCompatTextView.class);
    target.tvRepairTypeHome = Utils.findRequiredViewAsType(source, R.id.tv_repair_type_home, "field 'tvRepairTypeHome'", AppCompatTextView.class);
    target.tvRepairTypePublic = Utils.findRequiredViewAsType(source, R.id.tv_repair_type_public, "field 'tvRepairTypePublic'", AppCompatTextView.class);
    target.tvRepairTypeOther = Utils.findRequiredViewAsType(source, R.id.tv_repair_type_other, "field 'tvRepairTypeOther'", AppCompatTextView.class);
    target.select_requestion = Utils.findRequiredViewAsType(source, R.id.select_requestion, "field 'select_requestion'", AppCompatTextView.class);
    target.select_complain_item = Utils.findRequiredViewAsType(source, R.id.select_complain_item, "field 'select_complain_item'", RelativeLayout.class);
    target.select_complain = Utils.findRequiredViewAsType(source, R.id.select_complain, "field 'select_complain'", TextView.class);
    target.tvSelectRoom = Utils.findRequiredViewAsType(source, R.id.tv_select_room, "field 'tvSelectRoom'", AppCompatTextView.class);
    target.tvEdittextName = Utils.findRequiredViewAsType(source, R.id.tv_edittext_name, "field 'tvEdittextName'", AppCompatEditText.class);
    target.tvEdittextPhone = Utils.findRequiredViewAsType(source, R.id.tv_edittext_phone, "field 'tvEdittextPhone'", AppCompatEditText.class);
    target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tvSelectTime'", AppCompatTextView.class);
    target.comfirmSunmitButton = Utils.findRequiredViewAsType(source, R.id.comfirm_sunmit_button, "field 'comfirmSunmitButton'", AppCompatButton.class);
    target.ryView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'ryView'", RecyclerView.class);
    target.etDiviceNumber = Utils.findRequiredViewAsType(source, R.id.et_divice_number, "field 'etDiviceNumber'", ClearableEditText.class);
    // Bound as a plain View, so no type check is made for this field.
    target.titlrline = Utils.findRequiredView(source, R.id.title_line, "field 'titlrline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyRepairActivity target = this.target;
    // A second unbind() fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity once unbind()
    // returns.
    this.target = null;

    // After this point every bound field is null, so the activity must not touch these views once
    // unbind() has run.
    target.nestedScrollView = null;
    target.etException = null;
    target.tv_can_input = null;
    target.tvRepairTypeHome = null;
    target.tvRepairTypePublic = null;
    target.tvRepairTypeOther = null;
    target.select_requestion = null;
    target.select_complain_item = null;
    target.select_complain = null;
    target.tvSelectRoom = null;
    target.tvEdittextName = null;
    target.tvEdittextPhone = null;
    target.tvSelectTime = null;
    target.comfirmSunmitButton = null;
    target.ryView = null;
    target.etDiviceNumber = null;
    target.titlrline = null;
  }
}
