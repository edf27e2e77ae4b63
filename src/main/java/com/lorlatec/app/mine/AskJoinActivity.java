/*
 * Shows an invitation screen whose button opens a share board offering all platforms, with the app
 * name as title, the app icon, and a message ending in the invite link built from the user's
 * stored invite parameters. The sharing flag records that the board is open so the back key first
 * closes the board and only finishes the activity on the next press.
 */
package com.lorlatec.app.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ShareHelper;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 邀请加入
 */
public class AskJoinActivity extends BaseActivity {
    /** 是否处于分享状态 */
    public boolean sharing;
    /**
     * Created once per activity instance with the fixed descriptor "com.umeng.share"; onKeyDown
     * uses the same instance to dismiss the board it opened.
     */
    public final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askjoin);

        StatusBarUtils.apply(this);
        setupViews();
    }

    private void setupViews() {
        TextView centerTextView = findView(R.id.textView_titleBarTitle);
        centerTextView.setText(R.string.invite_join);

        ImageButton leftButton = findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);

        View askJoin = findView(R.id.button_ask);
        askJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_ask:
                sharing = true;
                String title = activity.getString(R.string.app_name);
                // The invite link is the base URL plus "?" and the user's invite query string, so
                // an empty query still leaves a trailing "?".
                String urlPic = UrlData.ASKHJOIN_URL + "?" + userPreference.getInviteParams();
                // The link is appended after a leading space and a "try now" label, so the shared
                // content reads as the share message followed by the label and link.
                String targetUrl = " 立即体验" + urlPic;
                String content = activity.getString(R.string.shareapp_msg) + targetUrl;
                Bitmap appIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                ShareHelper.shareToAllPlatformsWithStats(socialService, activity, content, title,
                        appIcon, UrlData.ASKHJOIN_RED_PACKET_URL);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs before the local handling for every key, and this method returns
        // false regardless, so the event is never reported as consumed here.
        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (sharing) {
                    socialService.dismissShareBoard();
                    sharing = false;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

        return false;
    }
}
