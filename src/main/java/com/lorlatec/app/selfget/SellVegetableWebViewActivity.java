package com.lorlatec.app.selfget;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lorlatec.R;
import com.lorlatec.app.shopping.WebViewActivity;

/**
 * 到店自提（卖菜）网页：self-pickup orders, the red packets and other self-pickup pages. Extras as
 * {@link WebViewActivity}: "webIntentEntity" and "isHidePanel".
 * <p>
 * A page link to "lorlatec://home" (e.g. "go shopping" on an empty order list) closes this screen
 * with the result extra "is_finish" = true, which asks the caller to go back to the main tabs.
 * A link to "lorlatec://pay?content=..." (an unpaid order's 去支付) opens SelfGetOrderPayActivity
 * with that order JSON as its "content"; a paid order reloads the page.
 */
public class SellVegetableWebViewActivity extends WebViewActivity {

    private static final String URL_BACK_TO_HOME = "lorlatec://home";
    private static final String URL_PAY = "lorlatec://pay";
    private static final String EXTRA_IS_FINISH = "is_finish";
    private static final int REQUEST_PAY = 1;

    private WebView payingPage;

    /** The starter's title, else 到店自提订单 (the page's own title comes only once it loads). */
    @Override
    protected String readTitle() {
        String title = super.readTitle();
        return title == null || title.length() == 0 ? getString(R.string.order_kind_self_get) : title;
    }

    @Override
    protected boolean handleUrl(WebView view, String url) {
        if (url != null && url.startsWith(URL_BACK_TO_HOME)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_IS_FINISH, true);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        if (url != null && url.startsWith(URL_PAY)) {
            payingPage = view;
            Intent pay = new Intent(this, SelfGetOrderPayActivity.class);
            pay.putExtra("content", Uri.parse(url).getQueryParameter("content"));
            startActivityForResult(pay, REQUEST_PAY);
            return true;
        }
        return super.handleUrl(view, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK && payingPage != null) {
            payingPage.reload();
        }
    }
}
