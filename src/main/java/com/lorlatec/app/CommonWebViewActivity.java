package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlatec.R;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.WebIntentEntity;

/**
 * A web page named by plain extras: "tiezhiurl" (or "url") and "flag" ("tiezhi": the posting rules,
 * titled accordingly; else the extra "title"). It hands the page to CommonWebViewActivity2 and
 * closes.
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("tiezhiurl");
        if (url == null) {
            url = intent.getStringExtra("url");
        }
        String title = "tiezhi".equals(intent.getStringExtra("flag"))
                ? getString(R.string.root_post_rules) : intent.getStringExtra("title");
        Intent web = new Intent(this, CommonWebViewActivity2.class);
        web.putExtra(StaticData.WEB_INTENT_ENTITY, new WebIntentEntity(url, title));
        web.putExtra(StaticData.IS_HIDE_PANEL, true);
        startActivity(web);
        finish();
    }
}
