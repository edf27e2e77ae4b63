/*
 * Looks up each of the dialog's six bound views by id under a root view and assigns it to the
 * matching field; unbind clears those fields again.
 */
package com.lorlatec.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.wheelpicker.WheelPicker;

public class CommonDateSelectDialog_ViewBinding implements Unbinder {
  private CommonDateSelectDialog target;

  @UiThread
  public CommonDateSelectDialog_ViewBinding(CommonDateSelectDialog target) {
    // With no root given, the dialog window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDateSelectDialog_ViewBinding(CommonDateSelectDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error.
    target.wheelday = Utils.findRequiredViewAsType(source, R.id.wheel_day, "field 'wheelday'", WheelPicker.class);
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", WheelPicker.class);
    target.wheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'wheelMinute'", WheelPicker.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDateSelectDialog target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelday = null;
    target.wheelHour = null;
    target.wheelMinute = null;
    target.btCancel = null;
    target.btConfirm = null;
    target.llContent = null;
  }
}
