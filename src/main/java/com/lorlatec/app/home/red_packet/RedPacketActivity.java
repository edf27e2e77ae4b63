/*
 * Shows a full-width, centered red-packet dialog as soon as the screen is created. The first time
 * the dialog's layout is measured, it adds a phone-number field and a claim button on top of the
 * packet image. onCreate builds the dialog before reading the activity id from the launching
 * intent, and the id is set before any tap can reach the button. Tapping the button posts the user
 * code, a fixed source value and that id to the open-red-packet endpoint, but only when a network
 * is available and a user code is stored. onDestroy dismisses a dialog that is still showing so it
 * does not outlive the activity.
 */
package com.lorlatec.app.home.red_packet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 *
 * 红包界面
 */
public class RedPacketActivity extends BaseActivity {

    /**
     * Sent as the "source" parameter of every open request; fixed at "1".
     */
    private final String sourceType = "1";

    /**
     * Read from the "activity_id" intent extra in onCreate; null if the launching intent carries
     * no such extra.
     */
    private String activityId;

    /**
     * Null until the first global-layout pass adds the field; the button's click handler checks it
     * for null before opening.
     */
    private EditText phoneEditText;

    /**
     * Guards the global-layout listener so the button and field are added once, although the
     * listener stays registered and is called again on later layout passes.
     */
    private boolean isInputAdded = false;

    /**
     * Kept so onDestroy can dismiss the dialog, and cleared there afterwards.
     */
    private Dialog redPacketDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        // If building the dialog throws, the exception is printed and the screen stays without a
        // dialog, while the activity id is still read.
        showRedPacketDialog();
        loadActivityId();
    }

    private void loadActivityId() {
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activity_id");
    }

    private void showRedPacketDialog() {
        try {
            buildRedPacketDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void buildRedPacketDialog() throws Exception{
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_get_red_packet, null);
        ImageView image = findChildView(layout,R.id.iv_red_packet);
        View bottomView = findChildView(layout,R.id.view_red_packet_bottom);
        Dialog d = new Dialog(context, R.style.red_packet);
        redPacketDialog = d;
        isInputAdded = false;
        // The overlay views are placed relative to the image, whose x and width are known only
        // after layout, so they are added from this callback rather than right after inflation.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isInputAdded) {
                    isInputAdded = true;
                    Button button = (Button) inflater.inflate(R.layout.button_red_packet, null);
                    button.setText(R.string.get_red_packet_now);
                    float x = image.getX();
                    // Example: for an image W px wide, the button is W minus marge_40 wide and
                    // shifted right by marge_20, which insets it by marge_20 on each side of the
                    // image.
                    button.setWidth(image.getWidth() - getResources().getDimensionPixelOffset(R.dimen.marge_40));
                    button.setX(x + getResources().getDimensionPixelOffset(R.dimen.marge_20));
                    RelativeLayout.LayoutParams btnlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.marge_40));
                    // Both views sit above the bottom view; the button has a marge_20 bottom
                    // margin and the field a marge_70 one, so the field sits higher than the
                    // button.
                    btnlayoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
                    btnlayoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.marge_20));

                    layout.addView(button, btnlayoutParams);
                    // The handler reads phoneEditText when clicked; the field is assigned just
                    // below, within the same layout callback.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (phoneEditText != null) {
                                openRedPacket();
                            }
                        }
                    });
                    phoneEditText = (EditText) inflater.inflate(R.layout.editor_red_packet, null);
                    phoneEditText.setHint(R.string.please_mobile_phone_number);
                    phoneEditText.setWidth(image.getWidth() - getResources().getDimensionPixelOffset(R.dimen.marge_40));
                    phoneEditText.setX(x + getResources().getDimensionPixelOffset(R.dimen.marge_20));
                    RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.marge_40));
                    playoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());
                    playoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.marge_70));
                    layout.addView(phoneEditText, playoutParams);
                }

            }
        });
        // Tapping outside the dialog does not close it; the width and gravity are set on the
        // window before show().
        d.setCanceledOnTouchOutside(false);
        d.setContentView(layout);
        d.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        d.getWindow().setGravity(Gravity.CENTER);
        d.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses only a dialog that is still showing, then drops the reference.
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            redPacketDialog.dismiss();
        }
        redPacketDialog = null;
        super.onDestroy();
    }

    private void openRedPacket() {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.network_is_disabled);
            return;
        }
        // Returns without a request or a message when the stored user code is null or only
        // whitespace.
        if (appPreferences.getUserCode() == null || "".equals(appPreferences.getUserCode().trim())) {
            return;
        }
        // Request fields are userid, source and activity_id, added to the common parameters from
        // HttpUtils.createParams.
        RequestParams params = HttpUtils.createParams(context);
        params.put("userid", appPreferences.getUserCode());
        params.put("source", sourceType);
        params.put("activity_id", activityId);

        HttpUtils.post(context, UrlData.URL_OPEN_RED_PACKET, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
