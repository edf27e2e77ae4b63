/*
 * Looks up the order details screen's list, cancel and pay buttons, loading and reload views,
 * network container, time text and button bar, and stores them in the activity's fields, then
 * clears them on unbind(). Every lookup is required, so the layout must contain each id with a
 * matching view class. unbind() works once and throws on any later call.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

@SuppressWarnings({"unused", "SpellCheckingInspection", "ResultOfMethodCallIgnored"})
public class TescoOrderDetailsActivity_ViewBinding implements Unbinder {
	// Holds the activity from construction until unbind(); null marks the bindings as released.
	private TescoOrderDetailsActivity target;

	@UiThread
	public TescoOrderDetailsActivity_ViewBinding(TescoOrderDetailsActivity target) {
		this(target, target.getWindow()
		                   .getDecorView());
	}

	@UiThread
	public TescoOrderDetailsActivity_ViewBinding(TescoOrderDetailsActivity target, View source) {
		this.target = target;

		target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lvOrder'", ListView.class);
		target.btCancelOrder = Utils.findRequiredViewAsType(source, R.id.bt_cancelOrder, "field 'btCancelOrder'", Button.class);
		target.btPay = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'btPay'", Button.class);
		target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
		target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
		target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TescoOrderDetailsActivity target = this.target;
		// A second unbind() finds target already null and throws.
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lvOrder = null;
		target.btCancelOrder = null;
		target.btPay = null;
		target.llLoading = null;
		target.tvReload = null;
		target.llNetWorkParent = null;
		target.tvTime = null;
		target.llButtons = null;
	}
}
