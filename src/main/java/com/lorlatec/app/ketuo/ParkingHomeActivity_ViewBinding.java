/*
 * Connects ParkingHomeActivity to its layout. The constructor looks up each required view by id
 * under a root view and stores it in the matching field of the activity. Clicks on eight of those
 * views go to the activity's single onClick(View) method. The root is the activity's window decor
 * view unless another one is passed in. unbind() reverses this once: it clears the activity's view
 * fields, detaches the eight click listeners and drops its own references, and the binding cannot
 * be used again.
 */
package com.lorlatec.app.ketuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.MyGallery;
import com.lorlatec.widget.ShSwitchView;

/**
 * Binds the views and click listeners of ParkingHomeActivity.
 */
public class ParkingHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private ParkingHomeActivity target;

  /**
   * Each of the eight clickable-view fields keeps the untyped view that got a listener. unbind()
   * uses them to detach those listeners after it has already cleared the activity's own fields.
   */
  private View titleBarLeftView;

  private View titleBarRightView;

  private View addCarView;

  private View orderPaymentView;

  private View monthCardRenewView;

  private View emptyCloseView;

  private View temporaryCardCloseView;

  private View monthCardCloseView;

  /**
   * Searches the activity's window decor view, so setContentView must have run first; otherwise
   * the first required lookup throws.
   */
  @UiThread
  public ParkingHomeActivity_ViewBinding(ParkingHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. A missing id or a view of the wrong class makes the Utils
   * call throw, and only the fields bound before the failure are set on the activity.
   */
  @UiThread
  public ParkingHomeActivity_ViewBinding(final ParkingHomeActivity target, View source) {
    this.target = target;

    // view is reused for every clickable entry. It holds the untyped view long enough to cast it
    // into the activity field, keep it for unbind() and attach the listener.
    View view;
    // The description string only feeds the exception message thrown when the id is absent. It
    // names both the field and the onClick method that need this view.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    titleBarLeftView = view;
    // All eight listeners forward to the same target.onClick(v), so the activity must tell the
    // source apart by v's id. The listener captures the final target parameter, not this.target,
    // so it would keep reaching the activity after unbind() clears the field; unbind() therefore
    // removes it from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are looked up and cast in one call and are not kept by the
    // binding, because nothing has to be detached from them later.
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight' and method 'onClick'");
    target.imageButtonTitleBarRight = Utils.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'", ImageButton.class);
    titleBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myGallery = Utils.findRequiredViewAsType(source, R.id.myGallery, "field 'myGallery'", MyGallery.class);
    view = Utils.findRequiredView(source, R.id.buttonAddCar, "field 'buttonAddCar' and method 'onClick'");
    target.buttonAddCar = Utils.castView(view, R.id.buttonAddCar, "field 'buttonAddCar'", Button.class);
    addCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonOrderPlayment, "field 'buttonOrderPlayment' and method 'onClick'");
    target.buttonOrderPlayment = Utils.castView(view, R.id.buttonOrderPlayment, "field 'buttonOrderPlayment'", Button.class);
    orderPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonMonthCardRenew, "field 'buttonMonthCardRenew' and method 'onClick'");
    target.buttonMonthCardRenew = Utils.castView(view, R.id.buttonMonthCardRenew, "field 'buttonMonthCardRenew'", Button.class);
    monthCardRenewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageViewBanner = Utils.findRequiredViewAsType(source, R.id.imageViewBanner, "field 'imageViewBanner'", ImageView.class);
    target.textViewRemainingCar = Utils.findRequiredViewAsType(source, R.id.textViewRemainingCar, "field 'textViewRemainingCar'", TextView.class);
    target.textViewAllCar = Utils.findRequiredViewAsType(source, R.id.textViewAllCar, "field 'textViewAllCar'", TextView.class);
    target.textViewFreeDetail = Utils.findRequiredViewAsType(source, R.id.textViewFreeDetail, "field 'textViewFreeDetail'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.textViewEmptyClose = Utils.findRequiredViewAsType(source, R.id.textViewEmptyClose, "field 'textViewEmptyClose'", TextView.class);
    // The ShSwitchView toggles get the same click forwarding as the buttons, through
    // setOnClickListener rather than a switch-specific callback.
    view = Utils.findRequiredView(source, R.id.shswitchviewEmptyClose, "field 'shswitchviewEmptyClose' and method 'onClick'");
    target.shswitchviewEmptyClose = Utils.castView(view, R.id.shswitchviewEmptyClose, "field 'shswitchviewEmptyClose'", ShSwitchView.class);
    emptyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewTemporarycardClose = Utils.findRequiredViewAsType(source, R.id.textViewTemporarycardClose, "field 'textViewTemporarycardClose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shswitchviewTemporarycardClose, "field 'shswitchviewTemporarycardClose' and method 'onClick'");
    target.shswitchviewTemporarycardClose = Utils.castView(view, R.id.shswitchviewTemporarycardClose, "field 'shswitchviewTemporarycardClose'", ShSwitchView.class);
    temporaryCardCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewMonthcardClose = Utils.findRequiredViewAsType(source, R.id.textViewMonthcardClose, "field 'textViewMonthcardClose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shswitchviewMonthcardClose, "field 'shswitchviewMonthcardClose' and method 'onClick'");
    target.shswitchviewMonthcardClose = Utils.castView(view, R.id.shswitchviewMonthcardClose, "field 'shswitchviewMonthcardClose'", ShSwitchView.class);
    monthCardCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewDotUpdateTime = Utils.findRequiredViewAsType(source, R.id.textViewDotUpdateTime, "field 'textViewDotUpdateTime'", TextView.class);
    target.textViewDotUpdateTimeTips = Utils.findRequiredViewAsType(source, R.id.textViewDotUpdateTimeTips, "field 'textViewDotUpdateTimeTips'", TextView.class);
    target.textViewDotNeedPay = Utils.findRequiredViewAsType(source, R.id.textViewDotNeedPay, "field 'textViewDotNeedPay'", TextView.class);
    target.textViewDotTimeUpTips = Utils.findRequiredViewAsType(source, R.id.textViewDotTimeUpTips, "field 'textViewDotTimeUpTips'", TextView.class);
    target.linearLayoutDots = Utils.findRequiredViewAsType(source, R.id.linearLayoutDots, "field 'linearLayoutDots'", LinearLayout.class);
    target.relativeLayoutEntryTime = Utils.findRequiredViewAsType(source, R.id.relativeLayoutEntryTime, "field 'relativeLayoutEntryTime'", RelativeLayout.class);
    target.textViewMonthCardTime = Utils.findRequiredViewAsType(source, R.id.textViewMonthCardTime, "field 'textViewMonthCardTime'", TextView.class);
    target.textViewMonthCardDay = Utils.findRequiredViewAsType(source, R.id.textViewMonthCardDay, "field 'textViewMonthCardDay'", TextView.class);
    target.textViewDotMonthCardValidTo = Utils.findRequiredViewAsType(source, R.id.textViewDotMonthCardValidTo, "field 'textViewDotMonthCardValidTo'", TextView.class);
    // textViewTitleBarRight is bound without a listener. Only imageButton_titleBarRight forwards
    // clicks from the title bar's right side.
    target.textViewTitleBarRight = Utils.findRequiredViewAsType(source, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingHomeActivity target = this.target;
    // A second call ends up here because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be collected even while the activity object
    // itself stays reachable.
    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.imageButtonTitleBarRight = null;
    target.myGallery = null;
    target.buttonAddCar = null;
    target.buttonOrderPlayment = null;
    target.buttonMonthCardRenew = null;
    target.imageViewBanner = null;
    target.textViewRemainingCar = null;
    target.textViewAllCar = null;
    target.textViewFreeDetail = null;
    target.textViewTime = null;
    target.textViewEmptyClose = null;
    target.shswitchviewEmptyClose = null;
    target.textViewTemporarycardClose = null;
    target.shswitchviewTemporarycardClose = null;
    target.textViewMonthcardClose = null;
    target.shswitchviewMonthcardClose = null;
    target.textViewDotUpdateTime = null;
    target.textViewDotUpdateTimeTips = null;
    target.textViewDotNeedPay = null;
    target.textViewDotTimeUpTips = null;
    target.linearLayoutDots = null;
    target.relativeLayoutEntryTime = null;
    target.textViewMonthCardTime = null;
    target.textViewMonthCardDay = null;
    target.textViewDotMonthCardValidTo = null;
    target.textViewTitleBarRight = null;

    // Each listener is removed before its field is cleared. The listener holds the activity, so
    // leaving it on a view would keep the activity reachable through that view.
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    titleBarRightView.setOnClickListener(null);
    titleBarRightView = null;
    addCarView.setOnClickListener(null);
    addCarView = null;
    orderPaymentView.setOnClickListener(null);
    orderPaymentView = null;
    monthCardRenewView.setOnClickListener(null);
    monthCardRenewView = null;
    emptyCloseView.setOnClickListener(null);
    emptyCloseView = null;
    temporaryCardCloseView.setOnClickListener(null);
    temporaryCardCloseView = null;
    monthCardCloseView.setOnClickListener(null);
    monthCardCloseView = null;
  }
}
