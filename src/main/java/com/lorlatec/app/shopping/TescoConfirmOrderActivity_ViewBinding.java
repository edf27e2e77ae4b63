/*
 * Looks up the confirm-order screen's consignee, cart, voucher, payment and submit views by id and
 * stores them in the activity's fields, then clears those fields again on unbind(). Either
 * constructor searches a root view for each id; the one-argument form uses the activity window's
 * decor view as that root. The binding holds the activity only from construction until the first
 * unbind(), and a second unbind() throws.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

@SuppressWarnings({"unused", "SpellCheckingInspection", "ResultOfMethodCallIgnored"})
public class TescoConfirmOrderActivity_ViewBinding implements Unbinder {
	// Set by the two-argument constructor and cleared by unbind(); null means the bindings were
	// already released.
	private TescoConfirmOrderActivity target;

	@UiThread
	public TescoConfirmOrderActivity_ViewBinding(TescoConfirmOrderActivity target) {
		// The decor view is the search root here, so the activity's content view must be set
		// before this runs, or the required lookups below fail.
		this(target, target.getWindow()
		                   .getDecorView());
	}

	@UiThread
	public TescoConfirmOrderActivity_ViewBinding(TescoConfirmOrderActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent under source or the view is not of the requested
		// class; the quoted field name is used in that error message.
		target.rlConsigneeInfoDefault = Utils.findRequiredViewAsType(source, R.id.rl_consignee_info_default, "field 'rlConsigneeInfoDefault'", RelativeLayout.class);
		target.tvConsigneeName = Utils.findRequiredViewAsType(source, R.id.tv_consignee_name, "field 'tvConsigneeName'", TextView.class);
		target.tvConsigneePhone = Utils.findRequiredViewAsType(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'", TextView.class);
		target.tvConsigneesAddress = Utils.findRequiredViewAsType(source, R.id.tv_consignee_address, "field 'tvConsigneesAddress'", TextView.class);
		target.tvShopConfirmNoAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_confirm_no_address, "field 'tvShopConfirmNoAddress'", TextView.class);
		target.rlConsigneeInfo = Utils.findRequiredViewAsType(source, R.id.rl_consignee_info, "field 'rlConsigneeInfo'", RelativeLayout.class);
		target.llShoppingCart = Utils.findRequiredViewAsType(source, R.id.linearLayout_shoppingCart, "field 'llShoppingCart'", LinearLayout.class);
		target.tvUseVoucher = Utils.findRequiredViewAsType(source, R.id.textView_useVoucher, "field 'tvUseVoucher'", TextView.class);
		target.tvVoucherCount = Utils.findRequiredViewAsType(source, R.id.tv_voucher_count, "field 'tvVoucherCount'", TextView.class);
		target.tvVoucherState = Utils.findRequiredViewAsType(source, R.id.textView_voucher_state, "field 'tvVoucherState'", TextView.class);
		target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.textView_real_pay, "field 'tvRealPay'", TextView.class);
		target.btConfirmSubmit = Utils.findRequiredViewAsType(source, R.id.btn_zhongdiangong_confirm_submit, "field 'btConfirmSubmit'", Button.class);
		target.rlUseVoucher = Utils.findRequiredViewAsType(source, R.id.relativeLayout_useVoucher, "field 'rlUseVoucher'", RelativeLayout.class);
		target.ivToCheckVoucher = Utils.findRequiredViewAsType(source, R.id.imageView_toCheckVoucher, "field 'ivToCheckVoucher'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TescoConfirmOrderActivity target = this.target;
		// A repeated call finds target already null and fails loudly instead of doing nothing.
		if(target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Target is dropped before the fields are cleared, so any later call trips the guard
		// above.
		this.target = null;

		target.rlConsigneeInfoDefault = null;
		target.tvConsigneeName = null;
		target.tvConsigneePhone = null;
		target.tvConsigneesAddress = null;
		target.tvShopConfirmNoAddress = null;
		target.rlConsigneeInfo = null;
		target.llShoppingCart = null;
		target.tvUseVoucher = null;
		target.tvVoucherCount = null;
		target.tvVoucherState = null;
		target.tvRealPay = null;
		target.btConfirmSubmit = null;
		target.rlUseVoucher = null;
		target.ivToCheckVoucher = null;
	}
}
