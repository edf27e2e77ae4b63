/*
 * Shows the management office's messages to the member's estate in a list that is loaded once,
 * when the screen is created. loadMessages sends the member's mid and eid with a category and type
 * taken from the extras. On status "0" the message list goes to the adapter, and any other answer
 * is toasted. A loading dialog covers the request from onStart to onFinish. A tap on a row with a
 * url opens that page in CommonWebViewActivity2, and finish() always reports RESULT_OK to the
 * caller.
 */
package com.lorlatec.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.ManageMessageEntity;
import com.lorlatec.app.mine.entity.ManageMessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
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
 * 社区管家：the management office's messages to the member's estate (URL_MANAGE_MESSAGE_LIST); a
 * message with a url opens it as a web page. Extras: "title", "message_category", "message_type".
 * Started for a result by the message center, which reloads its list when this screen closes.
 */
public class ManageMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Built in initViews with no rows, filled by onSuccess and read by position in onItemClick, so
     * initViews must run before loadMessages.
     */
    private CommonAdapter<ManageMessageEntity> adapter;
    /**
     * Created on the first request's onStart and reused after that; onFinish dismisses it whether
     * the request succeeded or failed.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_message);
        StatusBarUtils.setStatusBar(this);
        initViews();
        loadMessages();
    }

    private void initViews() {
        initTitleBar();
        String title = getIntent().getStringExtra("title");
        // Only a missing extra falls back to the resource; an empty "title" extra is shown as an
        // empty title.
        setTitleText(title != null ? title : getString(R.string.hub_manage_message));
        ListView listView = findView(R.id.listView_manage_message);
        adapter = new CommonAdapter<ManageMessageEntity>(this, null, R.layout.item_manage_message) {
            @Override
            public void convert(ViewHolder viewHolder, ManageMessageEntity item) {
                ((TextView) viewHolder.getView(R.id.textView_manage_type)).setText(item.getMessage_type_name());
                ((TextView) viewHolder.getView(R.id.textView_manage_content)).setText(item.getMessage_content());
                // When the message has no display time (null or ""), its createdate is shown in
                // its place.
                String time = item.getTime();
                ((TextView) viewHolder.getView(R.id.textView_manage_time)).setText(
                        time == null || time.length() == 0 ? item.getCreatedate() : time);
            }
        };
        listView.setAdapter(adapter);
        // The empty view stays up while the adapter has no rows, which includes the offline case
        // and a failed or non-"0" answer.
        listView.setEmptyView(findView(R.id.textView_manage_empty));
        listView.setOnItemClickListener(this);
    }

    private void loadMessages() {
        // When offline, no request is sent and nothing retries, so the list stays empty until the
        // screen is opened again.
        if (!NetworkUtils2.isConnected(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        // The "" + prefix turns the ids into strings; mid comes from userSession and eid from
        // userInfo, both fields of BaseActivity.
        params.put("mid", "" + userSession.getMid());
        params.put("eid", "" + userInfo.getEid());
        // If the caller gave no category, the manager category is used; a missing type is sent as
        // "", not left out.
        params.put("message_category", stringExtra("message_category", MessageCenterActivity.CATEGORY_MANAGER));
        params.put("message_type", stringExtra("message_type", ""));
        HttpUtils.sendRequest(this, UrlData.URL_MANAGE_MESSAGE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(ManageMessageActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ManageMessageResponseEntity entity = ManageMessageResponseEntity.getInstance(content);
                if (entity == null) {
                    ToastUtils.show(ManageMessageActivity.this, R.string.get_data_failure);
                } else if ("0".equals(entity.getStatus())) {
                    adapter.setData(entity.getMessage_list());
                } else {
                    ToastUtils.show(ManageMessageActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A transport failure gets the same "network disabled" toast as the offline check.
                ToastUtils.show(ManageMessageActivity.this, R.string.network_is_disabled);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The isShowing check guards against a dialog that was never shown or was already
                // dismissed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManageMessageEntity entity = adapter.getItem(position);
        String url = entity.getUrl();
        // Only messages with a page open anything; the others are read in the list.
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(this, CommonWebViewActivity2.class);
        intent.putExtra("isHidePanel", true);
        intent.putExtra("webIntentEntity", new WebIntentEntity(url, entity.getMessage_type_name()));
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Every way out that goes through finish(), such as back or the title bar, returns
        // RESULT_OK, so the caller reloads even if nothing was read.
        setResult(RESULT_OK);
        super.finish();
    }

    private String stringExtra(String name, String def) {
        // The default is used only when the extra is absent; an extra set to "" is returned as "".
        String value = getIntent().getStringExtra(name);
        return value == null ? def : value;
    }
}
