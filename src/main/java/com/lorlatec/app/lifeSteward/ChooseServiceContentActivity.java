/*
 * Shows the services a shop offers for a given module, lets the user pick items and quantities,
 * and passes the picks on. The list comes either from the "datas" extra or from a network request,
 * whose reply lands in onSuccess or onFailure. serviceDatas is the list handed to the adapter, and
 * the adapter reports total changes back through onPriceChanged. Pressing the time button either
 * returns the selection to the caller or opens ChooseServiceTimeAndPlaceActivity. A child result
 * carrying is_finish then closes this screen as well.
 */
package com.lorlatec.app.lifeSteward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.adapter.ChooseServiceContentAdapter;
import com.lorlatec.app.lifeSteward.entity.SelectServiceContentEntity;
import com.lorlatec.app.lifeSteward.entity.ServiceContentEntity;
import com.lorlatec.app.lifeSteward.entity.ServiceContentParseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

/**
 * <p>选择服务内容页面</p>
 *
 */
public class ChooseServiceContentActivity extends BaseActivity implements ChooseServiceContentAdapter.SelectionListener, RequestCallback {

    /**
     * Same object as this, kept as the Context for toasts, layout managers, adapters and requests.
     */
    private Activity activity;

    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;

    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;

    @BindView(R.id.bt_about_time)
    Button btAboutTime;

    @BindView(R.id.ll_loading)
    LinearLayout llLoading;

    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;

    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;

    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    @BindView(R.id.tv_reload)
    TextView tvReload;

    /**
     * Passed to the adapter when it is created; once the adapter exists, onSuccess refills this
     * same list instead of replacing the field, then notifies the adapter.
     */
    private ArrayList<ServiceContentEntity> serviceDatas;

    private ChooseServiceContentAdapter adapter;

