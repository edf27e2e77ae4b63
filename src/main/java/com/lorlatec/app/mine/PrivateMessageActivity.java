/*
 * Opens a screen that sets up only BaseActivity's title bar, with the message-center title, and
 * sets no layout of its own here.
 */
package com.lorlatec.app.mine;

import android.os.Bundle;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;

public class PrivateMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        initTitleBar();
        setTitleText(R.string.message_center);
    }


}
