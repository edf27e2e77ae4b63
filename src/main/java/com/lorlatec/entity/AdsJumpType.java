package com.lorlatec.entity;

import android.content.Context;
import android.content.Intent;

import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.IntegralAuctionActivity;
import com.lorlatec.app.home.SignActivity;
import com.lorlatec.app.home.WelfareListActivity;
import com.lorlatec.device.door.EntranceGuardAdvertActivity;

/**
 * Where an advert click goes.
 *
 * <p>isapp "1" opens a screen chosen by jumpto: JUMP_WELFARE the welfare list, JUMP_SIGN the
 * sign-in, JUMP_AUCTION the points auction. Otherwise a url opens as a web page under title, and an
 * advert without url whose linktype is "0" shows its content. paramId is not used by these
 * targets.</p>
 */
public class AdsJumpType {

    public static final String JUMP_WELFARE = "2";
    public static final String JUMP_SIGN = "3";
    public static final String JUMP_AUCTION = "4";

    private AdsJumpType() {
    }

    public static void jumpTo(Context context, String isapp, String paramId, String url,
                              String jumpto, String title, CommonAdsEntity ads) {
        Intent intent = null;
        if ("1".equals(isapp)) {
            if (JUMP_WELFARE.equals(jumpto)) {
                intent = new Intent(context, WelfareListActivity.class);
            } else if (JUMP_SIGN.equals(jumpto)) {
                intent = new Intent(context, SignActivity.class);
            } else if (JUMP_AUCTION.equals(jumpto)) {
                intent = new Intent(context, IntegralAuctionActivity.class);
            }
        }
        if (intent == null && url != null && url.length() > 0) {
            intent = new Intent(context, CommonWebViewActivity2.class);
            intent.putExtra("webIntentEntity", new WebIntentEntity(url, title));
            intent.putExtra("isHidePanel", true);
        }
        if (intent == null && ads != null && "0".equals(ads.getLinktype())
                && ads.getContent() != null && ads.getContent().length() > 0) {
            intent = new Intent(context, EntranceGuardAdvertActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content", ads.getContent());
            intent.putExtra("linkType", ads.getLinktype());
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
