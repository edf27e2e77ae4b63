/*
 * Binds the scene-setting Activity's recycler view, back button and save label from a source view
 * into its fields, and sends clicks on the two buttons to its onClick. The one-argument
 * constructor uses the window's decor view as the source. unbind clears the fields and listeners
 * again, and it can run only once.
 */
package com.lorlatec.app.ohh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class OhhSceneModeSettingActivity_ViewBinding implements Unbinder {
  private OhhSceneModeSettingActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewTitleBarLeft;

  private View viewTitleBarRight;

  @UiThread
  public OhhSceneModeSettingActivity_ViewBinding(OhhSceneModeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OhhSceneModeSettingActivity_ViewBinding(final OhhSceneModeSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not in the layout; the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    viewTitleBarLeft = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_titleBarRight, "field 'textViewTitleBarRight' and method 'onClick'");
    target.textViewTitleBarRight = Utils.castView(view, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'", TextView.class);
    viewTitleBarRight = view;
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
    OhhSceneModeSettingActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarRight = null;

    viewTitleBarLeft.setOnClickListener(null);
    viewTitleBarLeft = null;
    viewTitleBarRight.setOnClickListener(null);
    viewTitleBarRight = null;
  }
}
