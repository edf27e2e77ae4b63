/*
 * Shows a member's profile header and posts, for the intent's member id or, when it is absent, the
 * logged-in member. load asks for page 0 only and checks that the reply's status is "0". It then
 * updates the nickname, head image, post list and count, and sets a fresh adapter on the list each
 * time. The adapter gets the posts list, head URL, nickname, count view and a callback that calls
 * load again. finish reports RESULT_OK only when dataChanged was set.
 */
package com.lorlatec.app.neighbor;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorlatec.R;
import com.lorlatec.adapter.PersonalPostAdapter2;
import com.lorlatec.adapter.PostListHost;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.neighbor.entity.IndexPostEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 个人主页：a member's posts (extras "mid" and "nickname"; without "mid", the logged-in member's),
 * from URL_PERSONAL_INDEX ({"status": "0", "nickname", "s_comface", "count", "list":
 * [IndexPostEntity]}). The member's own posts can be deleted. dataChanged is set when a post was
 * praised or deleted here; the opener then gets RESULT_OK.
 */
public class PersonalIndexActivity extends BaseActivity implements PostListHost {

    /** Set by the list's adapter when a praise or delete changed a post. */
    public boolean dataChanged = false;

    /**
     * Compared as text with the logged-in member id in isOwn, so both sides must be formatted the
     * same way.
     */
    protected String memberId;
    protected String nickname;
    /**
     * Stays null until a reply carries s_comface, and in that case the adapter is given null.
     */
    protected String headUrl;
    /**
     * Final and shared with each adapter; load clears and refills this same list instead of
     * replacing it.
     */
    protected final ArrayList<IndexPostEntity> posts = new ArrayList<IndexPostEntity>();
    protected TextView countView;
    private TextView nicknameView;
    private CircularImage headView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_index);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        memberId = getIntent().getStringExtra("mid");
        // An empty extra is treated the same as a missing one.
        if (memberId == null || memberId.length() == 0) {
            memberId = "" + preference.getMemberId();
        }
        nickname = getIntent().getStringExtra("nickname");
        setTitleText(isOwn() ? getString(R.string.root_my_posts) : getString(R.string.root_personal_index));
        headView = findView(R.id.imageView_personalHead);
        nicknameView = findView(R.id.textView_personalNickname);
        countView = findView(R.id.textView_personalPostCount);
        listView = findView(R.id.listView_personalPosts);
        nicknameView.setText(nickname == null ? "" : nickname);
        countView.setText("0");
        load();
    }

    /** Whether the posts are the logged-in member's own. */
    protected boolean isOwn() {
        // The preference id is turned into text to match the intent's string extra; for example,
        // member 42 matches "42" but not " 42".
        return memberId.equals("" + preference.getMemberId());
    }

    /** The list's adapter: the own posts show a delete icon (mode 1), others' do not (mode 2). */
    protected BaseAdapter createAdapter() {
        // A new adapter is built on every load so it picks up the latest head URL and nickname.
        return new PersonalPostAdapter2(this, posts, headUrl, nickname, isOwn() ? 1 : 2,
                new PersonalPostAdapter2.RefreshCallback() {
                    @Override
                    public void onRefresh() {
                        load();
                    }
                }, countView);
    }

    protected void load() {
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", memberId);
        // Only the first page is ever asked for.
        params.put("page", "0");
        HttpUtils.post(this, UrlData.URL_PERSONAL_INDEX, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                JsonObject reply;
                // Malformed text and a body that is not a JSON object both end as a null reply and
                // the error toast below.
                try {
                    JsonElement element = new JsonParser().parse(content);
                    reply = element.isJsonObject() ? element.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    reply = null;
                }
                // A reply without status, or with any status other than "0", leaves the previous
                // header and posts on screen.
                if (reply == null || !reply.has("status") || !"0".equals(reply.get("status").getAsString())) {
                    ToastUtils.show(PersonalIndexActivity.this, R.string.get_data_error);
                    return;
                }
                if (reply.has("nickname")) {
                    nickname = reply.get("nickname").getAsString();
                    nicknameView.setText(nickname);
                }
                if (reply.has("s_comface")) {
                    headUrl = UrlData.SERVER_IMAGE_URL + reply.get("s_comface").getAsString();
                    ImageLoader2.create(R.drawable.default_head_circle).display(headView, headUrl);
                }
                // Cleared only after the status check, so a failed reply keeps the old rows.
                posts.clear();
                JsonElement list = reply.get("list");
                if (list != null && list.isJsonArray()) {
                    ArrayList<IndexPostEntity> page = new Gson().fromJson(list,
                            new TypeToken<ArrayList<IndexPostEntity>>() {
                            }.getType());
                    posts.addAll(page);
                }
                // The server's count is used when present; without it, the number of posts on this
                // page is shown, so 3 posts gives "3".
                countView.setText(reply.has("count") ? reply.get("count").getAsString() : "" + posts.size());
                listView.setAdapter(createAdapter());
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(PersonalIndexActivity.this, R.string.get_data_failure);
            }
        });
    }

    @Override
    public void finish() {
        // When nothing changed, no result is set here, and the opener sees RESULT_CANCELED unless
        // something else set a result.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
