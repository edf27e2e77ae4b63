package com.lorlatec.app.selfget;

import android.content.Intent;
import android.webkit.WebView;

import com.lorlatec.app.shopping.WebViewActivity;

/**
 * 到店自提（卖菜）网页：self-pickup orders, the red packets and other self-pickup pages. Extras as
 * {@link WebViewActivity}: "webIntentEntity" and "isHidePanel".
 * <p>
 * A page link to "lorlatec://home" (e.g. "go shopping" on an empty order list) closes this screen
 * with the result extra "is_finish" = true, which asks the caller to go back to the main tabs.
 */
public class SellVegetableWebViewActivity extends WebViewActivity {

    private static final String URL_BACK_TO_HOME = "lorlatec://home";
    private static final String EXTRA_IS_FINISH = "is_finish";

    @Override
    protected boolean handleUrl(WebView view, String url) {
        if (url != null && url.startsWith(URL_BACK_TO_HOME)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_IS_FINISH, true);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.handleUrl(view, url);
    }
}
