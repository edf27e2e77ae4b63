package com.lorlatec.app.shopping;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 网页界面：shows one web page (goods, ads, the points shop, push links) with a title bar and a
 * bottom panel (back, forward, reload).
 * <p>
 * Extras: "url" and "title", or "webIntentEntity" ({@link WebIntentEntity}, its url and title);
 * "isHidePanel" (boolean) hides the bottom panel; "slide_available" ("0" = no) lets the page
 * scroll sideways. A url without a scheme is taken relative to the server. Without a title the
 * page's own title shows. Links to other http(s) pages open here, anything else (tel:, market:...)
 * in the app that handles it.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SLIDE_AVAILABLE = "slide_available";
    private static final String EXTRA_WEB_INTENT_ENTITY = "webIntentEntity";
    private static final String EXTRA_IS_HIDE_PANEL = "isHidePanel";

    private WebView webView;
    private TextView titleText;
    private ProgressBar progressBar;
    /** A title from the starter; when empty the page's own title is shown. */
    private String fixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_web_view);
        StatusBarUtils.setStatusBar(this);
        initViews();
        String url = toFullUrl(readUrl());
        if (StringUtils.isEmpty(url)) {
            ToastUtils.show(this, R.string.tabs_web_no_url);
            finish();
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
        }
        webView.loadUrl(url);
    }

    /**
     * The page to open, before it is made absolute: "url", else the entity's url.
     */
    protected String readUrl() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (StringUtils.isEmpty(url)) {
            WebIntentEntity entity = readWebIntentEntity();
            url = entity == null ? null : entity.getUrl();
        }
        return url;
    }

    /**
     * The title given by the starter: "title", else the entity's title; may be empty.
     */
    protected String readTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (StringUtils.isEmpty(title)) {
            WebIntentEntity entity = readWebIntentEntity();
            title = entity == null ? null : entity.getTitle();
        }
        return title;
    }

    private WebIntentEntity readWebIntentEntity() {
        Object extra = getIntent().getSerializableExtra(EXTRA_WEB_INTENT_ENTITY);
        return extra instanceof WebIntentEntity ? (WebIntentEntity) extra : null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
        webView = (WebView) findViewById(R.id.webView_tabs);
        fixedTitle = readTitle();
        titleText.setText(fixedTitle == null ? "" : fixedTitle);

        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View panel = findViewById(R.id.ll_web_panel);
        panel.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_HIDE_PANEL, false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.bt_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        findViewById(R.id.bt_web_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        findViewById(R.id.bt_web_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(NetworkUtils2.isNetworkAvailable(this)
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        boolean slideAvailable = !"0".equals(getIntent().getStringExtra(EXTRA_SLIDE_AVAILABLE));
        webView.setHorizontalScrollBarEnabled(slideAvailable);
        settings.setSupportZoom(slideAvailable);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (StringUtils.isEmpty(fixedTitle) && title != null) {
                    titleText.setText(title);
                }
            }
        });
    }

    /**
     * http(s) pages load here; other schemes go to the app that handles them. Returns whether the
     * url was taken care of (true = the web view must not load it).
     */
    protected boolean handleUrl(WebView view, String url) {
        if (url == null) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, R.string.tabs_web_cannot_open);
        }
        return true;
    }

    /**
     * An absolute url as given; a path without a scheme relative to the server.
     */
    private static String toFullUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.length() == 0 || url.contains("://")) {
            return url;
        }
        return UrlData.SERVER_URL + (url.startsWith("/") ? url.substring(1) : url);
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
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
