package com.lorlatec.app.mine;

import android.widget.BaseAdapter;

import com.lorlatec.adapter.PersonalPostAdapter;
import com.lorlatec.app.neighbor.PersonalIndexActivity;

/**
 * 我的帖子：the logged-in member's own posts, which can be deleted (the personal index of oneself,
 * listed with PersonalPostAdapter).
 */
public class MyPostActivity extends PersonalIndexActivity {

    @Override
    protected BaseAdapter createAdapter() {
        return new PersonalPostAdapter(this, posts, headUrl, nickname, 1,
                new PersonalPostAdapter.Callback2() {
                    @Override
                    public void onDone() {
                        load();
                    }
                }, countView);
    }
}
