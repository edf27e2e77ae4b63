/*
 * Binds the tabNavigation and vpOrder fields of LifeStewardServiceOrderActivity to their views by
 * id; the one-argument constructor searches the window's decor view, and findRequiredViewAsType
 * fails when a view is missing or has another type.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class LifeStewardServiceOrderActivity_ViewBinding implements Unbinder {
  private LifeStewardServiceOrderActivity target;

  @UiThread
  public LifeStewardServiceOrderActivity_ViewBinding(LifeStewardServiceOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LifeStewardServiceOrderActivity_ViewBinding(LifeStewardServiceOrderActivity target, View source) {
    this.target = target;

    target.tabNavigation = Utils.findRequiredViewAsType(source, R.id.tab_navigation, "field 'tabNavigation'", TabLayout.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'vpOrder'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeStewardServiceOrderActivity target = this.target;
    // Clearing target first makes a second unbind throw; afterwards both fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabNavigation = null;
    target.vpOrder = null;
  }
}
