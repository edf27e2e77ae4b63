/*
 * Wires the key-edit screen's views to its fields by id and routes clicks on the back button and
 * the door-sound switch to target.onClick. The two clickable views are kept so unbind can detach
 * their listeners before every bound field is cleared.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.ShSwitchView;

public class SmartHomeKeyEditActivity_ViewBinding implements Unbinder {
  private SmartHomeKeyEditActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View titleBarLeftView;

  private View openDoorSoundView;

  @UiThread
  public SmartHomeKeyEditActivity_ViewBinding(SmartHomeKeyEditActivity target) {
    // The window's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartHomeKeyEditActivity_ViewBinding(final SmartHomeKeyEditActivity target, View source
  ) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    titleBarLeftView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_open_door_sound, "field 'switchOpenDoorSound' and method 'onClick'");
    target.switchOpenDoorSound = Utils.castView(view, R.id.switch_open_door_sound, "field 'switchOpenDoorSound'", ShSwitchView.class);
    openDoorSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editText_name, "field 'editTextName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartHomeKeyEditActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.switchOpenDoorSound = null;
    target.editTextName = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    openDoorSoundView.setOnClickListener(null);
    openDoorSoundView = null;
  }
}
