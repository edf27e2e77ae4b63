/*
 * Hosts one WebView that loads the url of a WebIntentEntity extra and keeps http and https
 * navigation inside it, while other schemes go to an external app. The title bar shows the
 * entity's title when it has one, otherwise the page's own title as it arrives; hasTitle decides
 * which wins. The optional panel buttons and the back key move through the same page history, and
 * onDestroy detaches and destroys the view.
 */
package com.lorlatec.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 通用网页
 * <p>
 * Shows the page of the WebIntentEntity extra "webIntentEntity" under its title; without a title
 * the page's own title is shown. The bottom panel (back, forward, refresh) is hidden when the
 * boolean extra "isHidePanel" is true. Back first goes back in the page history, then closes the
 * screen. Links with other schemes than http(s) (tel:, mailto:, ...) go to the system.
 */
public class CommonWebViewActivity2 extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * True once the extra supplied a non-empty title; onReceivedTitle then leaves the bar alone.
     */
    private boolean hasTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view2);
        StatusBarUtils.setStatusBar(this);

        Intent intent = getIntent();
        WebIntentEntity entity = null;
        Object extra = intent.getSerializableExtra(StaticData.WEB_INTENT_ENTITY);
        // The instanceof check turns a missing extra, or one of another type, into a null entity,
        // which leaves the title to the page and loads nothing.
        if (extra instanceof WebIntentEntity) {
            entity = (WebIntentEntity) extra;
        }
        // Defaults to false, so the panel shows unless the starter asks to hide it.
        boolean hidePanel = intent.getBooleanExtra(StaticData.IS_HIDE_PANEL, false);

        initTitleBar();
        if (entity != null && !TextUtils.isEmpty(entity.getTitle())) {
            hasTitle = true;
            setTitleText(entity.getTitle());
        }

        progressBar = findView(R.id.progressBar_web);
        webView = findView(R.id.webView_common);
        // Set up before the first loadUrl, so that page's progress and title reach the clients
        // below.
        initWebView();

        View panel = findView(R.id.linearLayout_web_panel);
        panel.setVisibility(hidePanel ? View.GONE : View.VISIBLE);
        findView(R.id.button_web_back).setOnClickListener(this);
        findView(R.id.button_web_forward).setOnClickListener(this);
        findView(R.id.button_web_refresh).setOnClickListener(this);

        String url = entity == null ? null : entity.getUrl();
        // A null or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null url lets the WebView handle the load itself.
                if (url == null) {
                    return false;
                }
                // http and https stay in this WebView; anything else, such as tel: or mailto:, is
                // offered to the system through ACTION_VIEW.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // When no app takes the scheme, the link is only logged and the page stays
                        // where it is.
                        logger.error("No app for " + url);
                    }
                }
                // True tells the WebView that this code has dealt with the url, so the WebView
                // does not load it again.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and reappears as soon as a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!hasTitle && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_web_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.button_web_forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.button_web_refresh:
                webView.reload();
                break;
            default:
                // Ids other than the three panel buttons go to BaseActivity's handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is removed from its parent before destroy, and the field is nulled so
            // onBackPressed skips it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
