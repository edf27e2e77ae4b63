/*
 * Shows the platform's messages to the member in a list that is loaded once, when the screen is
 * created. loadMessages sends only mid, with a category and type from the extras. On status "0"
 * the list goes to the adapter, and any other answer is toasted. A loading dialog covers the
 * request from onStart to onFinish. A tap passes the whole message entity to
 * SystemDetailsActivity, and finish() always reports RESULT_OK so the caller reloads.
 */
package com.lorlatec.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.SystemMessageEntity;
import com.lorlatec.app.mine.entity.SystemMessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 系统消息：the platform's messages to the member (URL_SYSTEM_MESSAGE_LIST); a tap opens
 * SystemDetailsActivity with the message. Extras: "title", "message_category", "message_type".
 * Started for a result by the message center, which reloads its list when this screen closes.
 */
public class SystemmessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Built in initViews with no rows and filled by onSuccess, so initViews must run before
     * loadMessages.
     */
    private CommonAdapter<SystemMessageEntity> adapter;
    /**
     * Created on the first request's onStart and reused; onFinish dismisses it after success or
     * failure.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        StatusBarUtils.setStatusBar(this);
        initViews();
        loadMessages();
    }

    private void initViews() {
        initTitleBar();
        String title = getIntent().getStringExtra("title");
        // Only a missing extra falls back to the resource; an empty "title" is shown as is.
        setTitleText(title != null ? title : getString(R.string.hub_system_message));
        ListView listView = findView(R.id.listView_system_message);
        adapter = new CommonAdapter<SystemMessageEntity>(this, null, R.layout.item_system_message) {
            @Override
            public void convert(ViewHolder viewHolder, SystemMessageEntity item) {
                ((TextView) viewHolder.getView(R.id.textView_system_title)).setText(item.getTitle());
                ((TextView) viewHolder.getView(R.id.textView_system_content)).setText(item.getContent());
                ((TextView) viewHolder.getView(R.id.textView_system_time)).setText(formatTime(item.getCreatetime()));
            }
        };
        listView.setAdapter(adapter);
        // The empty view stays up while there are no rows, including when offline or after a
        // failed or non-"0" answer.
        listView.setEmptyView(findView(R.id.textView_system_empty));
        listView.setOnItemClickListener(this);
    }

    private void loadMessages() {
        // When offline, nothing is sent and nothing retries; the list stays empty.
        if (!NetworkUtils2.isConnected(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("mid", "" + userSession.getMid());
        // Unlike the manager list, no eid is sent; a missing category defaults to the system
        // category, and a missing type is sent as "".
        params.put("message_category", stringExtra("message_category", MessageCenterActivity.CATEGORY_SYSTEM));
        params.put("message_type", stringExtra("message_type", ""));
        HttpUtils.sendRequest(this, UrlData.URL_SYSTEM_MESSAGE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(SystemmessageActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                SystemMessageResponseEntity entity = SystemMessageResponseEntity.getInstance(content);
                if (entity == null) {
                    ToastUtils.show(SystemmessageActivity.this, R.string.get_data_failure);
                } else if ("0".equals(entity.getStatus())) {
                    adapter.setData(entity.getList());
                } else {
                    ToastUtils.show(SystemmessageActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure shows the same toast as the offline check.
                ToastUtils.show(SystemmessageActivity.this, R.string.network_is_disabled);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SystemMessageEntity entity = adapter.getItem(position);
        Intent intent = new Intent(this, SystemDetailsActivity.class);
        // putExtra with an object compiles only for Serializable or Parcelable types, so the
        // detail screen gets the whole entity and fetches nothing.
        intent.putExtra("DATA_KEY", entity);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Every exit through finish() reports RESULT_OK, whether or not a message was opened.
        setResult(RESULT_OK);
        super.finish();
    }

    private String stringExtra(String name, String def) {
        // The default is used only for an absent extra; "" is kept.
        String value = getIntent().getStringExtra(name);
        return value == null ? def : value;
    }

    private static String formatTime(String millis) {
        // createtime holds epoch milliseconds as text; surrounding spaces are trimmed before
        // parsing.
        try {
            return DateUtils.formatTime(Long.parseLong(millis.trim()));
        } catch (Exception e) {
            // A value that is not a number, such as "abc", is shown as it is; null makes trim()
            // throw, which lands here and gives "".
            return millis == null ? "" : millis;
        }
    }
}
