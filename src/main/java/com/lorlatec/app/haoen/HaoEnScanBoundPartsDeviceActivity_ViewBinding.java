/*
 * Binds the add-accessory form's title bar, name and address fields, network name view and confirm
 * button to the activity, and forwards back and confirm clicks to its onClick. The constructor
 * must succeed before the activity's initViews uses these fields. unbind clears them and both
 * listeners, and throws on a repeat call.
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

/**
 * 设备配件扫描绑定界面的视图绑定
 */
public class HaoEnScanBoundPartsDeviceActivity_ViewBinding implements Unbinder {
  private HaoEnScanBoundPartsDeviceActivity target;

  /**
   * Only the clickable views are kept here, so unbind can detach their listeners after the
   * target's fields are gone.
   */
  private View viewTitleBarLeft;

  private View viewConfirm;

  @UiThread
  public HaoEnScanBoundPartsDeviceActivity_ViewBinding(HaoEnScanBoundPartsDeviceActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaoEnScanBoundPartsDeviceActivity_ViewBinding(
      final HaoEnScanBoundPartsDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing; the description string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    viewTitleBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    target.haoenScanDeviceName = Utils.findRequiredViewAsType(source, R.id.haoen_scan_device_name, "field 'haoenScanDeviceName'", EditText.class);
    target.haoenScanDeviceMac = Utils.findRequiredViewAsType(source, R.id.haoen_scan_device_mac, "field 'haoenScanDeviceMac'", EditText.class);
    target.haoenScanWifiName = Utils.findRequiredViewAsType(source, R.id.haoen_scan_wifi_name, "field 'haoenScanWifiName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_repair_queren, "field 'btnRepairQueren' and method 'onClick'");
    target.btnRepairQueren = Utils.castView(view, R.id.btn_repair_queren, "field 'btnRepairQueren'", Button.class);
    viewConfirm = view;
    // Debounced, so a quick second tap on confirm right after the first does not reach onClick.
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
    HaoEnScanBoundPartsDeviceActivity target = this.target;
    // Once target is nulled, calling unbind again throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.haoenScanDeviceName = null;
    target.haoenScanDeviceMac = null;
    target.haoenScanWifiName = null;
    target.btnRepairQueren = null;

    // Listeners are detached through the stored views, since the target's fields were nulled just
    // above.
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
