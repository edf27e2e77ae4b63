/*
 * Shows a web page in one of two modes, chosen by whether the launching intent carries an "entity"
 * extra. With it, the page is a bill payment: the URL is built from a signed timestamp, the stored
 * eid and the order number and amount. Without it, the "url" extra is loaded as is. A loading
 * dialog shows before the load and closes through a Handler message when progress reaches 100;
 * network images are unblocked at that point. The back button either sends a broadcast (payment
 * mode) or returns a result (view mode), then finishes.
 */
package com.lorlatec.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.QianFeiEntity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.SignUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;

/**
 * 帐单缴费 / 查看原文 网页
 *
 */

public class JiaoFeiWebviewActivity extends Activity {
    private MyPreference preference;
    private WebView webView;
    private RelativeLayout topLayout;
    private ImageButton backButton;
    private TextView titleView;
    private LoadingDialog loadingDialog;
    /**
     * Assigned in loadContent before loadUrl is called, so the WebChromeClient installed earlier
     * in initViews finds it set when progress reports arrive.
     */
    private Handler handler;
    /**
     * Read from the "url" extra and loaded only when no entity was passed.
     */
    private String url;
    // 接受其他方传来的参数
    QianFeiEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_main);
        StatusBarUtils.setStatusBar(this);
        preference = MyPreference.getInstance(this);
        entity = (QianFeiEntity) getIntent().getSerializableExtra("entity");
        url = getIntent().getStringExtra("url");

        // initViews has to come first: loadContent loads into webView, and bindBackButton uses
        // backButton, and both are found there.
        initViews();
        loadContent();
        bindBackButton();
    }

    public void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        backButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
        titleView = (TextView) findViewById(R.id.public_top_bar_title);
        // 有entity时为缴费页，否则为查看原文
        if (entity != null) {
            titleView.setText("帐单缴费");
        } else {
            titleView.setText("查看原文");
        }
        webView = (WebView) findViewById(R.id.alipay_wv);
        configureWebView(webView);

    }

    private void loadContent() {
        loadingDialog = new LoadingDialog(this);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The no-argument Handler binds to the current thread's Looper, here the main thread, so
        // the dialog is dismissed on the UI thread. Only arg1 == 1 dismisses; any other value is
        // ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.arg1) {
                    case 1:
                        loadingDialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        };
        if (entity != null) {
            // Seconds since the epoch, e.g. 12345678 ms becomes 12345. The same value goes into
            // the signed string and the time parameter, so both describe one moment.
            long time = System.currentTimeMillis() / 1000;
            // SignUtils.sign is applied to the seconds value followed by a fixed suffix, so sign
            // and time have to come from this same time value.
            String sign = SignUtils.sign(time + "YOUR_SIGN_SALT");

            String timeStr = "" + time;
            // This local url hides the field. Its query carries sign, time, the stored eid, and
            // WIDout_trade_no and WIDtotal_fee from the entity.
            String url = com.lorlatec.entity.UrlData.URL_ALIPAY_BILL_PAY + "?sign="
                    + sign + "&time=" + timeStr + "&eid="
                    + MyPreference.getEid() + "&WIDout_trade_no="
                    + entity.getWIDout_trade_no() + "&WIDtotal_fee="
                    + entity.getWIDtotal_fee();

            webView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings setttings = webView.getSettings();
        setttings.setJavaScriptEnabled(true);
        // Images stay blocked while the page loads; onProgressChanged unblocks them at 100
        // percent.
        setttings.setBlockNetworkImage(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setBackgroundColor(0xffeeeeee);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Each link followed inside the page loads into this same WebView. Returning true keeps
        // the system from handing the URL to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent it sends arg1 = 1 to close the loading dialog. A later page
                // reached through a link can reach 100 again and send another such message.
                if (newProgress == 100) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                    webView.getSettings().setBlockNetworkImage(false);

                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // The dialog cannot be cancelled, so the page's location request waits until the
                // user taps allow or refuse. The third argument, false, means the answer is not
                // kept for later requests from that origin.
                new AlertDialog.Builder(JiaoFeiWebviewActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

    }

    public void loadUrlAsync(final WebView webview, final String url) {
        new Thread() {
            public void run() {
                try {
                    webview.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 绑定返回按钮
     */
    public void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In payment mode it broadcasts the action "com.jzywy.ui.jiaofei" before
                // finishing. Otherwise it sets result code 1 with extra "tag" = "ref" for the
                // caller.
                if (entity != null) {
                    Intent i = new Intent();
                    i.setAction("com.jzywy.ui.jiaofei");
                    JiaoFeiWebviewActivity.this.sendBroadcast(i);

                    JiaoFeiWebviewActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tag", "ref");
                    setResult(1, intent);

                    JiaoFeiWebviewActivity.this.finish();
                }

            }
        });
    }


}
