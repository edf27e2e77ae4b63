/*
 * Binds the five annotated view fields of TescoOrderSearchActivity. The constructor looks up each
 * ID under the given root, which defaults to the window's decor view, and assigns the view to its
 * field; unbind nulls the same fields and rejects a second call. ButterKnife.bind finds this class
 * by its name.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class TescoOrderSearchActivity_ViewBinding implements Unbinder {
    private TescoOrderSearchActivity target;
    
    @UiThread
    public TescoOrderSearchActivity_ViewBinding(TescoOrderSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public TescoOrderSearchActivity_ViewBinding(TescoOrderSearchActivity target, View source) {
        this.target = target;
        
        // findRequiredViewAsType throws, naming the quoted field, if the view is missing or has
        // another type, so a layout mismatch shows up at bind time.
        target.ibTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.ib_titleBarLeft, "field 'ibTitleBarLeft'", ImageButton.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
        target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lvOrder'", ListView.class);
        target.viewClose = Utils.findRequiredView(source, R.id.view_close, "field 'viewClose'");
    }
    
    @Override
    @CallSuper
    public void unbind() {
        TescoOrderSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of nulling the fields again.
        this.target = null;
        
        target.ibTitleBarLeft = null;
        target.etSearch = null;
        target.btCancel = null;
        target.lvOrder = null;
        target.viewClose = null;
    }
}
