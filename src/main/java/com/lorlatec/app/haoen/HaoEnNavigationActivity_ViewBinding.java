/*
 * Binds the navigation screen's title-bar back button, title text and two row layouts to fields on
 * the activity, and routes clicks on the back button and both rows to the activity's single
 * onClick. The constructor looks each view up by id and must finish before the activity touches
 * those fields. unbind clears the fields and listeners and may run only once per binding.
 */
package com.lorlatec.app.haoen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

/**
 * 设备导航界面的视图绑定
 */
public class HaoEnNavigationActivity_ViewBinding implements Unbinder {
  private HaoEnNavigationActivity target;

  /**
   * Kept apart from the target's field so unbind can still detach the listener after the target
   * fields are nulled.
   */
  private View viewTitleBarLeft;

  private View viewNowBuy;

  private View viewNowBound;

  @UiThread
  public HaoEnNavigationActivity_ViewBinding(HaoEnNavigationActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaoEnNavigationActivity_ViewBinding(final HaoEnNavigationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so a layout without this view fails here
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    viewTitleBarLeft = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.haoen_now_buy, "field 'haoenNowBuy' and method 'onClick'");
    target.haoenNowBuy = Utils.castView(view, R.id.haoen_now_buy, "field 'haoenNowBuy'", RelativeLayout.class);
    viewNowBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.haoen_now_bound, "field 'haoenNowBound' and method 'onClick'");
    target.haoenNowBound = Utils.castView(view, R.id.haoen_now_bound, "field 'haoenNowBound'", RelativeLayout.class);
    viewNowBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HaoEnNavigationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.haoenNowBuy = null;
    target.haoenNowBound = null;

    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewNowBuy.setOnClickListener(null);
    viewNowBuy = null;
    viewNowBound.setOnClickListener(null);
    viewNowBound = null;
  }
}
