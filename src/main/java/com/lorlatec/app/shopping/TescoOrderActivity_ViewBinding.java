/*
 * Looks up the order list screen's four tab labels, their count badges, the cursor view, the pager
 * and the history button, and stores them in the activity's fields, then clears them on unbind().
 * The one-argument constructor searches the window's decor view, so the layout must already be
 * set. unbind() works once and throws on any later call.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

@SuppressWarnings({"unused", "SpellCheckingInspection", "ResultOfMethodCallIgnored"})
public class TescoOrderActivity_ViewBinding implements Unbinder {
	// Holds the activity from construction until unbind(); null marks the bindings as released.
	private TescoOrderActivity target;

	@UiThread
	public TescoOrderActivity_ViewBinding(TescoOrderActivity target) {
		this(target, target.getWindow()
		                   .getDecorView());
	}

	@UiThread
	public TescoOrderActivity_ViewBinding(TescoOrderActivity target, View source) {
		this.target = target;

		target.tvAllOrder = Utils.findRequiredViewAsType(source, R.id.tv_all_order, "field 'tvAllOrder'", TextView.class);
		target.tvAllOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_all_order_count, "field 'tvAllOrderCount'", TextView.class);
		target.tvWaitPayment = Utils.findRequiredViewAsType(source, R.id.tv_wait_payment, "field 'tvWaitPayment'", TextView.class);
		target.tvWaitPaymentCount = Utils.findRequiredViewAsType(source, R.id.tv_wait_payment_count, "field 'tvWaitPaymentCount'", TextView.class);
		target.tvWaitReceiving = Utils.findRequiredViewAsType(source, R.id.tv_wait_receiving, "field 'tvWaitReceiving'", TextView.class);
		target.tvWaitReceivingCount = Utils.findRequiredViewAsType(source, R.id.tv_wait_receiving_count, "field 'tvWaitReceivingCount'", TextView.class);
		target.tvWaitEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_wait_evaluate, "field 'tvWaitEvaluate'", TextView.class);
		target.tvWaitEvaluateCount = Utils.findRequiredViewAsType(source, R.id.tv_wait_evaluate_count, "field 'tvWaitEvaluateCount'", TextView.class);
		// The cursor field is a plain View, so this lookup checks only that the id exists, not its
		// class.
		target.vCursor = Utils.findRequiredView(source, R.id.v_cursor, "field 'vCursor'");
		target.vpTescoOrder = Utils.findRequiredViewAsType(source, R.id.vp_tesco_order, "field 'vpTescoOrder'", ViewPager.class);
		target.btToHistoryOrder = Utils.findRequiredViewAsType(source, R.id.bt_to_history_order, "field 'btToHistoryOrder'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TescoOrderActivity target = this.target;
		// Clearing target before the fields means a repeated unbind() is rejected here.
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvAllOrder = null;
		target.tvAllOrderCount = null;
		target.tvWaitPayment = null;
		target.tvWaitPaymentCount = null;
		target.tvWaitReceiving = null;
		target.tvWaitReceivingCount = null;
		target.tvWaitEvaluate = null;
		target.tvWaitEvaluateCount = null;
		target.vCursor = null;
		target.vpTescoOrder = null;
		target.btToHistoryOrder = null;
	}
}
