/*
 * Shows the user agreement in a WebView under a title bar. The bar's left button closes the
 * screen.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.UrlData;

/**
 * 服务条款: the user agreement page (UrlData.URL_FUWUXIEYI), opened from the quick login's notice.
 */
public class DealActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);

        ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText(R.string.start_deal_title);

        WebView webView = (WebView) findViewById(R.id.webView_deal);
        // Links in the agreement stay in this page.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UrlData.URL_FUWUXIEYI);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view this listener is set on, so any other id does nothing.
        if (v.getId() == R.id.imageButton_titleBarLeft) {
            finish();
        }
    }
}
