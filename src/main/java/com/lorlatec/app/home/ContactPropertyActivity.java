/*
 * Shows a conversation with the property office and sends new messages to it. loadMessages posts
 * to URL_CONTACT_PROPERTY_LIST, and showMessages rebuilds the header and the rows list that the
 * SimpleAdapter reads. A successful send clears the input box and calls loadMessages again, so the
 * list always comes from the server rather than being appended to locally. The phone number from
 * the last reply is kept in tel and used by the header tap. onNewIntent also reloads, which is how
 * a new push refreshes a screen that is already open.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系物业：the member's messages to the estate's property office and its replies
 * (URL_CONTACT_PROPERTY_LIST), a box to leave a new one (URL_CONTACT_PROPERTY_SEND) and the
 * office's phone in the header (a tap dials it). Extras: "title"; from a push also "f_id" and
 * "isForward", which only mean the list is reloaded.
 */
public class ContactPropertyActivity extends BaseActivity {

    /**
     * Backing list of the SimpleAdapter. Each map has "who" (sender and time, shown on the first
     * line) and "content" (the second line). It is cleared and refilled in place, never replaced,
     * because the adapter holds this same list.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private TextView headerText;
    private EditText messageEdit;
    private ListView listView;
    /**
     * Starts empty, so a header tap dials nothing until a reply has supplied a number.
     */
    private String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_property);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default screen title.
        setTitleText(title == null || title.length() == 0 ? getString(R.string.menu_home_contact_property) : title);

        headerText = findView(R.id.textView_menuHomeHeader);
        headerText.setOnClickListener(this);
        messageEdit = findView(R.id.editText_menuHomeMessage);
        findView(R.id.button_menuHomeSend).setOnClickListener(this);
        listView = findView(R.id.listView_menuHome);
        listView.setEmptyView(findView(R.id.textView_menuHomeEmpty));
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"who", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        loadMessages();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read; any new intent only triggers a reload.
        loadMessages();
    }

    private void loadMessages() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_CONTACT_PROPERTY_LIST, HttpUtils.createParams(this), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessagesReply reply = JsonUtils.fromJson(content, MessagesReply.class);
                if (reply == null) {
                    ToastUtils.show(ContactPropertyActivity.this, R.string.get_data_failure);
                } else if (!"0".equals(reply.getStatus())) {
                    ToastUtils.show(ContactPropertyActivity.this, reply.getMsg());
                } else {
                    showMessages(reply);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(ContactPropertyActivity.this, R.string.get_data_failure);
            }
        });
    }

    private void showMessages(MessagesReply reply) {
        tel = reply.tel == null ? "" : reply.tel;
        String company = reply.company == null ? "" : reply.company;
        // With a number, the header reads the company name, a full-width space, then the call text
        // formatted with tel; an empty tel leaves only the company name.
        headerText.setText(tel.length() == 0 ? company : company + "　" + getString(R.string.menu_home_call, tel));
        rows.clear();
        if (reply.data != null) {
            for (Message message : reply.data) {
                Map<String, String> row = new HashMap<String, String>();
                // Any from value other than "me" is labelled as coming from the property office.
                int who = "me".equals(message.from) ? R.string.menu_home_from_me : R.string.menu_home_from_property;
                row.put("who", getString(who) + "　" + message.time);
                row.put("content", message.content);
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
        // Selects the last row, so the end of the list is in view after each load.
        listView.setSelection(rows.size() - 1);
    }

    private void sendMessage() {
        String content = messageEdit.getText().toString().trim();
        // The content is trimmed first, so a box holding only spaces counts as empty and the hint
        // is shown as a toast.
        if (content.length() == 0) {
            ToastUtils.show(this, R.string.menu_home_message_hint);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("content", content);
        HttpUtils.post(this, UrlData.URL_CONTACT_PROPERTY_SEND, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(response);
                // The box is cleared only on success, so a failed send keeps the text for another
                // try.
                if (entity != null && "0".equals(entity.getStatus())) {
                    messageEdit.setText("");
                    loadMessages();
                } else {
                    // A reply that does not parse shows the generic failure text; otherwise the
                    // server's msg is shown.
                    ToastUtils.show(ContactPropertyActivity.this,
                            entity == null ? getString(R.string.get_data_failure) : entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(ContactPropertyActivity.this, R.string.get_data_failure);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.button_menuHomeSend) {
            sendMessage();
        } else if (v.getId() == R.id.textView_menuHomeHeader && tel.length() > 0) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }
    }

    /** Reply to URL_CONTACT_PROPERTY_LIST. */
    static class MessagesReply extends MessageResponseEntity {
        String company;
        String tel;
        /**
         * showMessages treats a null data list as no messages.
         */
        ArrayList<Message> data;
    }

    /** One message: from "me" (the member) or "property". */
    static class Message {
        String from;
        String content;
        String time;
    }
}
