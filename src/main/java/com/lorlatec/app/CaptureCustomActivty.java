/*
 * Scans one QR code and either returns its trimmed text to the calling activity or shows it as a
 * toast when there is no caller. In both cases it then sets RESULT_OK and closes. A code whose
 * text is blank is rejected with a toast, and scanning resumes.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.lorlatec.R;
import com.lorlatec.device.zxing.ViewfinderView;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.CustomViewfinderView;

/**
 * Plain QR-code scanner. Started for a result, it returns RESULT_OK with the code's text under
 * "SCAN_RESULT"; started without one (e.g. from adding a camera, extra "intent_type"), it shows the
 * code's text and closes.
 */
public class CaptureCustomActivty extends CaptureActivity {

    /**
     * Key under which the scanned text is returned in the result intent.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private CustomViewfinderView viewfinderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_custom);
        initTitleBar();
        setTitleText(R.string.capture_title);
        viewfinderView = findView(R.id.custom_view_finder);
        viewfinderView.setHintText(getString(R.string.capture_hint));
    }

    @Override
    protected SurfaceHolder getSurfaceHolder() {
        SurfaceView surfaceView = findView(R.id.surface_view);
        return surfaceView.getHolder();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected void handleDecode(Result obj, Bitmap barcode) {
        // Trims the text, so a code made only of spaces counts as empty.
        String text = obj.getText() == null ? "" : obj.getText().trim();
        if (text.length() == 0) {
            ToastUtils.show(this, R.string.capture_empty);
            // captureHandler is null after onPause or a failed camera open, and then there is
            // nothing to restart.
            if (captureHandler != null) {
                captureHandler.restartDecode();
            }
            return;
        }
        // getCallingActivity is null unless this screen was started for a result.
        if (getCallingActivity() == null) {
            ToastUtils.show(this, text);
        }
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
