/*
 * Requests the member's conversations of one type when the screen opens and fills a list whose
 * rows show name, last content, time, unread count and face image. The loading dialog is created
 * when the request starts and dismissed in onFinish, whatever the outcome. Closing reports
 * RESULT_OK so the starter can reload. Two small helpers turn the reply's string fields into a
 * number and a readable time without throwing.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.ConversationEntity;
import com.lorlatec.app.mine.entity.ConversationResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 私信列表：the member's private conversations, newest first (URL_CONVERSATION_LIST).
 * Extras: "type" ("1" = neighbours' private messages, else the management office's), "title".
 * Started for a result by the message center, which reloads its list when this screen closes.
 */
public class ConversationListActivity extends BaseActivity {

    /**
     * Defaults to "1" when the extra is missing and is sent as the request's type.
     */
    private String type;
    private CommonAdapter<ConversationEntity> adapter;
    private TextView emptyView;
    /**
     * Created lazily on the first onStart and reused if a request starts again.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        StatusBarUtils.setStatusBar(this);
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "1";
        }
        // initViews must come first, because the reply handler writes into the adapter it creates.
        initViews();
        loadConversations();
    }

    private void initViews() {
        initTitleBar();
        String title = getIntent().getStringExtra("title");
        // Only a null title falls back to the resource; an empty string is shown as it is.
        setTitleText(title != null ? title : getString(R.string.hub_private_message));
        ListView listView = findView(R.id.listView_conversation);
        emptyView = findView(R.id.textView_conversation_empty);
        adapter = new CommonAdapter<ConversationEntity>(this, null, R.layout.item_conversation) {
            @Override
            public void convert(ViewHolder viewHolder, ConversationEntity item) {
                ((TextView) viewHolder.getView(R.id.textView_conversation_name)).setText(item.getNickname());
                ((TextView) viewHolder.getView(R.id.textView_conversation_content)).setText(item.getContent());
                ((TextView) viewHolder.getView(R.id.textView_conversation_time)).setText(formatTime(item.getCreatetime()));
                TextView unreadView = viewHolder.getView(R.id.textView_conversation_unread);
                // redpoint is parsed leniently. "3" shows a badge of 3, while null, "" or "x" give
                // 0, which keeps the badge invisible but still in the layout.
                int unread = parseInt(item.getRedpoint());
                unreadView.setText(String.valueOf(unread));
                unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
                ImageView faceView = viewHolder.getView(R.id.imageView_conversation_face);
                String face = item.getFace();
                // A null or empty face passes null to the loader; otherwise the relative path is
                // appended to the image server base.
                ImageLoader2.getInstance().displayImage(faceView,
                        face == null || face.length() == 0 ? null : UrlData.SERVER_IMAGE_URL + face);
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    private void loadConversations() {
        // Offline, nothing is requested and the dialog never opens; the empty view stays.
        if (!NetworkUtils2.isConnected(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("mid", "" + userSession.getMid());
        params.put("type", type);
        HttpUtils.sendRequest(this, UrlData.URL_CONVERSATION_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(ConversationListActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ConversationResponseEntity entity = ConversationResponseEntity.getInstance(content);
                if (entity == null) {
                    ToastUtils.show(ConversationListActivity.this, R.string.get_data_failure);
                } else if ("0".equals(entity.getStatus())) {
                    // Status "0" replaces the rows with the reply's list; any other status shows
                    // the server's msg.
                    adapter.setData(entity.getList());
                } else {
                    ToastUtils.show(ConversationListActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Any transport failure is reported as a disabled network, even when the network
                // is up.
                ToastUtils.show(ConversationListActivity.this, R.string.network_is_disabled);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // isShowing guards against dismissing a dialog that is already gone.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void finish() {
        // The message center reloads its counts whatever comes back.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Any exception, including the NullPointerException from a null s, yields 0.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A numeric string such as "123" is parsed as a long and formatted by DateUtils. "abc" is
     * returned unchanged and null becomes empty, so a bad value still shows something.
     */
    private static String formatTime(String millis) {
        try {
            return DateUtils.formatTime(Long.parseLong(millis.trim()));
        } catch (Exception e) {
            return millis == null ? "" : millis;
        }
    }
}
