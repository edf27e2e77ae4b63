/*
 * Builds the 关于我们 screen on InfoScreenActivity: a title, a text made from the app name and the
 * installed version, and one action that opens the service agreement in CommonWebViewActivity2.
 */
package com.lorlatec.app.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.InfoScreenActivity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;

/**
 * 关于我们：the app's name and version, and its service agreement.
 */
public class AboutUsActivity extends InfoScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_about_us);
        // root_about_text is formatted with two arguments: the app name first and the version
        // second.
        showInfo(getString(R.string.root_about_text, getString(R.string.app_name), versionName()));
        addAction(getString(R.string.root_service_agreement), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, CommonWebViewActivity2.class);
                intent.putExtra(StaticData.WEB_INTENT_ENTITY, new WebIntentEntity(UrlData.URL_FUWUXIEYI,
                        getString(R.string.root_service_agreement)));
                intent.putExtra(StaticData.IS_HIDE_PANEL, true);
                startActivity(intent);
            }
        });
    }

    private String versionName() {
        try {
            // Reads the version of this app's own package; a null versionName and a failed lookup
            // both give "", so the text never shows "null".
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
