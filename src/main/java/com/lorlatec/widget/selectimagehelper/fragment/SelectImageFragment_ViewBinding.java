/*
 * ButterKnife view binding for SelectImageFragment: the constructor finds each required view in
 * the inflated layout by id, casts it to its field's type and assigns it, and unbind nulls those
 * fields and the target reference. ButterKnife.bind in onCreateView creates it and onDestroyView
 * calls unbind, so the fragment's view fields are set only between those calls.
 */
package com.lorlatec.widget.selectimagehelper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class SelectImageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, which is how a repeated unbind is detected.
   */
  private SelectImageFragment target;

  @UiThread
  public SelectImageFragment_ViewBinding(SelectImageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from the
    // layout or the view has another type, so a layout mismatch surfaces at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    target.btCertain = Utils.findRequiredViewAsType(source, R.id.bt_certain, "field 'btCertain'", Button.class);
    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
    target.tvCatalogue = Utils.findRequiredViewAsType(source, R.id.tv_catalogue, "field 'tvCatalogue'", TextView.class);
    target.btPerview = Utils.findRequiredViewAsType(source, R.id.bt_perview, "field 'btPerview'", Button.class);
    target.rlButtom = Utils.findRequiredViewAsType(source, R.id.rl_buttom, "field 'rlButtom'", RelativeLayout.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.rlTransparent = Utils.findRequiredViewAsType(source, R.id.rl_transparent, "field 'rlTransparent'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ivArrows = Utils.findRequiredViewAsType(source, R.id.iv_arrows, "field 'ivArrows'", ImageView.class);
    target.rlShowPopup = Utils.findRequiredViewAsType(source, R.id.rl_show_popup, "field 'rlShowPopup'", RelativeLayout.class);
    target.btCertainEnabled = Utils.findRequiredViewAsType(source, R.id.bt_certain_enabled, "field 'btCertainEnabled'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImageFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment itself
    // lives on.
    target.ivBack = null;
    target.btCertain = null;
    target.ryView = null;
    target.tvCatalogue = null;
    target.btPerview = null;
    target.rlButtom = null;
    target.rlParent = null;
    target.rlTransparent = null;
    target.progressBar = null;
    target.ivArrows = null;
    target.rlShowPopup = null;
    target.btCertainEnabled = null;
  }
}
