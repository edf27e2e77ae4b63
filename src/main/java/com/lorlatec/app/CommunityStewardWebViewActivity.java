package com.lorlatec.app;

import android.content.Intent;

import com.lorlatec.app.shopping.WebViewActivity;

/**
 * 社区管家网页：the mall's and steward's web pages (goods details, topics, push links). Extras as
 * {@link WebViewActivity}: "webIntentEntity" and "isHidePanel". A goods page can put goods into
 * the cart, so closing this screen asks the mall tab to reload its cart count (the broadcast
 * "action_refresh_tesco_shopping_cart_num" without a count).
 */
public class CommunityStewardWebViewActivity extends WebViewActivity {

    private static final String ACTION_REFRESH_CART_NUM = "action_refresh_tesco_shopping_cart_num";

    @Override
    public void finish() {
        sendBroadcast(new Intent(ACTION_REFRESH_CART_NUM));
        super.finish();
    }
}
