/*
 * Binds and clears the three view fields of TescoVoucherListActivity, looking each one up by id in
 * a source view, which defaults to the window's decor view. Each lookup throws if its view is
 * missing or of another class, so the layout must be set before binding.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class TescoVoucherListActivity_ViewBinding implements Unbinder {
    private TescoVoucherListActivity target;

    @UiThread
    public TescoVoucherListActivity_ViewBinding(TescoVoucherListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TescoVoucherListActivity_ViewBinding(TescoVoucherListActivity target, View source) {
        this.target = target;

        target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", RecyclerView.class);
        target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
        target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TescoVoucherListActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ryView = null;
        target.textViewNoOrderMsg = null;
        target.llNoDataParent = null;
    }
}
