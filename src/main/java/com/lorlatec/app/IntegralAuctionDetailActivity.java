/*
 * Fetches one points auction by the "id" extra through InfoScreenActivity.request and shows it as
 * a single block of header text: title, price in points, end time, then the description. Only a
 * status-"0" reply reaches onReply; the base class handles every other outcome.
 */
package com.lorlatec.app;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.loopj.android.http.RequestParams;

/**
 * 拍卖详情：one points auction (extra "id"): its title, current price in points, end time and
 * description, from URL_INTEGRAL_AUCTION_DETAIL ({"status": "0", "title", "price", "end_time"
 * (epoch seconds), "content"}).
 */
public class IntegralAuctionDetailActivity extends InfoScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_auction_detail);
        RequestParams params = params();
        params.put("id", String.valueOf(getIntent().getStringExtra("id")));
        request(UrlData.URL_INTEGRAL_AUCTION_DETAIL, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                String end = "";
                try {
                    // A non-numeric end_time falls back to its raw text, and an absent one to "",
                    // since parseLong("") also throws NumberFormatException.
                    end = DateUtils.format(Long.parseLong(str(reply, "end_time")), "yyyy-MM-dd HH:mm");
                } catch (NumberFormatException e) {
                    end = str(reply, "end_time");
                }
                showInfo(str(reply, "title") + "\n\n当前价：" + str(reply, "price") + " 积分\n截止：" + end
                        + "\n\n" + str(reply, "content"));
            }
        });
    }
}
