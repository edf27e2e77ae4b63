/*
 * ButterKnife binding for HaoEnVerificationNumberActivity. The constructor looks up five views and
 * stores them in the activity's fields. It also routes clicks on the title-bar back button, the
 * get-code button and the confirm button to the activity's onClick. unbind reverses this by
 * clearing those fields and listeners, and it can run only once.
 */
package com.lorlatec.app.haoen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class HaoEnVerificationNumberActivity_ViewBinding implements Unbinder {
  private HaoEnVerificationNumberActivity target;

  /**
   * The three clickable views are kept here as well, so unbind can detach their listeners after
   * the activity's fields are nulled.
   */
  private View viewTitleBarLeft;

  private View viewGetVerificationCode;

  private View viewConfirmRegistration;

  @UiThread
  public HaoEnVerificationNumberActivity_ViewBinding(HaoEnVerificationNumberActivity target) {
    // Uses the window's decor view as the search root, so it finds the views only after the
    // activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaoEnVerificationNumberActivity_ViewBinding(final HaoEnVerificationNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in the message. A layout lacking any of these ids therefore fails at bind time, not
    // later with a null field.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    viewTitleBarLeft = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its pending
    // reset, so a fast double tap gives one onClick call and therefore one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verification_code, "field 'getVerificationCode' and method 'onClick'");
    target.getVerificationCode = Utils.castView(view, R.id.get_verification_code, "field 'getVerificationCode'", Button.class);
    viewGetVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_registration, "field 'confirmRegistration' and method 'onClick'");
    target.confirmRegistration = Utils.castView(view, R.id.confirm_registration, "field 'confirmRegistration'", Button.class);
    viewConfirmRegistration = view;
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
    HaoEnVerificationNumberActivity target = this.target;
    // A second call finds target already null and throws, so each binding supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.verificationCode = null;
    target.getVerificationCode = null;
    target.confirmRegistration = null;

    // Removing the listeners drops their reference to the target, so a click arriving after unbind
    // cannot reach the cleared activity.
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewGetVerificationCode.setOnClickListener(null);
    viewGetVerificationCode = null;
    viewConfirmRegistration.setOnClickListener(null);
    viewConfirmRegistration = null;
  }
}
