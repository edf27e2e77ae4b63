/*
 * Shows a user's smart-home groups under a grid of scenes, and sends a scene's device actions to
 * the server when its tile is tapped. loadData posts the session's mid, sid and password through
 * RequestManager. On success, handleResponse parses the entity and builds the list; prepareRequest
 * then derives a token, and fetchData stores the home data from a second request in the session. A
 * broadcast receiver registered in onCreate and released in onDestroy reloads after button
 * additions or deletions, and closes the screen on the close action.
 */
package com.lorlatec.app.ohh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.ohh.adapter.OhhSetListViewAdapter;
import com.lorlatec.app.ohh.entity.OhhSmartHomeEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomesceneEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.TokenUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.OhhGridview;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class OhhSmartHomeActivity extends BaseActivity implements RequestCallback {
    /**
     * token and url are rebuilt by prepareRequest after every successful load.
     */
    String token;
    String url;
    private OhhSmartHomeActivity activity;
    private ActionReceiver receiver;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.progressBar_id)
    ProgressBar progressBarId;
    @BindView(R.id.main_home_recycler_view)
    RecyclerView mainHomeRecyclerView;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout ll_no_data;
    @BindView(R.id.textView_noOrderMsg)
    TextView text_no_data;
    private OhhSetListViewAdapter listAdapter;
    /**
     * scene and group hold the latest parsed lists; buttonlist holds the buttons of the last
     * tapped scene.
     */
    private  ArrayList<OhhSmartHomesceneEntity> scene;
    private  ArrayList<OhhSmartHomebuttonlistEntity> buttonlist;
    private  ArrayList<OhhSmartHomeGroupEntity> group;
    private RequestManager requestTask;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home);
        StatusBarUtils.setTranslucent(this);
        ButterKnife.bind(this);
        activity = this;
        initViews();
        loadData(false);
        // registerActionReceiver comes after initViews, which creates the receiver it registers.
        registerActionReceiver();
    }

    private void initViews() {
        setTitleText(R.string.smart_home_name);
        imageButtonTitleBarRight.setImageResource(R.drawable.ooh_item_button_right);
        imageButtonTitleBarRight.setOnClickListener(this);
        imageButtonTitleBarRight.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mainHomeRecyclerView.setLayoutManager(linearLayoutManager);
        receiver = new ActionReceiver();
    }
    @OnClick({R.id.imageButton_titleBarLeft, R.id.imageButton_titleBarRight, R.id.tv_reload})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                loadData(false);
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.imageButton_titleBarRight:
                startActivity(new Intent(this, OhhSortEditSettingActivity.class));
                break;
        }
    }

    /**
     * With isRefresh false, a missing network shows the banner and returns without sending a
     * request. The third HttpRequest argument is the negation of isRefresh.
     */
    private void loadData(boolean isRefresh) {
        // 验证网络连接
        if (!isRefresh) {
            if (!NetworkUtils2.isNetworkAvailable(activity)) {
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            } else {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }
        RequestManager requestManager = new RequestManager(activity, this);
        RequestParams params = HttpUtils.createParams(activity);
        // Each value is joined to "" so the params receive strings.
        params.put("mid",""+userSession.getMid());
        params.put("sid", ""+ userSession.getSid());
        params.put("password", ""+userSession.getOhhPassword());
        requestManager.execute(new HttpRequest(UrlData.OHH_GET_ALL_INFO, params, isRefresh ? false : true));
    }
    @Override
    public void onRequestError(HttpRequest request, String result) {
        ToastUtils.showToast(activity, R.string.network_is_error);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        // The token request follows each successful load, whatever status the parsed entity holds.
        handleResponse(result);
        prepareRequest();
    }
    private void handleResponse(String result){
        OhhSmartHomeEntity entity = JsonUtils.fromJson(result, OhhSmartHomeEntity.class);
        // Any status other than "200" shows the no-data message and hides the button that opens
        // the sort-edit screen.
        if(entity.getStatus().equals("200")){
            imageButtonTitleBarRight.setVisibility(View.VISIBLE);
            scene = entity.getScene();
            group = entity.getGroup();
            ArrayList<OhhSmartHomeGroupEntity> groups = entity.getGroup();

            // The loop hides the empty-state view as soon as one group has buttons. For groups
            // [empty, non-empty], the view is first shown and then hidden at the second group. If
            // every group is empty it stays shown. With no groups but some scenes the loop does
            // not run, and the view keeps its earlier state.
            if (!scene.isEmpty() || !groups.isEmpty()) {
                for (int i = 0; i < groups.size(); i++) {
                    if (!groups.get(i).getButtonlist().isEmpty()) {
                        ll_no_data.setVisibility(View.GONE);
                        break;
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        text_no_data.setText(R.string.first_add_date);
                    }
                }
                listAdapter=new OhhSetListViewAdapter(groups,activity,mainHomeRecyclerView);
                // The scene grid is added as a header only when there is at least one scene.
                if (scene != null && !scene.isEmpty() && listAdapter != null) {
                    View headView = LayoutInflater.from(activity).inflate(R.layout.item_ohh_gridview_two, null);
                    setupSceneGrid(scene, headView);
                    listAdapter.addHeader(headView); //头部加入scene头
                }
                mainHomeRecyclerView.setAdapter(listAdapter);
            } else {
                ll_no_data.setVisibility(View.VISIBLE);
                text_no_data.setText(R.string.first_add_date);
            }
        }
        else {
            ll_no_data.setVisibility(View.VISIBLE);
            text_no_data.setText(R.string.no_data);
            imageButtonTitleBarRight.setVisibility(View.GONE);
        }

    }

    private void setupSceneGrid(ArrayList<OhhSmartHomesceneEntity> scene,View header) {
        RecyclerView recyclerView = (RecyclerView) header.findViewById(R.id.recycler_view);
        // Four scene tiles per row.
        recyclerView.setLayoutManager(new OhhGridview(activity, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new RcyBaseAdapterHelper<OhhSmartHomesceneEntity>(R.layout.item_ohh_main_ooh, scene) {
            @Override
            public void convert(RcyBaseHolder holder, final OhhSmartHomesceneEntity bean, final int position) {
                holder.setText(R.id.text, bean.getName());
                holder.setOnClickListener(R.id.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position comes from convert, so the tap reads the scene at that index of
                        // the list handed to setupSceneGrid.
                        buttonlist = scene.get(position).getButtonlist(); //获取选中包
                        if(buttonlist.isEmpty()) {
                            ToastUtils.showToast(activity,"该模式下暂无控制按钮");
                        }else{
                            controlButtons(buttonlist);
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the buttons as a JSON array string in button_id, one object per button holding its
     * dev_id and act_id, so two buttons give an array of two objects.
     */
    private void controlButtons(ArrayList<OhhSmartHomebuttonlistEntity> buttonlist) {
        RequestParams params2 = HttpUtils.createParams(activity);
        params2.put("mid", userSession.getMid() + "");
        params2.put("sid", userSession.getSid());
        params2.put("password", userSession.getOhhPassword());
        JsonArray array = new JsonArray();
        for (OhhSmartHomebuttonlistEntity bean : buttonlist) {
            JsonObject obj = new JsonObject();
            obj.addProperty("dev_id", bean.getDev_id());
            obj.addProperty("act_id", bean.getAct_id());
            array.add(obj);
        }
        params2.put("button_id", array.toString());
        // 获得数据
        HttpUtils.request(this, UrlData.OHH_CONTROL_BUTTON, params2, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is created on the first send and reused for later ones.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity entity = JsonUtils.fromJson(content, MessageResponseEntity.class);
                if (entity != null) {
                    // Only status 200 and status 402 show a message; other statuses and a null
                    // entity stay silent.
                    if (entity.getStatus().equals("200")) {
                        ToastUtils.showToast(activity, "发送成功");
                    } else if (entity.getStatus().equals("402")) {
                        ToastUtils.showToast(activity, entity.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog that onStart showed.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(activity, "指令发送失败");
            }
        });
    }

 //生成token方法
    private  void prepareRequest(){
        // The token comes from the Ohh password and sid and is lower-cased before it goes into the
        // query string, with the sid as uid.
        token = TokenUtils.generateToken(userSession.getOhhPassword(), userSession.getSid());
        token = token.toLowerCase();
        url = UrlData.SERVER_URL + "ohh/getxml.jsp?act=f&uid=" + userSession.getSid() + "&token=" + token;
        fetchData(url);
    }
    private void fetchData(String url) {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        } else {
            RequestParams params = HttpUtils.createParams(this);
            // Only success is handled: the raw response body is logged and saved in the session as
            // home data.
            HttpUtils.request(this, url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.debug("-OhhActivity返回数据-", content);
                    userSession.saveHomeData(content); //保存首页数据
                }
            });
        }
    }

    //注册广播接收者
    public void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        // The three action names are defined by the sort-edit screen.
        filter.addAction(OhhSortEditSettingActivity.addButtonAction);
        filter.addAction(OhhSortEditSettingActivity.closeAction);
        filter.addAction(OhhSortEditSettingActivity.deleteButtonAction);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(receiver);
    }

    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is checked in a separate if; add and delete both reload through
            // loadData(false), so the network check runs first.
            if (intent.getAction().equals(OhhSortEditSettingActivity.addButtonAction)) {
                loadData(false);   //界面刷新
            }
            if (intent.getAction().equals(OhhSortEditSettingActivity.closeAction)) {
                finish();
            }
            if(intent.getAction().equals(OhhSortEditSettingActivity.deleteButtonAction)) {
                loadData(false);
            }
        }
    }
}
