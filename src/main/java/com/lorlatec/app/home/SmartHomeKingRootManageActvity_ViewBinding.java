/*
 * Connects the manage screen's annotated fields and its add button to views in a layout, and
 * undoes that link on unbind. The one-argument constructor searches the activity's decor view.
 * Each lookup requires a view with that id and type, so a missing or mismatched id fails at bind
 * time rather than later. The add button's clicks go through a debouncing listener to the
 * activity's onClick, and unbind clears every field and that listener.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class SmartHomeKingRootManageActvity_ViewBinding implements Unbinder {
	private SmartHomeKingRootManageActvity target;

	/**
	 * Kept only so unbind can detach the click listener from the add button.
	 */
	private View addButtonView;

	@UiThread
	public SmartHomeKingRootManageActvity_ViewBinding(SmartHomeKingRootManageActvity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SmartHomeKingRootManageActvity_ViewBinding(final SmartHomeKingRootManageActvity target, View source) {
		this.target = target;

		target.recycle_smart_home_key_manager = Utils.findRequiredViewAsType(source, R.id.smart_home_key_manager, "field 'recycle_smart_home_key_manager'", RecyclerView.class);
		target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
		target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
		target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'll_no_data'", LinearLayout.class);
		target.text_no_data = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'text_no_data'", TextView.class);
		// One lookup serves both the field and the click handler, so its error description names
		// both.
		View view = Utils.findRequiredView(source, R.id.smart_home_key_add_btn, "field 'smartHomeKeyAddBtn' and method 'onClick'");
		target.smartHomeKeyAddBtn = Utils.castView(view, R.id.smart_home_key_add_btn, "field 'smartHomeKeyAddBtn'", Button.class);
		addButtonView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap does not
		// run the limit check and open the add screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SmartHomeKingRootManageActvity target = this.target;
		// Clearing target first makes a second unbind throw instead of nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recycle_smart_home_key_manager = null;
		target.tvReload = null;
		target.llNetWorkParent = null;
		target.ll_no_data = null;
		target.text_no_data = null;
		target.smartHomeKeyAddBtn = null;

		addButtonView.setOnClickListener(null);
		addButtonView = null;
	}
}
