package com.lorlatec.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Base of the plain text screens (details, short lists, settings rows): a title bar, a list
 * whose header is the screen's text, and a row of buttons under it (R.layout.activity_info_screen). request() posts to an
 * endpoint and hands over the reply's JSON object when its status is "0"; otherwise the reply's
 * msg is shown as a toast.
 */
public abstract class InfoScreenActivity extends BaseActivity {

    /** Told the reply of a successful request. */
    protected interface ReplyHandler {
        void onReply(JsonObject reply);
    }

    protected TextView infoText;
    protected ListView listView;
    protected LinearLayout actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_screen);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        listView = findView(R.id.listView_infoScreen);
        infoText = (TextView) getLayoutInflater().inflate(R.layout.item_info_screen_text, listView, false);
        listView.addHeaderView(infoText, null, false);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
        actionBar = findView(R.id.linearLayout_infoScreenActions);
    }

    protected void showInfo(CharSequence text) {
        infoText.setText(text);
    }

    /** Shows the adapter's rows under the text. */
    protected void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /** Adds a button under the list. */
    protected Button addAction(CharSequence label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        actionBar.addView(button, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Posts params to url; the handler gets the reply when its status is "0". */
    protected void request(String url, RequestParams params, final ReplyHandler handler) {
        HttpUtils.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                JsonObject reply = parse(content);
                if (reply == null) {
                    ToastUtils.show(InfoScreenActivity.this, R.string.get_data_error);
                } else if ("0".equals(str(reply, "status"))) {
                    handler.onReply(reply);
                } else if (str(reply, "msg").length() > 0) {
                    ToastUtils.show(InfoScreenActivity.this, str(reply, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(InfoScreenActivity.this, R.string.get_data_failure);
            }
        });
    }

    /** New params with the common fields (mid, eid, userid). */
    protected RequestParams params() {
        return HttpUtils.createParams(this);
    }

    /** The string value of key, "" when absent or not a plain value. */
    protected static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static JsonObject parse(String content) {
        try {
            JsonElement element = new JsonParser().parse(content);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
