/*
 * Looks up the activity's views in a source view by ID, stores them into the activity's fields,
 * and routes clicks on the two title-bar buttons and the reload text to the activity's single
 * onClick. The views that get click listeners are also kept in this object's own fields, so unbind
 * can detach those listeners after it has nulled the activity's fields. Create one binding per
 * activity, and call unbind once.
 */
package com.lorlatec.app.ohh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class OhhSmartHomeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and unbind uses it to
   * detect a second call.
   */
  private OhhSmartHomeActivity target;

  /**
   * These hold the views that received click listeners, so unbind can detach them. The left title
   * button is stored only here, because the activity has no field for it.
   */
  private View titleRightView;
  private View reloadView;
  private View titleLeftView;

  @UiThread
  public OhhSmartHomeActivity_ViewBinding(OhhSmartHomeActivity target) {
    // With no explicit source view, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OhhSmartHomeActivity_ViewBinding(final OhhSmartHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the ID is absent. The description string names the field
    // and method, and it only appears in that failure's message.
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight' and method 'onClick'");
    target.imageButtonTitleBarRight = Utils.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'", ImageButton.class);
    titleRightView = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick, and each
    // of the three clickable views shares that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mainHomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_home_recycler_view, "field 'mainHomeRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onClick'");
    target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'll_no_data'", LinearLayout.class);
    target.text_no_data = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'text_no_data'", TextView.class);
    target.progressBarId = Utils.findRequiredViewAsType(source, R.id.progressBar_id, "field 'progressBarId'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "method 'onClick'");
    titleLeftView = view;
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
    OhhSmartHomeActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonTitleBarRight = null;
    target.mainHomeRecyclerView = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.ll_no_data = null;
    target.text_no_data = null;
    target.progressBarId = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the activity is
    // not reachable from its views through them.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
