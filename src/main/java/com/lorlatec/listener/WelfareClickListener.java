/*
 * Handles clicks on two welfare entries. The click target is set by the constructor's mode, url,
 * title, link type and shop id. The index entry, in modes "1" and "2", shows unavailableMessage
 * for an empty url. Otherwise link type "2" opens the store screen with the shop id, and any other
 * link type opens the url in a web view with the panel hidden. The score entry always opens the
 * finance screen with the title.
 */
package com.lorlatec.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.home.LorlatecFinanceActivity;
import com.lorlatec.app.shopping.TescoStoreActivity;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;

public class WelfareClickListener implements View.OnClickListener {

    private Context context;

    private String mode;
    private String title;
    private String url;
    /**
     * The constructor always overwrites this default with its argument, even a null one.
     */
    private String unavailableMessage = "正在开发中，敬请期待...";
    private String linkType;
    private String shopId;

    private MyPreference preference;

    public WelfareClickListener(Context context, String mode, String title,
                                String url, String unavailableMessage, String linkType, String shopId) {
        super();
        this.context = context;
        this.mode = mode;
        this.title = title;
        this.url = url;
        this.unavailableMessage = unavailableMessage;
        this.linkType = linkType;
        this.shopId = shopId;
        if (this.context != null) {
            // Preference is only loaded when a context is given.
            preference = MyPreference.getInstance(this.context);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.relative_welfare_index:
                // Modes "1" and "2" run the same steps. Any other mode ignores the click. mode
                // must be non-null.
                if (mode.equals("1")) {
                    // An empty url shows the message and stops, so no screen opens. url must be
                    // non-null here.
                    if (url.equals("")) {
                        ToastUtils.showMessage(context,
                                unavailableMessage);
                        return;
                    }

                    intent = new Intent();
                    // 跳转官方商城
                    if (linkType.equals("1")) {
                        intent.setClass(context, CommonWebViewActivity2.class);
                        intent.putExtra("isHidePanel", true);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(url, title));
                    } else if (linkType.equals("2")) {
                        // 跳转商户
                        if (shopId == null) {
                            // Without a shop id the click ends with no message.
                            return;
                        }
                        intent.setClass(context, TescoStoreActivity.class);
                        intent.putExtra("shop_id", shopId);
                    } else {
                        intent.setClass(context, CommonWebViewActivity2.class);
                        intent.putExtra("isHidePanel", true);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(url, title));
                    }
                    context.startActivity(intent);
                } else if (mode.equals("2")) {
                    if (url.equals("")) {
                        ToastUtils.showMessage(context,
                                unavailableMessage);
                        return;
                    }

                    intent = new Intent();
                    // 跳转官方商城
                    if (linkType.equals("1")) {
                        intent.setClass(context, CommonWebViewActivity2.class);
                        intent.putExtra("isHidePanel", true);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(url, title));
                    } else if (linkType.equals("2")) {
                        // 跳转商户
                        if (shopId == null) {
                            return;
                        }
                        intent.setClass(context, TescoStoreActivity.class);
                        intent.putExtra("shop_id", shopId);
                    } else {
                        intent.setClass(context, CommonWebViewActivity2.class);
                        intent.putExtra("isHidePanel", true);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(url, title));
                    }
                    context.startActivity(intent);
                }
                break;
            case R.id.relative_score_index:
                // This entry ignores mode, url and link type, and passes only the title.
                intent = new Intent(context, LorlatecFinanceActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
