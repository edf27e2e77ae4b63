/*
 * Looks up the activity's gridView and title-bar back button in a source view, assigns them to its
 * fields, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as the source, so it works only after the layout is set.
 */
package com.lorlatec.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class IntegralWelfareActivity_ViewBinding implements Unbinder {
  private IntegralWelfareActivity target;

  @UiThread
  public IntegralWelfareActivity_ViewBinding(IntegralWelfareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralWelfareActivity_ViewBinding(IntegralWelfareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.imageButton_titleBarLeft = Utils.findRequiredViewAsType(source, R.id.imageButton_titleBarLeft, "field 'imageButton_titleBarLeft'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralWelfareActivity target = this.target;
    // unbind works once. The target reference is cleared first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.imageButton_titleBarLeft = null;
  }
}
