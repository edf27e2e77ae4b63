/*
 * Binds the nine annotated view fields of TescoSearchGoodsActivity to views found by ID under a
 * root view, which defaults to the window's decor view, and clears them again in unbind. It only
 * assigns fields; the activity attaches its own listeners in initViews after ButterKnife.bind has
 * run. ButterKnife.bind finds this class by its name.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.tagview.TagListView;

public class TescoSearchGoodsActivity_ViewBinding implements Unbinder {
    private TescoSearchGoodsActivity target;

    @UiThread
    public TescoSearchGoodsActivity_ViewBinding(TescoSearchGoodsActivity target) {
        // The decor view is the window's root, so every view in the content layout can be reached
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TescoSearchGoodsActivity_ViewBinding(TescoSearchGoodsActivity target, View source) {
        this.target = target;
    
        // Each lookup throws, naming the quoted field, if the ID is missing or the view has
        // another type, so a layout change that removes a view fails here.
        target.imgReturn = Utils.findRequiredViewAsType(source, R.id.img_return, "field 'imgReturn'", ImageButton.class);
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
        target.tvSearchType = Utils.findRequiredViewAsType(source, R.id.tv_search_type, "field 'tvSearchType'", TextView.class);
        target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
        target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
        target.tagListview = Utils.findRequiredViewAsType(source, R.id.tag_listview, "field 'tagListview'", TagListView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
        target.llHistorySearch = Utils.findRequiredViewAsType(source, R.id.ll_history_search, "field 'llHistorySearch'", LinearLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TescoSearchGoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a second unbind throws instead of quietly succeeding.
        this.target = null;
    
        // The view fields are nulled so the activity no longer holds these views after unbinding.
        target.imgReturn = null;
        target.edSearch = null;
        target.tvSearchType = null;
        target.imgSelect = null;
        target.llSearchType = null;
        target.tagListview = null;
        target.tvClear = null;
        target.llHistorySearch = null;
        target.ivClose = null;
    }
}
