/*
 * Scanner screen built on CaptureActivity for adding HaoEn devices. onCreate sets the layout,
 * wires the title bar and viewfinder, and then reads the scan type from the launching intent. When
 * the base class decodes a code, handleDecode trims the text and branches on that type. For a
 * device scan it asks the server about the serial and opens the bound-device screen on success;
 * for a parts scan it opens the parts screen straight away. Failed decodes and failed requests
 * show a toast and restart decoding so the camera keeps scanning.
 */
package com.lorlatec.app.haoen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.Result;
import com.lorlatec.R;
import com.lorlatec.app.CaptureActivity;
import com.lorlatec.device.zxing.ViewfinderView;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.CustomViewfinderView;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HaoenScanCaptureActivity extends CaptureActivity implements View.OnClickListener {
    /**
     * Package-private and returned by getViewfinderView, which the base capture class reads.
     */
    CustomViewfinderView viewfinderView;
    private Button scanButton;
    /**
     * Self reference used as the Context inside the anonymous HTTP and dialog handlers.
     */
    private HaoenScanCaptureActivity activity;
    /**
     * Starts as "" so the equals calls in handleDecode work when the intent has no type extra; in
     * that case neither branch matches, and a decoded code opens nothing.
     */
    private String scanType = "";
    /**
     * Holds the last trimmed decode, because the asynchronous request handler reads it again after
     * the server replies.
     */
    private String scanResult;
    private TextView titleBarRightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haoen_scan);
        StatusBarUtils.initStatusBar(this);
        activity = this;
        initViews();
        readScanType();
    }

    private void initViews() {
        viewfinderView = findView(R.id.custom_view_finder);
        scanButton = findView(R.id.btn_haoen_scan);
        titleBarRightView = findView(R.id.textView_titleBarRight);

        initTitleBar();
        setTitleText(R.string.auto_wifi_title_add_device);
        viewfinderView.setHintText(getString(R.string.haoen_scan_device));
        viewfinderView.setTextSize(14);
        titleBarRightView.setText(R.string.haoen_add_help);
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightView.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }


    private void readScanType() {
        // 判断保存的参数，通过类型判断扫描设备的类型
        if (getIntent().hasExtra("haoen_scan_type")) {
            scanType = getIntent().getStringExtra("haoen_scan_type");
        }
    }

    @Override
    protected void handleDecode(Result obj, Bitmap barcode) {
        try {
            // The whole body sits in the try, so any exception while reading or routing the result
            // ends in the catch below, which shows an error toast and resumes decoding.
            scanResult = obj.getText().toString().trim();
            if (StringUtils.isEmpty(scanResult)) {
                // An empty result only shows this toast. restartDecode is called only in the catch
                // and in the request failure handler.
                ToastUtils.showToast(activity, R.string.obtain_info_empty);

            } else {
                if (scanType.equals("haoen_Scan")) {
                    requestSerialNumber();
                } else if (scanType.equals("haoen_scan_parts")) {
                    // Parts scans skip the server check and pass the raw scanned text on as
                    // "remark". finish removes the scanner from the back stack.
                    Intent intent = new Intent(HaoenScanCaptureActivity.this, HaoEnScanBoundPartsDeviceActivity.class);
                    intent.putExtra("remark", scanResult);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(activity, R.string.info_error);
            if (captureHandler != null) {
                captureHandler.restartDecode();
            }
        }
    }

    private void requestSerialNumber() {
        // The request carries the member id as "mid" and the scanned text as "sid". userInfo is
        // inherited from the base class.
        RequestParams params = HttpUtils.createParams(activity);

        params.put("mid", userInfo.getMemberId() + "");
        params.put("sid", scanResult);
        HttpUtils.request(activity, UrlData.HAOEN_SERIAL_NUMBER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                MessageResponseEntity messageResponseEntity = JsonUtils.fromJson(content, MessageResponseEntity.class);

                // Only status "200" counts as success. Any other status opens a dialog whose only
                // button closes the scanner rather than resuming the scan.
                if (messageResponseEntity.getStatus().equals("200")) {
                    Intent intent = new Intent(activity, HaoEnScanBoundDeviceActivity.class);
                    intent.putExtra("remark", scanResult);
                    startActivity(intent);
                    // The scanned text is forwarded as "remark", the same extra the parts branch
                    // uses.
                    finish();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitle(R.string.title_tip);
                    confirmDialog.setMessage(R.string.haoen_no_user_msg);
                    confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    confirmDialog.create().show();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String content) {
                // A transport failure keeps the user on the scanner: it shows a toast and restarts
                // decoding so the next code can be read.
                super.onFailure(arg0, content);
                ToastUtils.showToast(activity, R.string.info_error);
                if (captureHandler != null) {
                    captureHandler.restartDecode();
                }
            }

        });
    }

    @Override
    protected SurfaceHolder getSurfaceHolder() {
        // The base class asks for this holder to get the preview surface declared in this layout.
        SurfaceView surfaceView = findView(R.id.surface_view);
        return surfaceView.getHolder();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void onClick(View v) {
        // The base-class handler runs first for every click, before the ids handled here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_haoen_scan:
                // The scan button opens the bound-device screen without a "remark" extra, unlike
                // the route after a decode.
                startActivity(new Intent(activity, HaoEnScanBoundDeviceActivity.class));
                finish();

                break;
            case R.id.textView_titleBarRight:
                ToastUtils.showText(activity, "点击了如何添加设备");
                break;
        }
    }

}
