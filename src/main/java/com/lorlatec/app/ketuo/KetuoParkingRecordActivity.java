/*
 * Shows one car's records at a Ketuo car park in two tabs that share one ListView: paid temporary
 * stays and month card renewals. Each adapter wraps one of the activity's own lists. loadRecords
 * refills both lists in place from a single URL_KETUO_PARKING_RECORD request and notifies both
 * adapters, so switching tabs needs no new request. The radio group only swaps which adapter the
 * ListView shows. The request sends eid and code from the preferences, plus the card and parkid
 * passed in the intent extras.
 */
package com.lorlatec.app.ketuo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.ketuo.adapter.ParkingRecordAdapter;
import com.lorlatec.app.ketuo.adapter.RenewalRecordAdapter;
import com.lorlatec.app.ketuo.entity.KetuoParkingMonthCardRecordEntity;
import com.lorlatec.app.ketuo.entity.KetuoParkingRecordEntity;
import com.lorlatec.app.ketuo.entity.KetuoParkingRecordResponseEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 停车记录 of a car at a Ketuo car park (extras: the card, parkid): its paid temporary stays and
 * its month card renewals, in two tabs, from URL_KETUO_PARKING_RECORD.
 */
public class KetuoParkingRecordActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Given to stayAdapter in onCreate and refilled in place by loadRecords, which then notifies
     * that adapter.
     */
    private final ArrayList<KetuoParkingRecordEntity> stays = new ArrayList<KetuoParkingRecordEntity>();
    /**
     * The same arrangement as stays, for renewalAdapter.
     */
    private final ArrayList<KetuoParkingMonthCardRecordEntity> renewals = new ArrayList<KetuoParkingMonthCardRecordEntity>();
    private ListView listView;
    private ParkingRecordAdapter stayAdapter;
    private RenewalRecordAdapter renewalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_parking_record);
        initTitleBar();
        setTitleText(R.string.parking_record_title);
        listView = findView(R.id.listView_ketuo_record);
        // The empty view covers both tabs, since both use this ListView.
        listView.setEmptyView(findView(R.id.textView_ketuo_record_empty));
        stayAdapter = new ParkingRecordAdapter(this, stays);
        renewalAdapter = new RenewalRecordAdapter(this, renewals);
        // The stays tab is shown first.
        listView.setAdapter(stayAdapter);
        RadioGroup tabs = findView(R.id.radioGroup_ketuo_record);
        tabs.setOnCheckedChangeListener(this);
        // Runs once per onCreate; after that, changing tabs never reloads.
        loadRecords();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the renewal button shows renewals; any other checked id shows the stays.
        listView.setAdapter(checkedId == R.id.radioButton_ketuo_record_renewal ? renewalAdapter : stayAdapter);
    }

    private void loadRecords() {
        RequestParams params = HttpUtils.createParams(this);
        // Concatenating with "" turns the stored values into the strings the request takes.
        params.put("eid", "" + preference.getEid());
        params.put("code", "" + preference.getCode());
        params.put(StaticData.CARD, getIntent().getStringExtra(StaticData.CARD));
        params.put("parkid", getIntent().getStringExtra("parkid"));
        HttpUtils.sendRequest(this, UrlData.URL_KETUO_PARKING_RECORD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                KetuoParkingRecordResponseEntity entity = JsonUtils.fromJson(content, KetuoParkingRecordResponseEntity.class);
                // Success is a status equal to the string "200".
                if (entity != null && "200".equals(entity.getStatus())) {
                    // Clearing before addAll makes a reload replace the rows rather than append to
                    // them.
                    stays.clear();
                    stays.addAll(entity.getVolist());
                    renewals.clear();
                    renewals.addAll(entity.getCardlist());
                    // Both adapters are notified because both lists changed, even though only one
                    // is on screen.
                    stayAdapter.notifyDataSetChanged();
                    renewalAdapter.notifyDataSetChanged();
                } else if (entity != null) {
                    ToastUtils.showText(KetuoParkingRecordActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure leaves the lists as they were.
                ToastUtils.showRes(KetuoParkingRecordActivity.this, R.string.network_is_error);
            }
        });
    }
}
