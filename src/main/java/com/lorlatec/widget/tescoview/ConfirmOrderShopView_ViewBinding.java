/*
 * Binds the eleven @BindView fields of ConfirmOrderShopView and clears them again. The constructor
 * looks up each child by id in the source view, casts it to the field's type and assigns it to the
 * target's package-private field, failing fast on a missing or mistyped id. unbind forgets the
 * target and nulls every field, and it can be called only once. After that, code in the view that
 * reads these fields sees null; applyVoucher returns an empty string in that state because of its
 * null checks.
 */
package com.lorlatec.widget.tescoview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class ConfirmOrderShopView_ViewBinding implements Unbinder {
  private ConfirmOrderShopView target;

  @UiThread
  public ConfirmOrderShopView_ViewBinding(ConfirmOrderShopView target) {
    // The view is its own source, as with ButterKnife.bind(this) on a view.
    this(target, target);
  }

  @UiThread
  public ConfirmOrderShopView_ViewBinding(ConfirmOrderShopView target, View source) {
    // Lookup order does not matter; each field is assigned independently, and the first failing id
    // throws.
    this.target = target;

    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.llGoodParent = Utils.findRequiredViewAsType(source, R.id.ll_good_parent, "field 'llGoodParent'", LinearLayout.class);
    target.tvPostage = Utils.findRequiredViewAsType(source, R.id.tv_postage, "field 'tvPostage'", TextView.class);
    // The message box read by getMessage must be an EditText.
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tvGoodCount = Utils.findRequiredViewAsType(source, R.id.tv_good_count, "field 'tvGoodCount'", TextView.class);
    target.tvGoodMoney = Utils.findRequiredViewAsType(source, R.id.tv_good_money, "field 'tvGoodMoney'", TextView.class);
    target.tvVoucherCount = Utils.findRequiredViewAsType(source, R.id.tv_voucher_count, "field 'tvVoucherCount'", TextView.class);
    target.tvVoucherState = Utils.findRequiredViewAsType(source, R.id.textView_voucher_state, "field 'tvVoucherState'", TextView.class);
    target.tvUseVoucher = Utils.findRequiredViewAsType(source, R.id.textView_useVoucher, "field 'tvUseVoucher'", TextView.class);
    target.rlUseVoucher = Utils.findRequiredViewAsType(source, R.id.relativeLayout_useVoucher, "field 'rlUseVoucher'", RelativeLayout.class);
    // The voucher toggle image; applyVoucher checks this field for null.
    target.ivToCheckVoucher = Utils.findRequiredViewAsType(source, R.id.imageView_toCheckVoucher, "field 'ivToCheckVoucher'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderShopView target = this.target;
    // Calling unbind a second time throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null so the child views are no longer referenced by the
    // shop view.
    target.tvShopName = null;
    target.llGoodParent = null;
    target.tvPostage = null;
    target.etMessage = null;
    target.tvGoodCount = null;
    target.tvGoodMoney = null;
    target.tvVoucherCount = null;
    target.tvVoucherState = null;
    target.tvUseVoucher = null;
    target.rlUseVoucher = null;
    target.ivToCheckVoucher = null;
  }
}
