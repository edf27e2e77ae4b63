/*
 * Binds the views of an OhhSortEditSettingActivity layout to the activity's fields and routes
 * clicks on five views to the activity's single onClick(View) handler. The two-argument
 * constructor does all the lookups against a root view, and the one-argument form uses the
 * window's decor view as that root. Views that carry a listener are also kept in fields here so
 * that unbind() can detach them. unbind() may run once: it nulls the activity's bound fields and
 * clears each listener, and a second call throws IllegalStateException.
 */
package com.lorlatec.app.ohh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class OhhSortEditSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value afterwards marks the binding as cleared.
   */
  private OhhSortEditSettingActivity target;

  /**
   * Clickable views are stored apart from the target's fields because the title bar's left button
   * has no target field but still needs its listener removed in unbind().
   */
  private View viewAddControlDevice;

  private View viewTitleBarRight;

  private View viewLock;

  private View viewReload;

  private View viewTitleBarLeft;

  @UiThread
  public OhhSortEditSettingActivity_ViewBinding(OhhSortEditSettingActivity target) {
    // Looking up from the decor view lets any id in the activity's window be found, so this form
    // needs the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OhhSortEditSettingActivity_ViewBinding(final OhhSortEditSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message that is thrown when the id is
    // missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.activity_button_add_control_device, "field 'activityButtonAddControlDevice' and method 'onClick'");
    target.activityButtonAddControlDevice = Utils.castView(view, R.id.activity_button_add_control_device, "field 'activityButtonAddControlDevice'", Button.class);
    viewAddControlDevice = view;
    // Each listener calls the same target.onClick, so the activity tells the views apart by the
    // view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight' and method 'onClick'");
    target.imageButtonTitleBarRight = Utils.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'", ImageButton.class);
    viewTitleBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_lock, "field 'imageButtonLock' and method 'onClick'");
    target.imageButtonLock = Utils.castView(view, R.id.imageButton_lock, "field 'imageButtonLock'", ImageButton.class);
    viewLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onClick'");
    target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'll_no_data'", LinearLayout.class);
    target.text_no_data = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'text_no_data'", TextView.class);
    // Only a listener is bound here; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "method 'onClick'");
    viewTitleBarLeft = view;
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
    OhhSortEditSettingActivity target = this.target;
    // Guards against a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityButtonAddControlDevice = null;
    target.recycleView = null;
    target.imageButtonTitleBarRight = null;
    target.imageButtonLock = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.ll_no_data = null;
    target.text_no_data = null;

    // Removing the listeners drops the references that the anonymous listener classes hold to the
    // activity.
    viewAddControlDevice.setOnClickListener(null);
    viewAddControlDevice = null;
    viewTitleBarRight.setOnClickListener(null);
    viewTitleBarRight = null;
    viewLock.setOnClickListener(null);
    viewLock = null;
    viewReload.setOnClickListener(null);
    viewReload = null;
    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
  }
}
