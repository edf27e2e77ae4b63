/*
 * Connects the activity's annotated view fields to the views in its layout and clears them again.
 * The constructors look up each required view by id under the given root and cast it to the
 * field's type. unbind nulls the same fields and the stored target, so a second call fails.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class ChooseServiceContentActivity_ViewBinding implements Unbinder {
    private ChooseServiceContentActivity target;

    @UiThread
    public ChooseServiceContentActivity_ViewBinding(ChooseServiceContentActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseServiceContentActivity_ViewBinding(ChooseServiceContentActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing or the view has another type; the
        // quoted field name only labels that error.
        target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
        target.btAboutTime = Utils.findRequiredViewAsType(source, R.id.bt_about_time, "field 'btAboutTime'", Button.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
        target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
        target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseServiceContentActivity target = this.target;
        // Clearing target first makes unbind one-shot: a second call throws instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity must not touch any of these view fields, since each one is null.
        target.myRecyclerView = null;
        target.tvTotalMoney = null;
        target.btAboutTime = null;
        target.llLoading = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.textViewNoOrderMsg = null;
        target.tvAdd = null;
        target.llNoDataParent = null;
    }
}
