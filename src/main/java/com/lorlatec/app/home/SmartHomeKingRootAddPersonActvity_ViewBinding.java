/*
 * Binds the views of the add-person screen and attaches click listeners to them. It writes the
 * found views into the activity's annotated fields and sends every click to the activity's
 * onClick. unbind reverses this: it clears the fields, removes the listeners and blocks a second
 * call.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class SmartHomeKingRootAddPersonActvity_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind and then set to null, which is what lets unbind detect a
   * repeated call.
   */
  private SmartHomeKingRootAddPersonActvity target;

  /**
   * The five clickable views are kept so unbind can remove their listeners.
   */
  private View viewTitleBarLeft;

  private View viewChooseStartTime;

  private View viewChooseEndTime;

  private View viewChooseKeyPerson;

  private View viewConfirm;

  /**
   * Looks up views from the activity's window decor view.
   */
  @UiThread
  public SmartHomeKingRootAddPersonActvity_ViewBinding(SmartHomeKingRootAddPersonActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartHomeKingRootAddPersonActvity_ViewBinding(final SmartHomeKingRootAddPersonActvity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    // Each clickable view is found once, cast into its field and given a debounced listener that
    // calls target.onClick.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    viewTitleBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two text inputs and the grid are bound without click listeners.
    target.smartKeyYouName = Utils.findRequiredViewAsType(source, R.id.smart_key_you_name, "field 'smartKeyYouName'", EditText.class);
    target.smartKeyrPhoneNumber = Utils.findRequiredViewAsType(source, R.id.smart_keyr_phone_number, "field 'smartKeyrPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textView_choose_start_time, "field 'textViewChooseStartTime' and method 'onClick'");
    target.textViewChooseStartTime = Utils.castView(view, R.id.textView_choose_start_time, "field 'textViewChooseStartTime'", TextView.class);
    viewChooseStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_choose_end_time, "field 'textViewChooseEndTime' and method 'onClick'");
    target.textViewChooseEndTime = Utils.castView(view, R.id.textView_choose_end_time, "field 'textViewChooseEndTime'", TextView.class);
    viewChooseEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_choose_key_person, "field 'textViewChooseKeyPerson' and method 'onClick'");
    target.textViewChooseKeyPerson = Utils.castView(view, R.id.textView_choose_key_person, "field 'textViewChooseKeyPerson'", TextView.class);
    viewChooseKeyPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_home_key_confirm_btn, "field 'smartHomeKeyConfirmBtn' and method 'onClick'");
    target.smartHomeKeyConfirmBtn = Utils.castView(view, R.id.smart_home_key_confirm_btn, "field 'smartHomeKeyConfirmBtn'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gridRecycleView = Utils.findRequiredViewAsType(source, R.id.grid_RecycleView, "field 'gridRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeKingRootAddPersonActvity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarLeft = null;
    target.smartKeyYouName = null;
    target.smartKeyrPhoneNumber = null;
    target.textViewChooseStartTime = null;
    target.textViewChooseEndTime = null;
    target.textViewChooseKeyPerson = null;
    target.smartHomeKeyConfirmBtn = null;
    target.gridRecycleView = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewChooseStartTime.setOnClickListener(null);
    viewChooseStartTime = null;
    viewChooseEndTime.setOnClickListener(null);
    viewChooseEndTime = null;
    viewChooseKeyPerson.setOnClickListener(null);
    viewChooseKeyPerson = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
