/*
 * Connects OhhBoundOhhDeviceActivity's view fields and click handling to its layout. The
 * constructor finds each required view by id, either under the window's decor view or under a
 * given root, and casts it to the field's type. The back button and the commit button get
 * debouncing listeners that forward to target.onClick, and their views are kept so the listeners
 * can be detached later. unbind reverses this and may be called only once.
 */
package com.lorlatec.app.ohh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class OhhBoundOhhDeviceActivity_ViewBinding implements Unbinder {
  private OhhBoundOhhDeviceActivity target;

  private View titleBarLeftView;

  private View commitBindView;

  @UiThread
  public OhhBoundOhhDeviceActivity_ViewBinding(OhhBoundOhhDeviceActivity target) {
    // Using the decor view means the activity's content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OhhBoundOhhDeviceActivity_ViewBinding(final OhhBoundOhhDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView fails with an error built from this
    // description naming the field and the click method.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    // The view is kept so unbind can remove its click listener.
    titleBarLeftView = view;
    // The debouncing listener collapses rapid repeat taps into one call of target.onClick, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    target.loadingview = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingview'", LinearLayout.class);
    target.inputBuindSerialNumber = Utils.findRequiredViewAsType(source, R.id.input_buind_serial_number, "field 'inputBuindSerialNumber'", EditText.class);
    target.inputBuindSerialPassword = Utils.findRequiredViewAsType(source, R.id.input_buind_serial_password, "field 'inputBuindSerialPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_bind, "field 'btnCommitBind' and method 'onClick'");
    target.btnCommitBind = Utils.castView(view, R.id.btn_commit_bind, "field 'btnCommitBind'", Button.class);
    commitBindView = view;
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
    OhhBoundOhhDeviceActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.loadingview = null;
    target.inputBuindSerialNumber = null;
    target.inputBuindSerialPassword = null;
    target.btnCommitBind = null;

    // Detaching the listeners drops the anonymous listeners, which hold a reference to the
    // activity, from the views.
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    commitBindView.setOnClickListener(null);
    commitBindView = null;
  }
}
