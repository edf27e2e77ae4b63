/*
 * Connects TescoTopicsFragment's three bound fields to views found by id in its inflated layout,
 * and sets them back to null on unbind.
 */
package com.lorlatec.app.shopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.MyFootXRecycler;

public class TescoTopicsFragment_ViewBinding implements Unbinder {
  private TescoTopicsFragment target;

  @UiThread
  public TescoTopicsFragment_ViewBinding(TescoTopicsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has a
    // different type.
    target.rvFgTopics = Utils.findRequiredViewAsType(source, R.id.rv_fg_topics, "field 'rvFgTopics'", MyFootXRecycler.class);
    target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
    target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TescoTopicsFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFgTopics = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
  }
}
