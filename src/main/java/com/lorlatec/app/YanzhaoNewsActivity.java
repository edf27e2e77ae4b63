/*
 * Reads the news type from the intent and uses it both as the screen title and as the request's
 * "type" parameter. The list is posted for once, during creation, and the adapter is filled from
 * the reply's data array. Each row shows title, time and summary, and a tap opens a dialog with
 * the full article. The nested classes are the reply shapes that JsonUtils parses into.
 */
package com.lorlatec.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 燕赵晚报：the news of a paper or column, named by the extra "business_type" (the menu item's name,
 * also the title; empty = 燕赵晚报). Loads URL_YANZHAO_NEWS (params mid, eid, userid, type); a tap
 * shows the whole article.
 */
public class YanzhaoNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CommonAdapter<News> newsAdapter;
    private String newsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanzhao_news);
        StatusBarUtils.setStatusBar(this);

        newsType = getIntent().getStringExtra("business_type");
        // A missing or empty extra falls back to the default title, so that title string is also
        // what gets sent as "type".
        if (StringUtils.isEmpty(newsType)) {
            newsType = getString(R.string.menu_yanzhao_news_title);
        }
        initTitleBar();
        setTitleText(newsType);

        ListView listView = findView(R.id.listView_menuList);
        listView.setEmptyView(findView(R.id.textView_menuEmpty));
        // Starts with no data, so the list shows the empty view until a reply arrives.
        newsAdapter = new CommonAdapter<News>(this, null, R.layout.item_menu_row) {
            @Override
            public void convert(ViewHolder viewHolder, News news) {
                ((TextView) viewHolder.getView(R.id.textView_menuRowTitle)).setText(news.title);
                ((TextView) viewHolder.getView(R.id.textView_menuRowInfo)).setText(news.time);
                ((TextView) viewHolder.getView(R.id.textView_menuRowExtra)).setText(news.summary);
            }
        };
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(this);

        loadNews();
    }

    private void loadNews() {
        // Without a network nothing is requested and nothing retries later, so the list stays
        // empty until the screen is opened again.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("type", newsType);
        HttpUtils.post(this, UrlData.URL_YANZHAO_NEWS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                NewsListResponse response = JsonUtils.fromJson(content, NewsListResponse.class);
                if (response != null && "0".equals(response.getStatus())) {
                    // Replaces the adapter's rows with the reply's list, which refreshes the list
                    // view.
                    newsAdapter.setData(response.data);
                } else if (response != null) {
                    ToastUtils.show(YanzhaoNewsActivity.this, response.getMsg());
                } else {
                    ToastUtils.show(YanzhaoNewsActivity.this, R.string.menu_load_failed);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(YanzhaoNewsActivity.this, R.string.menu_load_failed);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = newsAdapter.getItem(position);
        // Falls back to the summary when the full content is empty. The time comes first, followed
        // by a blank line: a time of "08:00" with content "Text" shows "08:00\n\nText", and a null
        // time shows only the body.
        String body = StringUtils.isEmpty(news.content) ? news.summary : news.content;
        new AlertDialog.Builder(this)
                .setTitle(news.title)
                .setMessage((news.time == null ? "" : news.time + "\n\n") + (body == null ? "" : body))
                .setPositiveButton(R.string.menu_close, null)
                .show();
    }

    /** Reply of URL_YANZHAO_NEWS: {status ("0" = ok), msg, data: [news]}. */
    static class NewsListResponse extends MessageResponseEntity {
        /**
         * The articles from the reply's "data" array.
         */
        ArrayList<News> data;
    }

    /**
     * One article as parsed from the reply. This screen does not read id or type; it shows title,
     * time and summary, and uses content for the detail dialog.
     */
    static class News {
        String id;
        String type;
        String title;
        String summary;
        String content;
        String time;
    }
}
