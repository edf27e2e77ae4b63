/*
 * Shows a progress dialog whose content is replaced by an inflated custom layout, with optional
 * hint text and text size set through chained calls. Call withMessage and withMessageTextSize
 * before the dialog is first shown, because onCreate reads them once when it builds the view.
 */
package com.lorlatec.app.wuye_repair.network.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlatec.R;

public class LoadingDialog extends ProgressDialog {

    private String    message;
    private int messageTextSize;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadProgressDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View    inflate = LayoutInflater.from(getContext()).inflate(R.layout.custom_progress_dialog, null);
        AppCompatTextView textView = (AppCompatTextView) inflate.findViewById(R.id.tv_load_hint);

        if (message != null) {
            textView.setText(message);
        }
        // messageTextSize holds a dimension resource id, not a size, and zero means unset;
        // getDimension turns that resource into pixels, which is why the unit passed is
        // COMPLEX_UNIT_PX.
        if (messageTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(messageTextSize));
        }

        setContentView(inflate);

    }

    public LoadingDialog withMessage(String str) {
        message = str;
        return this;
    }

    public LoadingDialog withMessageTextSize(@DimenRes int messageTextSize) {
        this.messageTextSize = messageTextSize;
        return this;
    }
}
