/*
 * Binds the add-device form's four input and display views, the back button and the confirm button
 * to the activity's fields, and sends clicks on both buttons to the activity's onClick. Lookups
 * happen in the constructor, which throws on the first id missing from the layout. unbind clears
 * every field and listener and throws if called a second time.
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
 * 设备扫描绑定界面的视图绑定
 */
public class HaoEnScanBoundDeviceActivity_ViewBinding implements Unbinder {
  private HaoEnScanBoundDeviceActivity target;

  /**
   * Only the two clickable views are kept, because unbind must detach their listeners; the plain
   * display fields need no such handle.
   */
  private View viewTitleBarLeft;

  private View viewConfirm;

  @UiThread
  public HaoEnScanBoundDeviceActivity_ViewBinding(HaoEnScanBoundDeviceActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaoEnScanBoundDeviceActivity_ViewBinding(final HaoEnScanBoundDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both checks that the view exists and casts it, throwing if it is
    // missing or of another class.
    target.haoenScanDeviceName = Utils.findRequiredViewAsType(source, R.id.haoen_scan_device_name, "field 'haoenScanDeviceName'", EditText.class);
    target.haoenScanDeviceMac = Utils.findRequiredViewAsType(source, R.id.haoen_scan_device_mac, "field 'haoenScanDeviceMac'", EditText.class);
    target.haoenScanWifiName = Utils.findRequiredViewAsType(source, R.id.haoen_scan_wifi_name, "field 'haoenScanWifiName'", TextView.class);
    target.haoenScanWifiPassword = Utils.findRequiredViewAsType(source, R.id.haoen_scan_wifi_password, "field 'haoenScanWifiPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    viewTitleBarLeft = view;
    // Both listeners forward to the same onClick, which tells the buttons apart by id; the
    // debouncing base ignores a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repair_queren, "field 'btnRepairQueren' and method 'onClick'");
    target.btnRepairQueren = Utils.castView(view, R.id.btn_repair_queren, "field 'btnRepairQueren'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title view is bound last, yet the order has no effect unless a lookup throws, in which
    // case the fields bound before it stay set.
    target.textView_titleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textView_titleBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaoEnScanBoundDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeated unbind fail on the check above.
    this.target = null;

    target.haoenScanDeviceName = null;
    target.haoenScanDeviceMac = null;
    target.haoenScanWifiName = null;
    target.haoenScanWifiPassword = null;
    target.imageButtonTitleBarLeft = null;
    target.btnRepairQueren = null;
    target.textView_titleBarTitle = null;

    // Listeners are removed through the stored views, since the target's fields were just nulled.
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
