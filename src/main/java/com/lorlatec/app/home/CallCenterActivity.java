/*
 * Lists call-centre phone entries and dials the number of a tapped entry. onCreate builds the list
 * with an adapter that starts without data. It fills the list at once from the cached home reply
 * if there is one, then posts to URL_HOME and refills it from a successful reply, so network data
 * replaces cached data when it arrives. Both paths end in showPhones, and onItemClick reads the
 * tapped entry back from the same adapter.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.app.home.entity.PhoneEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 呼叫中心：the estate's call-centre phones of the home data (the cached home reply first, then
 * URL_HOME); a tap opens the dialler with the number.
 */
public class CallCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the shown rows; showPhones replaces its data, and onItemClick looks up the tapped
     * entry in it by position.
     */
    private CommonAdapter<PhoneEntity> phoneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);

        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.home_call_center_title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listView_phones);
        // The empty-text view stands in for the list whenever the adapter reports no rows.
        listView.setEmptyView(findViewById(R.id.textView_empty));
        phoneAdapter = new CommonAdapter<PhoneEntity>(this, null, R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, PhoneEntity phone) {
                ((TextView) viewHolder.getView(R.id.textView_rowTitle)).setText(phone.getTitle());
                ((TextView) viewHolder.getView(R.id.textView_rowInfo)).setText(phone.getPhone());
            }
        };
        listView.setAdapter(phoneAdapter);
        listView.setOnItemClickListener(this);

        // Showing the cache first gives the list content even when the request below is skipped
        // for lack of network or fails.
        HomeModuleResponseEntity cached = CacheManager.getInstance(this).getHomeModule();
        if (cached != null) {
            showPhones(cached.getCallCenter());
        }
        loadPhones();
    }

    private void loadPhones() {
        // Without network only a toast is shown; any rows taken from the cache stay on screen.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        MyPreference preference = MyPreference.getInstance(this);
        RequestParams params = HttpUtils.createParams(this);
        // Concatenating with the empty string turns whatever getMid returns into its text form.
        params.put("mid", "" + preference.getMid());
        params.put("userid", preference.getUserId());
        HttpUtils.post(this, UrlData.URL_HOME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                HomeModuleResponseEntity entity = HomeModuleResponseEntity.getInstance(response);
                // Only status "0" counts as success; any other status, or a reply that does not
                // parse, leaves the current rows and shows no message.
                if (entity != null && "0".equals(entity.getStatus())) {
                    showPhones(entity.getCallCenter());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(CallCenterActivity.this, R.string.home_load_failed);
            }
        });
    }

    private void showPhones(ArrayList<PhoneEntity> phones) {
        phoneAdapter.setData(phones);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhoneEntity phone = phoneAdapter.getItem(position);
        // Entries without a number are ignored. ACTION_DIAL only opens the dialler with the number
        // filled in and does not place the call, so no call permission is needed.
        if (phone.getPhone() != null && phone.getPhone().length() > 0) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getPhone())));
        }
    }
}
