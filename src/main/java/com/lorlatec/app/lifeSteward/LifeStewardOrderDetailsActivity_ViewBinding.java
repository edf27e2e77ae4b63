/*
 * Connects the views of the order-details layout to fields of LifeStewardOrderDetailsActivity, and
 * later disconnects them, following the ButterKnife Unbinder contract. The one-argument
 * constructor uses the activity window's decor view as the search root and passes it to the
 * two-argument constructor. That constructor looks up every view by resource id and stores it in
 * the matching activity field. unbind() nulls those same fields and may run only once per binding
 * object.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

/**
 * Each field assigned here must be non-private in LifeStewardOrderDetailsActivity, because this
 * class writes to it directly.
 */
public class LifeStewardOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() runs. A null value means the bindings were already cleared,
   * and unbind() checks for that.
   */
  private LifeStewardOrderDetailsActivity target;

  /**
   * Searches the whole window through its decor view. The activity must have set its content view
   * before this runs, or every required lookup fails.
   */
  @UiThread
  public LifeStewardOrderDetailsActivity_ViewBinding(LifeStewardOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view can be any view that contains all the ids below. A missing id or a view of
   * another class stops construction with an exception that carries the given "field '...'" text.
   */
  @UiThread
  public LifeStewardOrderDetailsActivity_ViewBinding(LifeStewardOrderDetailsActivity target,
      View source) {
    // Stored before the lookups so that unbind() can reach the same activity later.
    this.target = target;

    // Each lookup both finds the view and casts it to the given class. For example, if
    // R.id.textViewName were not a TextView in the layout, binding would fail here rather than at
    // first use.
    target.imageViewHead = Utils
        .findRequiredViewAsType(source, R.id.imageViewHead, "field 'imageViewHead'",
            ImageView.class);
    target.textViewName = Utils
        .findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'",
            TextView.class);
    target.textViewOrderState = Utils
        .findRequiredViewAsType(source, R.id.textViewOrderState, "field 'textViewOrderState'",
            TextView.class);
    // The list view is found under the id my_recycler_view but stored in the field myRecyclerView,
    // so the id and field names differ.
    target.myRecyclerView =   Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.textViewTime =
        Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'",
            TextView.class);
    target.textViewAddress =
        Utils.findRequiredViewAsType(source, R.id.textViewAddress, "field 'textViewAddress'",
            TextView.class);
    target.textViewNote =
        Utils.findRequiredViewAsType(source, R.id.textViewNote, "field 'textViewNote'",
            TextView.class);

    // The three image slots are bound by fixed ids imageView0 to imageView2, so the layout must
    // contain all three even when an order shows fewer.
    target.imageView0 =
        Utils.findRequiredViewAsType(source, R.id.imageView0, "field 'imageView0'",
            ImageView.class);
    target.imageView1 =
        Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'",
            ImageView.class);
    target.imageView2 =
        Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'",
            ImageView.class);

    target.imageViewServiceProviderLogo =
        Utils.findRequiredViewAsType(source, R.id.imageViewServiceProviderLogo,
            "field 'imageViewServiceProviderLogo'", ImageView.class);
    target.textViewServiceProviderName =
        Utils.findRequiredViewAsType(source, R.id.textViewServiceProviderName,
            "field 'textViewServiceProviderName'", TextView.class);

    target.itemChooseStars =
        Utils.findRequiredViewAsType(source, R.id.itemChooseStars,
            "field 'itemChooseStars'", RatingBar.class);
    target.textViewProviderCompany =
        Utils.findRequiredViewAsType(source, R.id.textViewProviderCompany,
            "field 'textViewProviderCompany'", TextView.class);

    target.ivAuth =
        Utils.findRequiredViewAsType(source, R.id.iv_auth,
            "field 'ivAuth'", ImageView.class);

    target.imageViewPhone =
        Utils.findRequiredViewAsType(source, R.id.imageViewPhone,
            "field 'imageViewPhone'", ImageView.class);
    target.linearLayoutServiceInformation2 =
        Utils.findRequiredViewAsType(source, R.id.linearLayout_service_information2,
            "field 'linearLayoutServiceInformation2'", LinearLayout.class);
    target.textViewOrderNumberDesc =
        Utils.findRequiredViewAsType(source, R.id.textViewOrderNumberDesc,
            "field 'textViewOrderNumberDesc'", TextView.class);
    target.textViewOrderNumber =
        Utils.findRequiredViewAsType(source, R.id.textViewOrderNumber,
            "field 'textViewOrderNumber'", TextView.class);
    target.textViewPlaceOrderTimeDesc =
        Utils.findRequiredViewAsType(source, R.id.textViewPlaceOrderTimeDesc,
            "field 'textViewPlaceOrderTimeDesc'", TextView.class);
    target.textViewPlaceOrderTime =
        Utils.findRequiredViewAsType(source, R.id.textViewPlaceOrderTime,
            "field 'textViewPlaceOrderTime'", TextView.class);
    target.textViewServicePayTimeDesc =
        Utils.findRequiredViewAsType(source, R.id.textViewServicePayTimeDesc,
            "field 'textViewServicePayTimeDesc'", TextView.class);
    target.textViewServicePayTime =
        Utils.findRequiredViewAsType(source, R.id.textViewServicePayTime,
            "field 'textViewServicePayTime'", TextView.class);
    target.textViewServiceAcceptanceTimeDesc =
        Utils.findRequiredViewAsType(source, R.id.textViewServiceAcceptanceTimeDesc,
            "field 'textViewServiceAcceptanceTimeDesc'", TextView.class);
    target.textViewServiceAcceptanceTime =
        Utils.findRequiredViewAsType(source, R.id.textViewServiceAcceptanceTime,
            "field 'textViewServiceAcceptanceTime'", TextView.class);
    // The id line_1 must refer to a ScrollView in the layout. Any other view type makes the typed
    // lookup throw.
    target.line1 =
        Utils.findRequiredViewAsType(source, R.id.line_1, "field 'line1'",
            ScrollView.class);
    target.buttonCancelOrder =
        Utils.findRequiredViewAsType(source, R.id.buttonCancelOrder, "field 'buttonCancelOrder'",
            Button.class);
    target.buttonPay =
        Utils.findRequiredViewAsType(source, R.id.buttonPay, "field 'buttonPay'", Button.class);
    target.buttonComplaints =
        Utils.findRequiredViewAsType(source, R.id.buttonComplaints, "field 'buttonComplaints'",
            Button.class);
    target.buttonAcceptance =
        Utils.findRequiredViewAsType(source, R.id.buttonAcceptance, "field 'buttonAcceptance'",
            Button.class);
    target.buttonDeleteOrder =
        Utils.findRequiredViewAsType(source, R.id.buttonDeleteOrder, "field 'buttonDeleteOrder'",
            Button.class);
    target.buttonEvaluate =
        Utils.findRequiredViewAsType(source, R.id.buttonEvaluate, "field 'buttonEvaluate'",
            Button.class);
    target.linearLayoutButtons =
        Utils.findRequiredViewAsType(source, R.id.linearLayoutButtons, "field 'linearLayoutButtons'",
            LinearLayout.class);
    // ll_loading and linearLayout_loading are separate ids bound to two different fields, so the
    // layout must contain both.
    target.llLoading =
        Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'",
            LinearLayout.class);
    target.linearLayoutLoading =
        Utils.findRequiredViewAsType(source, R.id.linearLayout_loading, "field 'linearLayoutLoading'",
            LinearLayout.class);
    // The rl_* containers are bound as RelativeLayout. Because they are required, each must exist
    // even if the activity hides it.
    target.rlPayTime =
        Utils.findRequiredViewAsType(source, R.id.rl_pay_time, "field 'rlPayTime'",
            RelativeLayout.class);
    target.rlAcceptanceTime =
        Utils.findRequiredViewAsType(source, R.id.rl_acceptance_time, "field 'rlAcceptanceTime'",
            RelativeLayout.class);
    target.rlAddress =
        Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'",
            RelativeLayout.class);

    target.rlNote =
        Utils.findRequiredViewAsType(source, R.id.rl_note, "field 'rlNote'",
            RelativeLayout.class);

  }

  /**
   * Clears every field set by the constructor so the activity stops referring to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LifeStewardOrderDetailsActivity target = this.target;
    // A second call finds the target already null and throws, so each binding object can be
    // unbound only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields so that any later call hits the guard above.
    this.target = null;

    // The fields are nulled in the same set the constructor assigned. Adding a binding above
    // without a matching line here leaves that field referring to its view.
    target.imageViewHead = null;
    target.textViewName = null;
    target.textViewOrderState = null;
    target.myRecyclerView = null;
    target.textViewTime = null;
    target.textViewAddress = null;
    target.textViewNote = null;

    target.imageView0 =null;
    target.imageView1 =null;
    target.imageView2 =null;
    target.imageViewServiceProviderLogo = null;
    target.textViewServiceProviderName = null;
    target.itemChooseStars = null;
    target.textViewProviderCompany = null;

    target.ivAuth = null;
    target.imageViewPhone = null;
    target.linearLayoutServiceInformation2 = null;
    target.textViewOrderNumberDesc = null;
    target.textViewOrderNumber = null;
    target.textViewPlaceOrderTimeDesc = null;
    target.textViewPlaceOrderTime = null;
    target.textViewServicePayTimeDesc = null;
    target.textViewServicePayTime = null;
    target.textViewServiceAcceptanceTimeDesc = null;
    target.textViewServiceAcceptanceTime = null;
    target.line1 = null;
    target.buttonCancelOrder = null;
    target.buttonPay = null;
    target.buttonComplaints = null;
    target.buttonAcceptance = null;
    target.buttonDeleteOrder = null;
    target.buttonEvaluate = null;
    target.linearLayoutButtons = null;
    target.llLoading = null;
    target.linearLayoutLoading = null;
    target.rlPayTime = null;
    target.rlAcceptanceTime = null;
    target.rlAddress = null;
    target.rlNote = null;
  }
}
