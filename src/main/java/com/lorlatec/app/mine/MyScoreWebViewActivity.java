package com.lorlatec.app.mine;

import com.lorlatec.R;
import com.lorlatec.app.shopping.WebViewActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;

/**
 * 我的积分：the member's points page (points, rank, how points are earned and spent), the web page
 * UrlData.URL_MY_SCORE of the logged-in member (mid, userid, eid).
 */
public class MyScoreWebViewActivity extends WebViewActivity {

    @Override
    protected String readUrl() {
        MyPreference preference = MyPreference.getInstance(this);
        return UrlData.URL_MY_SCORE
                + "?mid=" + preference.getMid()
                + "&userid=" + preference.getUserId()
                + "&eid=" + preference.getEstateId();
    }

    @Override
    protected String readTitle() {
        return getString(R.string.tabs_my_score);
    }
}
