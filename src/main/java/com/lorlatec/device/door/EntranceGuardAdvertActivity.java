/*
 * Fills the advert screen from the launching intent's extras in onCreate: title bar, optional
 * image, HTML body and an optional link button. The title and url fields are read once there and
 * reused by onClick. The back button only closes the screen. The link button passes url and title
 * to CommonWebViewActivity2 and then closes this screen.
 */
package com.lorlatec.device.door;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.ImageLoader2;

/**
 * 开门广告：the advert shown after a door opens, from the extras title, pic_ture (an image name
 * under SERVER_IMAGE_URL), content (HTML text), linkType and url. A linkType other than "0" with a
 * url shows a button that opens the url.
 */
public class EntranceGuardAdvertActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields because onClick needs both to build the WebIntentEntity after onCreate has
     * returned.
     */
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guard_advert);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        String picture = intent.getStringExtra("pic_ture");
        String content = intent.getStringExtra("content");
        String linkType = intent.getStringExtra("linkType");

        TextView titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        // A missing title extra shows an empty title bar rather than passing null to setText.
        titleView.setText(title == null ? "" : title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        ImageView pictureView = (ImageView) findViewById(R.id.imageView_advert);
        // A missing or empty picture name hides the image view, so SERVER_IMAGE_URL is never
        // loaded on its own.
        if (picture != null && picture.length() > 0) {
            ImageLoader2.getInstance().display(pictureView, UrlData.SERVER_IMAGE_URL + picture);
        } else {
            pictureView.setVisibility(View.GONE);
        }

        TextView contentView = (TextView) findViewById(R.id.textView_advertContent);
        // A missing content extra leaves the text empty; otherwise the HTML tags are rendered by
        // Html.fromHtml.
        contentView.setText(content == null ? "" : Html.fromHtml(content));

        View moreButton = findViewById(R.id.button_advertMore);
        boolean linked = !"0".equals(linkType) && url != null && url.length() > 0;
        moreButton.setVisibility(linked ? View.VISIBLE : View.GONE);
        // Set even when the button is hidden; a GONE view takes no clicks.
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_advertMore:
                Intent web = new Intent(this, CommonWebViewActivity2.class);
                web.putExtra("webIntentEntity", new WebIntentEntity(url, title));
                web.putExtra("isHidePanel", true);
                startActivity(web);
                // Closing after the launch means going back from the web page skips the advert.
                finish();
                break;
            default:
                break;
        }
    }
}
