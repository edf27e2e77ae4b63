/*
 * Connects the activity's annotated view fields to the views in its layout and later detaches
 * them. The one-argument constructor searches the window's decor view and the two-argument one
 * searches any given root, assigning each field by id and type and failing if a view is absent or
 * of another class. unbind nulls the same eight fields and works once per binding.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class AddAddressOfServiceActivity_ViewBinding implements Unbinder {
	private AddAddressOfServiceActivity activity;

	@UiThread
	public AddAddressOfServiceActivity_ViewBinding(AddAddressOfServiceActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public AddAddressOfServiceActivity_ViewBinding(AddAddressOfServiceActivity target, View source) {
		this.activity = target;

		target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
		target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
		target.tvArea = Utils.findRequiredViewAsType(source, R.id.textView_area, "field 'tvArea'", TextView.class);
		target.editTextAddress = Utils.findRequiredViewAsType(source, R.id.editText_address, "field 'editTextAddress'", EditText.class);
		target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
		target.rlSetDefault = Utils.findRequiredViewAsType(source, R.id.rl_set_default, "field 'rlSetDefault'", RelativeLayout.class);
		target.buttonSave = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'buttonSave'", Button.class);
		target.relativeLayoutSelectArea = Utils.findRequiredViewAsType(source, R.id.relativeLayout_select_area, "field 'relativeLayoutSelectArea'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddAddressOfServiceActivity activity = this.activity;
		// A second unbind finds the target already cleared and throws instead of nulling the
		// fields again.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is dropped before its fields are cleared, so this binding keeps no reference
		// to the activity afterwards.
		this.activity = null;

		activity.editTextName = null;
		activity.editTextPhone = null;
		activity.tvArea = null;
		activity.editTextAddress = null;
		activity.tvDefault = null;
		activity.rlSetDefault = null;
		activity.buttonSave = null;
		activity.relativeLayoutSelectArea = null;
	}
}
