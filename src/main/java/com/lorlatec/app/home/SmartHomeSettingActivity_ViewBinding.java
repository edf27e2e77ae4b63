/*
 * Links the settings screen's seven annotated fields to views in a layout and clears them on
 * unbind. The one-argument constructor searches the activity's decor view. Each lookup requires a
 * view with that id and type to exist, so a layout missing one fails at bind time. No click
 * handlers are attached here; the activity sets its own listeners in initViews, and unbind only
 * sets the fields to null.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.ShSwitchView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SmartHomeSettingActivity_ViewBinding implements Unbinder {
	private SmartHomeSettingActivity target;

	@UiThread
	public SmartHomeSettingActivity_ViewBinding(SmartHomeSettingActivity target) {
		// The decor view is the search root, so a view with a matching id anywhere in the window
		// can be bound.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SmartHomeSettingActivity_ViewBinding(SmartHomeSettingActivity target, View source) {
		this.target = target;

		target.switchAutoOpenDoor = Utils.findRequiredViewAsType(source, R.id.switch_auto_open_door, "field 'switchAutoOpenDoor'", ShSwitchView.class);
		target.switchOpenDoor = Utils.findRequiredViewAsType(source, R.id.switch_open_door, "field 'switchOpenDoor'", ShSwitchView.class);
		target.switchOpenDoorSound = Utils.findRequiredViewAsType(source, R.id.switch_open_door_sound, "field 'switchOpenDoorSound'", ShSwitchView.class);
		target.discreteDistance = Utils.findRequiredViewAsType(source, R.id.discrete_distance, "field 'discreteDistance'", DiscreteSeekBar.class);
		target.discreteSpace = Utils.findRequiredViewAsType(source, R.id.discrete_space, "field 'discreteSpace'", DiscreteSeekBar.class);
		target.linearParentInvisibleView = Utils.findRequiredViewAsType(source, R.id.linear_parent_invisible_view, "field 'linearParentInvisibleView'", LinearLayout.class);
		target.invisible_RecycleView = Utils.findRequiredViewAsType(source, R.id.invisible_RecycleView, "field 'invisible_RecycleView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SmartHomeSettingActivity target = this.target;
		// Clearing target first makes a second unbind throw instead of passing without effect.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After unbind these activity fields are null, so code that uses them afterwards gets a
		// NullPointerException.
		target.switchAutoOpenDoor = null;
		target.switchOpenDoor = null;
		target.switchOpenDoorSound = null;
		target.discreteDistance = null;
		target.discreteSpace = null;
		target.linearParentInvisibleView = null;
		target.invisible_RecycleView = null;
	}
}