    private String modId;
    private String shopId;
    private DecimalFormat priceFormat;
    private String currencyUnit;
    /**
     * Created on the first load and reused for every reload; cancelled in onDestroy.
     */
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_content);
        StatusBarUtils.setStatusBar(this);

        ButterKnife.bind(this);
        activity = this;

        Intent intent = getIntent();
        modId = intent.getStringExtra("mod_id");
        shopId = intent.getStringExtra("shop_id");

        // initViews has to run before initAdapter, because initAdapter may call onPriceChanged,
        // which needs priceFormat and currencyUnit.
        initViews();

        // A caller that already holds the list passes it as "datas", and then no request is sent
        // at all.
        if (!intent.hasExtra("datas")) {
            loadServiceContents();
        } else {
            serviceDatas = intent.getParcelableArrayListExtra("datas");
            initAdapter();
            showContentView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stays null when the list came from the intent and no request was ever made.
        if (requestManager != null) {
            requestManager.cancel();
        }
    }

    /**
     * Request code for the time-and-place screen; onActivityResult only reacts to results carrying
     * this code.
     */
    private final
    int requestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The child screen can close this one too by returning is_finish true; a missing extra
        // counts as false.
        if (requestCode == this.requestCode && data != null) {
            boolean finish = data.getBooleanExtra("is_finish", false);
            if (finish) {
                finish();
            }
        }
    }

    private void initViews() {
        initTitleBar();
        setTitleText(R.string.choose_the_service_content);
        textViewNoOrderMsg.setText(R.string.no_service_content_the_stores);
        priceFormat = StringUtils.getPriceFormat();
        currencyUnit = getString(R.string.yuan);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        myRecyclerView.setLayoutManager(layoutManager);

        tvAdd.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        btAboutTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_about_time://选择服务内容完毕，预约时间
                // No adapter yet, because the list is still loading or failed, is handled the same
                // as an empty selection.
                ArrayMap<String, Integer> arrayMap = adapter == null ? null : adapter.getSelectedCounts();
                if (arrayMap == null || arrayMap.isEmpty()) {
                    ToastUtils.show(activity, "请选择服务内容");
                } else {
                    // When the launching intent sets is_finish, the caller wants the selection
                    // back directly, so the result returns with result code 0 and the next step is
                    // not opened.
                    boolean isFinish = getIntent().getBooleanExtra("is_finish", false);
                    Intent intent = new Intent();
                    ArrayList<SelectServiceContentEntity> data = buildSelectedList(arrayMap);
                    ArrayList<String> serviceNames = adapter.getSelectedNames();
                    intent.putParcelableArrayListExtra("DATA_KEY", data);
                    intent.putStringArrayListExtra("data", serviceNames);
                    intent.putExtra("money", adapter.getTotalPrice());
                    intent.putExtra("datas", serviceDatas);
                    if (isFinish) {
                        setResult(0, intent);
                        finish();
                    } else {
                        intent.setClass(activity, ChooseServiceTimeAndPlaceActivity.class);
                        intent.putExtra("mod_id", modId);
                        intent.putExtra("shop_id", shopId);
                        // The time window is forwarded unchanged from the launching intent and is
                        // null if it was never supplied.
                        intent.putExtra("start_time", getIntent().getStringExtra("start_time"));
                        intent.putExtra("end_time", getIntent().getStringExtra("end_time"));
                        intent.putParcelableArrayListExtra("datas", serviceDatas);
                        startActivityForResult(intent, requestCode);
                    }
                }
                break;

            // Both the retry link and the add link rerun the same request with the same mod_id and
            // shop_id.
            case R.id.tv_reload:
            case R.id.tv_add:
                loadServiceContents();
                break;
        }
    }

    /**
     * 构造已选择的服务内容集合
     *
     * @param arrayMap 包含已选择信息的ArrayMap
     * @return 已选服务项目的列表
     */
    private ArrayList<SelectServiceContentEntity> buildSelectedList(ArrayMap<String, Integer> arrayMap) {
        ArrayList<SelectServiceContentEntity> data = new ArrayList<>();
        Set<String> keys = arrayMap.keySet();
        // One entity per selected service key with its count; for example {"a"=2, "b"=1} gives two
        // entities, in the ArrayMap's iteration order.
        for (String key : keys) {
            data.add(new SelectServiceContentEntity(key, arrayMap.get(key)));
        }
        return data;
    }

    private void loadServiceContents() {
        // The offline check comes before any request, so the loading panel never shows without a
        // network.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            showNetworkError();
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
            if (requestManager == null) {
                requestManager = new RequestManager(activity, this);
            }

            RequestParams params = HttpUtils.getBaseParams(activity);
            params.put("mod_id", modId);
            params.put("shop_id", shopId);
            HttpRequest httpRequest = new HttpRequest(UrlData.URL_GET_SERVICE_LIST, params, false);
            requestManager.execute(httpRequest);
        }
    }

    private void showNetworkError() {
        llNetWorkParent.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        llNoDataParent.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        llLoading.setVisibility(View.GONE);
        llNoDataParent.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        llLoading.setVisibility(View.GONE);
        llNoDataParent.setVisibility(View.GONE);
    }

    /**
     * Any request failure shows the network error panel, whose reload link calls
     * loadServiceContents again.
     */
    @Override
    public void onFailure(HttpRequest httpRequest, String errorMsg) {
        ToastUtils.show(activity, R.string.network_is_disabled);
        showNetworkError();
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String responseString) {

        try {
            ServiceContentParseEntity parseEntity = JsonUtils.fromJson(responseString, ServiceContentParseEntity.class);
            // A null parse result, a non-200 status or any exception all end in the empty view; a
            // null status throws inside equals and lands in the catch below.
            if (parseEntity != null && parseEntity.getStatus().equals("200")) {
                ArrayList<ServiceContentEntity> newDatas = parseEntity.getData();
                // Once an adapter exists it keeps showing serviceDatas, so the list is cleared and
                // refilled in place; a null data array leaves it empty.
                if (adapter != null && serviceDatas != null) {
                    serviceDatas.clear();
                    if (newDatas != null) {
                        serviceDatas.addAll(newDatas);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // First load: the parsed list is taken as it is; it may be null, which the
                    // check below treats as empty.
                    serviceDatas = newDatas;
                }
                if (serviceDatas != null && !serviceDatas.isEmpty()) {
                    showContentView();
                    if (adapter == null) {
                        initAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showEmptyView();
                }
            } else {
                if (parseEntity != null) {
                    ToastUtils.show(activity, parseEntity.getMsg());
                }
                showEmptyView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmptyView();
        }
    }

    private void initAdapter() {
        Intent intent = getIntent();
        // DATA_KEY carries an earlier selection; the adapter starts with it pre-selected, and the
        // saved total (default 0) is restored and shown at once through onPriceChanged.
        if (intent.hasExtra("DATA_KEY")) {
            ArrayList<SelectServiceContentEntity> selected = getIntent().getParcelableArrayListExtra("DATA_KEY");
            adapter = new ChooseServiceContentAdapter(R.layout.item_choose_service_content, serviceDatas, this, activity, selected);
            double value = intent.getDoubleExtra("money", 0);
            adapter.setTotalPrice(value);
            onPriceChanged(value);
        } else {
            adapter = new ChooseServiceContentAdapter(R.layout.item_choose_service_content, serviceDatas, this, activity);
        }
        myRecyclerView.setAdapter(adapter);
    }

    // 服务项目有变化时更新总价格显示
    @Override
    public void onPriceChanged(double totalPrice) {
        // The unit string goes before the number, which is formatted with the shared price format
        // set in initViews.
        String newPrice = currencyUnit + priceFormat.format(totalPrice);
        tvTotalMoney.setText(newPrice);
    }

    @Override
    public void onSelectionChanged() {
    }
}
