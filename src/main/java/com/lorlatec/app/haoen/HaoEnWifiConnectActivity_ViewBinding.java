/*
 * Binds three views of the Wi-Fi connect activity's layout onto fields of that activity, and
 * clears them again on unbind. The constructor looks up each view by id under the given root view
 * and casts it to its declared type through the library's Utils helper. unbind nulls the stored
 * target first, then sets each bound field to null, so the activity no longer holds those views.
 */
package com.lorlatec.app.haoen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class HaoEnWifiConnectActivity_ViewBinding implements Unbinder {
    private HaoEnWifiConnectActivity target;

    @UiThread
    public HaoEnWifiConnectActivity_ViewBinding(HaoEnWifiConnectActivity target) {
        // With no root given, the window's decor view is used, so the lookup covers the whole
        // activity hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HaoEnWifiConnectActivity_ViewBinding(HaoEnWifiConnectActivity target, View source) {
        this.target = target;

        target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
        target.haoenConnectionProgress = Utils.findRequiredViewAsType(source, R.id.haoen_connection_progress, "field 'haoenConnectionProgress'", ImageView.class);
        target.haoenDeviceConnectionText = Utils.findRequiredViewAsType(source, R.id.haoen_device_connection_text, "field 'haoenDeviceConnectionText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HaoEnWifiConnectActivity target = this.target;
        // unbind works once per binding; the target is nulled right after this check, so a second
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewTitleBarTitle = null;
        target.haoenConnectionProgress = null;
        target.haoenDeviceConnectionText = null;
    }
}
