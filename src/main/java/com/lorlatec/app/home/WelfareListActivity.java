/*
 * Loads the welfare entries offered at the member's estate into a two-line list, with the supplier
 * above the welfare text. Tapping an entry opens that supplier's detail screen. The adapter starts
 * without data and is filled only by a successful load. The tap handler reads the entry back from
 * the same adapter, and every field the detail screen gets travels as an intent extra rather than
 * being fetched again.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.WelfareEntity;
import com.lorlatec.app.home.entity.WelfareListResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 福利列表：the suppliers' welfare at the user's estate (URL_WELFARE_LIST); a tap opens the
 * supplier's page.
 */
public class WelfareListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the loaded entries. onItemClick reads positions from this adapter, so it has to be the
     * one set on the list view.
     */
    private CommonAdapter<WelfareEntity> welfareAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_list);

        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.home_welfare_title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listView_welfares);
        listView.setEmptyView(findViewById(R.id.textView_empty));
        // Built with null data; setData in loadWelfares supplies the entries later.
        welfareAdapter = new CommonAdapter<WelfareEntity>(this, null, R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, WelfareEntity welfare) {
                ((TextView) viewHolder.getView(R.id.textView_rowTitle)).setText(welfare.getSupplier());
                ((TextView) viewHolder.getView(R.id.textView_rowInfo)).setText(welfare.getWelfare());
            }
        };
        listView.setAdapter(welfareAdapter);
        listView.setOnItemClickListener(this);

        // This is the only call to loadWelfares, so there is one load per creation of the screen
        // and no retry inside it.
        loadWelfares();
    }

    private void loadWelfares() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // Without a network no request is made, and the list keeps whatever the adapter
            // started with.
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        MyPreference preference = MyPreference.getInstance(this);
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", "" + preference.getMid());
        params.put("userid", preference.getUserId());
        HttpUtils.post(this, UrlData.URL_WELFARE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                WelfareListResponseEntity entity = WelfareListResponseEntity.getInstance(response);
                // Status "0" replaces the adapter's data with the reply's list. Any other parsed
                // status shows the server message. A reply that doesn't parse is dropped silently.
                if (entity != null && "0".equals(entity.getStatus())) {
                    welfareAdapter.setData(entity.getData());
                } else if (entity != null) {
                    ToastUtils.show(WelfareListActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(WelfareListActivity.this, R.string.home_load_failed);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to the adapter item because no header rows are added to this
        // list.
        WelfareEntity welfare = welfareAdapter.getItem(position);
        Intent intent = new Intent(this, SupplierDetailActivity.class);
        // Every extra is copied from the tapped entry, so the detail screen gets the supplier and
        // welfare fields without a request of its own.
        intent.putExtra("supid", welfare.getSupid());
        intent.putExtra("supplier", welfare.getSupplier());
        intent.putExtra("supplierLogo", welfare.getSupplierLogo());
        intent.putExtra("supplierDesc", welfare.getSupplierDesc());
        intent.putExtra("welfare", welfare.getWelfare());
        intent.putExtra("prizeUrl", welfare.getPrizeUrl());
        intent.putExtra("prince", welfare.getPrince());
        startActivity(intent);
    }
}
