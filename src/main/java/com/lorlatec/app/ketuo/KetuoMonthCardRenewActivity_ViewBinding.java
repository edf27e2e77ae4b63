/*
 * Wires the activity's annotated fields and click handlers to the inflated layout, and undoes that
 * wiring on unbind. The constructor finds each view by id, casts it to the field's type and stores
 * it in the activity. For the eight clickable ids it also keeps the view in a local field and
 * installs a listener that forwards to the activity's onClick. unbind clears the activity fields,
 * removes those listeners and drops the target, after which a second call throws.
 */
package com.lorlatec.app.ketuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class KetuoMonthCardRenewActivity_ViewBinding implements Unbinder {
  private KetuoMonthCardRenewActivity target;

  /**
   * Kept only so unbind can detach the listener from each clickable view.
   */
  private View titleBarLeftView;

  private View alipayCheckBoxView;

  private View alipayView;

  private View wechatCheckBoxView;

  private View wechatView;

  private View unionPayCheckBoxView;

  private View unionPayView;

  private View confirmButtonView;

  @UiThread
  public KetuoMonthCardRenewActivity_ViewBinding(KetuoMonthCardRenewActivity target) {
    // Searches from the window's decor view, so the content view must already be set; the activity
    // binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KetuoMonthCardRenewActivity_ViewBinding(final KetuoMonthCardRenewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and castView throws if the view is
    // not an ImageButton; the description strings appear only in those error messages.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    titleBarLeftView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, so a fast double tap reaches onClick once; this matters most for buttonConfirm,
    // where each call sends a pay request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // textViewPrice and textViewMonthCardPayTips have no click handler, so they are only looked up
    // and cast.
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient' and method 'onClick'");
    target.checkBoxUseAlipayClient = Utils.castView(view, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'", CheckBox.class);
    alipayCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_alipay, "field 'viewAlipay' and method 'onClick'");
    target.viewAlipay = Utils.castView(view, R.id.view_alipay, "field 'viewAlipay'", RelativeLayout.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay' and method 'onClick'");
    target.checkBoxWechatPay = Utils.castView(view, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'", CheckBox.class);
    wechatCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_wechat, "field 'viewWechat' and method 'onClick'");
    target.viewWechat = Utils.castView(view, R.id.view_wechat, "field 'viewWechat'", RelativeLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay' and method 'onClick'");
    target.checkBoxUseUnionPay = Utils.castView(view, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'", CheckBox.class);
    unionPayCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_unionPay, "field 'viewUnionPay' and method 'onClick'");
    target.viewUnionPay = Utils.castView(view, R.id.view_unionPay, "field 'viewUnionPay'", RelativeLayout.class);
    unionPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'onClick'");
    target.buttonConfirm = Utils.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.textViewMonthCardPayTips = Utils.findRequiredViewAsType(source, R.id.textViewMonthCardPayTips, "field 'textViewMonthCardPayTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KetuoMonthCardRenewActivity target = this.target;
    // A null target marks bindings already cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later use of these fields in the activity fails with NullPointerException.
    target.imageButtonTitleBarLeft = null;
    target.textViewPrice = null;
    target.checkBoxUseAlipayClient = null;
    target.viewAlipay = null;
    target.checkBoxWechatPay = null;
    target.viewWechat = null;
    target.checkBoxUseUnionPay = null;
    target.viewUnionPay = null;
    target.buttonConfirm = null;
    target.textViewMonthCardPayTips = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous listeners.
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    alipayCheckBoxView.setOnClickListener(null);
    alipayCheckBoxView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    wechatCheckBoxView.setOnClickListener(null);
    wechatCheckBoxView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    unionPayCheckBoxView.setOnClickListener(null);
    unionPayCheckBoxView = null;
    unionPayView.setOnClickListener(null);
    unionPayView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
