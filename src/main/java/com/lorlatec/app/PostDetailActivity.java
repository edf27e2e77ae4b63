/*
 * Shows one post with its reviews and lets the member praise it, review it and open its pictures.
 * load() fetches the post and its reviews. showPost() rebuilds the text block and imageUrls from
 * the parsed post, and the info-text click hands those URLs to the photo viewer. A successful
 * praise and a review screen returning RESULT_OK both call changed(), which sets this screen's
 * result for its opener, and then call load() so the counts and reviews are current. post stays
 * null until the first reply, which is why praise() checks it.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.neighbor.entity.CancelPraiseEntity;
import com.lorlatec.app.neighbor.entity.PostEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ContentFormatter;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：one neighbourhood post (extra "id"; "flag" "tiezi"; "DATA_KEY", the post's index in the
 * opener's list, is handed back) with its reviews, from TIEZI_DETAIL_URL ({"status": "0", "post":
 * PostEntity, "reviews": [{"nickname", "content", "createtime"}]}). The member can praise it
 * (TIEZI_LIST_ZAN_URL, a toggle), review it (TieziReviewActivity, which writes reviews of rvtype
 * "tiezi") and see its pictures (PhotoViewActivity). After a praise or review the opener gets
 * RESULT_OK.
 */
public class PostDetailActivity extends InfoScreenActivity {

    /**
     * Taken from the extra "id". It is sent as "id" when loading and passed to the review screen.
     */
    private String postId;
    /**
     * Null until load() receives a reply with a "post" object. praise() needs it for the id and
     * the type.
     */
    private PostEntity post;
    /**
     * Full image URLs built by showPost(). The list is cleared and refilled on each load so
     * pictures never repeat.
     */
    private final ArrayList<String> imageUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_post_detail);
        postId = getIntent().getStringExtra("id");
        addAction(getString(R.string.root_praise), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        addAction(getString(R.string.root_reviews), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.needLogin(PostDetailActivity.this)) {
                    return;
                }
                Intent intent = new Intent(PostDetailActivity.this, TieziReviewActivity.class);
                intent.putExtra("id", postId);
                intent.putExtra("reviewOrReply", 0);
                // Request code 1 is not checked later; onActivityResult acts on RESULT_OK alone.
                startActivityForResult(intent, 1);
            }
        });
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text does nothing for a post without pictures. Otherwise the viewer
                // opens on the first picture.
                if (!imageUrls.isEmpty()) {
                    Intent intent = new Intent(PostDetailActivity.this, PhotoViewActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
            }
        });
        load();
    }

    private void load() {
        RequestParams params = params();
        params.put("id", String.valueOf(postId));
        params.put("mid", "" + preference.getMemberId());
        request(UrlData.TIEZI_DETAIL_URL, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                JsonElement postJson = reply.get("post");
                // Without a post object the whole reply is ignored, reviews included, and the
                // earlier content stays on screen.
                if (postJson == null || !postJson.isJsonObject()) {
                    return;
                }
                // Only the "post" sub-object is parsed into PostEntity. The reviews are read as
                // raw JSON below.
                post = new Gson().fromJson(postJson, PostEntity.class);
                showPost();
                List<String> rows = new ArrayList<String>();
                JsonElement reviews = reply.get("reviews");
                ContentFormatter formatter = new ContentFormatter(PostDetailActivity.this);
                if (reviews != null && reviews.isJsonArray()) {
                    for (JsonElement item : (JsonArray) reviews) {
                        if (item.isJsonObject()) {
                            JsonObject review = item.getAsJsonObject();
                            // Each row is "nickname：content" with its time on the next line. A
                            // createtime that is not a number leaves the time empty.
                            rows.add(str(review, "nickname") + "：" + formatter.format(str(review, "content"))
                                    + "\n" + time(str(review, "createtime")));
                        }
                    }
                }
                // The list is replaced wholesale. An empty or missing reviews array gives an empty
                // list while the post text still shows.
                setListAdapter(new ArrayAdapter<String>(PostDetailActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    private void showPost() {
        imageUrls.clear();
        // The post has eight image fields. Null or empty ones are skipped, and the rest get the
        // SERVER_IMAGE_URL prefix; for example, img1 "a.jpg" with all others empty gives one URL.
        String[] images = {post.getImg1(), post.getImg2(), post.getImg3(), post.getImg4(), post.getImg5(),
                post.getImg6(), post.getImg7(), post.getImg8()};
        for (String image : images) {
            if (image != null && image.length() > 0) {
                imageUrls.add(UrlData.SERVER_IMAGE_URL + image);
            }
        }
        StringBuilder text = new StringBuilder();
        // The text is built in this order: nickname and time, a blank line, the title if there is
        // one, the formatted content, a blank line, a picture-count line when there are pictures,
        // and the praise count last.
        text.append(nonNull(post.getNickname())).append("  ").append(time(post.getCreatetime())).append("\n\n");
        if (post.getTitle() != null && post.getTitle().length() > 0) {
            text.append(post.getTitle()).append('\n');
        }
        text.append(new ContentFormatter(this).format(post.getContent())).append("\n\n");
        if (!imageUrls.isEmpty()) {
            // For example, three pictures give "[图片3张，点击查看]", which points the user to the
            // clickable text.
            text.append("[图片").append(imageUrls.size()).append("张，点击查看]\n");
        }
        text.append(getString(R.string.root_praise)).append(' ').append(nonNull(post.getZan()));
        showInfo(text);
    }

    private void praise() {
        // Does nothing before the post has loaded, or when LoginUtil.needLogin returns true.
        if (post == null || LoginUtil.needLogin(this)) {
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("qid", post.getId());
        // The member id here comes from getMid(), while load() sends getMemberId().
        params.put("mid", "" + preference.getMid());
        params.put("type", nonNull(post.getType()));
        HttpUtils.post(this, UrlData.TIEZI_LIST_ZAN_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                CancelPraiseEntity entity = CancelPraiseEntity.getInstance(content);
                if (entity == null) {
                    ToastUtils.show(PostDetailActivity.this, R.string.get_data_error);
                    return;
                }
                // On status "0" the opener is told of the change and the post reloads, so the
                // toggled praise count shows. The server's message is shown whenever it is
                // present, whatever the status.
                if ("0".equals(entity.getStatus())) {
                    changed();
                    load();
                }
                if (entity.getMsg() != null) {
                    ToastUtils.show(PostDetailActivity.this, entity.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the review screen counts as a change. A cancelled review leaves this
        // screen's result untouched.
        if (resultCode == RESULT_OK) {
            changed();
            load();
        }
    }

    /** Tells the opener that the post changed here. */
    private void changed() {
        Intent data = new Intent();
        // Echoes the opener's "DATA_KEY" index back, or -1 when the opener gave none. Repeated
        // calls simply overwrite the same result.
        data.putExtra("DATA_KEY", getIntent().getIntExtra("DATA_KEY", -1));
        setResult(RESULT_OK, data);
    }

    private static String time(String epoch) {
        try {
            // A null, empty or non-numeric value makes Long.parseLong throw, and the method then
            // returns "".
            return DateUtils.format(Long.parseLong(epoch), "yyyy-MM-dd HH:mm");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String nonNull(String s) {
        // Null becomes "", so the text block never shows "null".
        return s == null ? "" : s;
    }
}
