package com.lorlatec.widget.selectimagehelper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

/**
 * Fills LoadImageFragment's two view fields from the inflated layout and sets them back to null on
 * unbind. The fragment keeps this object as its Unbinder and calls unbind in onDestroyView.
 */
public class LoadImageFragment_ViewBinding implements Unbinder {
  private LoadImageFragment target;

  @UiThread
  public LoadImageFragment_ViewBinding(LoadImageFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadImageFragment target = this.target;
    // Each binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mProgressBar = null;
  }
}
