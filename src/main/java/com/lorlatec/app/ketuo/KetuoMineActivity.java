/*
 * Shows the user's cars in a pull-to-refresh list with an add-car footer, or, when there are none,
 * an empty-state layout with its own add button. The list is fetched through RequestManager on
 * every resume, on each pull-to-refresh and when the add-car screen returns isRefresh. Results
 * come back to onRequestSuccess or onRequestFailure and are routed by request code. REQUEST_LIST
 * responses refill carList in place and create the adapter only when none exists. The adapter is
 * given the same RequestManager, and REQUEST_DELETE_CAR responses remove the row at the position
 * stored in the request extras under "DATA_KEY".
 */
package com.lorlatec.app.ketuo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.ketuo.adapter.KetuoMineCarAdapter;
import com.lorlatec.app.ketuo.entity.KetuoMineEntity;
import com.lorlatec.app.ketuo.entity.KetuoMineResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.ViewFinder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 我的车
 */

public class KetuoMineActivity extends BaseActivity implements RequestCallback {
    private Activity activity;
    /**
     * Created on the first list request that finds a network, with this activity as its callback,
     * then shared with the adapter; released in onDestroy.
     */
    private RequestManager requestManager;
    private RelativeLayout emptyLayout;
    @BindView(R.id.lv_refresh_view)
    public PullToRefreshListView lvRefreshView;
    @BindView(R.id.textView_no_empty_msg)
    public TextView textViewEmpty;//无数据时显示
    private ListView listView;
    private TextView addCarTextView;
    /**
     * The same list object is reused across loads and handed to the adapter, so clearing and
     * refilling it and then calling notifyDataSetChanged is enough.
     */
    private ArrayList<KetuoMineEntity> carList;
    private KetuoMineCarAdapter adapter;
    CarRefreshReceiver refreshReceiver;
    private boolean isLoading = false;
    /**
     * Request code whose responses go to handleDeleteResponse; public, unlike REQUEST_LIST.
     */
    public static final int REQUEST_DELETE_CAR = 1092;
    private static final int REQUEST_LIST = 273;
    @BindView(R.id.buttonAddTheFirstOneCar)
    public Button buttonAddTheFirstOneCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_mine);
        StatusBarUtils.setup(this);
        // Binding must come before initViews, which dereferences the bound fields.
        ButterKnife.bind(this);
        activity = this;
        initViews();
        setupRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the add-car screen, with true as the
        // first argument, while refreshes and broadcasts pass false.
        requestCarList(true, REQUEST_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
        if (requestManager != null) {
            requestManager.release();
        }
    }

    private void initViews() {
        setTitleBarText(R.string.my_car);
        initTitleBarBack();
        emptyLayout = findView(R.id.layout_bg);
        textViewEmpty.setText(getString(R.string.ketuo_no_car_hint));
        listView = lvRefreshView.getRefreshableView();
        // The footer holds the add-car button shown under a non-empty list; onClick handles it
        // together with the empty-state button.
        View foot = LayoutInflater.from(activity).inflate(R.layout.ketuo_mine_footer, null, false);
        addCarTextView = (TextView) ViewFinder.find(foot, R.id.buttonAddCar);
        addCarTextView.setOnClickListener(this);
        buttonAddTheFirstOneCar.setOnClickListener(this);
        listView.addFooterView(foot);

    }

    /**
     * 设置刷新
     */
    private void setupRefresh() {
        lvRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh spinner is stopped on a later frame through post and a
                // toast is shown; requestCarList is still called and shows the empty layout.
                if (!NetworkUtils2.isNetworkAvailable(activity)) {
                    refreshView.post((new Runnable() {
                        public void run() {
                            lvRefreshView.onRefreshComplete();
                        }
                    }));
                    ToastUtils.show(activity, R.string.network_is_error);
                }
                requestCarList(false, REQUEST_LIST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for the add-car request code that carries isRefresh true triggers a
        // reload; clearing the adapter makes parseCarList create and set a new one.
        if (data != null && requestCode == StaticData.KETUO_ADD_CAR_CODE
                && data.getBooleanExtra("isRefresh", false)) {
            adapter = null;
            requestCarList(false, REQUEST_LIST);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.buttonAddCar:
            // Both add buttons open the add-car screen for a result, so onActivityResult can
            // refresh the list.
            case R.id.buttonAddTheFirstOneCar:
                Intent intent = new Intent(this, KetuoAddCarActivity.class);
                startActivityForResult(intent, StaticData.KETUO_ADD_CAR_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 通知页面更新
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent("com.obtain.mycar.back");
        sendBroadcast(intent);
    }

    /**
     * 反注册广播
     */
    private void unregisterRefreshReceiver() {
        if (null != refreshReceiver) {
            unregisterReceiver(refreshReceiver);
        }
    }

    private class CarRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            requestCarList(false, REQUEST_LIST);
        }
    }

    /**
     * 获取车辆列表
     */
    private void requestCarList(boolean am, int isRefresh) {
        // Offline, only a toast and the empty layout are shown, and no request is made.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_is_disabled);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            RequestParams params = HttpUtils.createBaseParams(activity);
            params.put("code", appPreferences.getUserCode());
            // The second parameter becomes the request code stored on the request and later used
            // to route its response.
            HttpRequest request = new HttpRequest(
                    UrlData.URL_KETUO_GETGARDLIST,
                    params, am);
            request.setRequestCode(isRefresh);
            if (requestManager == null) {
                requestManager = new RequestManager(activity, this);
            }
            requestManager.execute(request);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest req, String error) {
        // A failed list request only stops the refresh spinner, and a failed delete shows a
        // network-error toast.
        switch (req.getRequestCode()) {
            case REQUEST_LIST:
                lvRefreshView.onRefreshComplete();
                break;
            case REQUEST_DELETE_CAR:
                ToastUtils.show(activity, R.string.alarm_message_del_fail_network_exception);
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest req, String response) {
        switch (req.getRequestCode()) {
            case REQUEST_LIST:
                // The spinner is stopped before parsing, so it ends even if parsing throws.
                lvRefreshView.onRefreshComplete();
                parseCarList(response);
                break;
            case REQUEST_DELETE_CAR:
                handleDeleteResponse(response, req);
                break;
        }

    }

    private void parseCarList(String response) {
        try {
            KetuoMineResponseEntity entity = (KetuoMineResponseEntity) JsonUtils.parse(response,
                    KetuoMineResponseEntity.class);
            if (null != entity && "200".equals(entity.getStatus())) {

                // The list is cleared and refilled rather than replaced, which keeps the adapter's
                // reference valid.
                if (null != carList) {
                    carList.clear();
                } else {
                    carList = new ArrayList<>();
                }
                carList.addAll(entity.getVolist());
                // Example: an empty volist shows the empty layout and hides the footer button; one
                // or more cars do the opposite.
                if (null != carList && carList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    addCarTextView.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    addCarTextView.setVisibility(View.GONE);
                }
                if (adapter == null) {
                    adapter = new KetuoMineCarAdapter(activity, carList,requestManager);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-200 status shows the empty layout but leaves the current rows in place.
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理解绑车辆返回
     */
    private void handleDeleteResponse(String response, HttpRequest req) {
        try {
            MessageResponseEntity entity = MessageResponseEntity.getInstance(response);
            // code = 200成功
            if (null != entity && entity.getStatus().equals("200")) {
                Bundle bundle = req.getExtras();
                if (bundle != null) {
                    // 被删除车辆的位置
                    int position = (Integer) bundle.get("DATA_KEY");
                    // The position indexes carList directly; for example, DATA_KEY 2 removes the
                    // third car.
                    carList.remove(position);
                    adapter.notifyDataSetChanged();
                    // 通知车辆数据更新
                    sendRefreshBroadcast();
                    // The empty check runs on the adapter count after the removal, and the footer
                    // button is hidden with the last car.
                    if (adapter.getCount() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        addCarTextView.setVisibility(View.GONE);
                    }
                    ToastUtils.show(activity, R.string.success_delete);
                }
            } else {
                if (entity != null)
                    ToastUtils.showText(activity, entity.getMsg());
            }
        } catch (Exception e) {
            // Any parse or removal error is only logged, and no toast is shown.
            logger.error("Exception " + e);
        }
    }
}
