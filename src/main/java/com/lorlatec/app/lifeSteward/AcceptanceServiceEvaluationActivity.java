/*
 * Loads a finished service order and lets the user rate and review it, or delete it. onCreate
 * binds the views and calls loadOrderInfo; a successful load stores orderDetail and builds a
 * RecyclerView with a store header, one row per child item, and a footer holding the provider
 * details, a rating bar and the review box. The evaluate and delete buttons and the phone icon
 * depend on that load. Every request goes through sendRequest, which reuses one HttpRequest and
 * tags it with one of three codes that the callbacks switch on.
 */
package com.lorlatec.app.lifeSteward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.LifeStewardActivity;
import com.lorlatec.app.lifeSteward.entity.ChildListEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderDetailEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderDetailResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.PhoneUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/*
订单验收，跳转到评价的页面
 */
public class AcceptanceServiceEvaluationActivity extends BaseActivity implements RequestCallback {
    /**
     * Result code returned after a successful delete; the review path returns 0 with is_finish
     * instead.
     */
    public static final int RESULT_DELETED = 2;

    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @BindView(R.id.button_delete_order)
    Button buttonDeleteOrder;
    @BindView(R.id.button_evaluate)
    Button buttonEvaluate;
    @BindView(R.id.relativeLayout_permissions)
    RelativeLayout relativeLayoutPermissions;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    /**
     * Network error panel; its tv_reload retries the load.
     */
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    /**
     * Loading panel; hidden on success, and replaced by llNetWorkParent on failure.
     */
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;

    /**
     * 订单详情数据
     */
    private LifeStewardOrderDetailEntity orderDetail;
    /**
     * 上下文
     */
    private Activity context;
    /**
     * 评价输入框
     */
    private EditText evaluateInput;
    /**
     * 评论分值
     */
    private float starRating = 5;
    /**
     * 网络请求类
     */
    private RequestManager requestManager;
    /**
     * One request object for every send; its url, params, dialog flag and code are overwritten
     * each time.
     */
    private HttpRequest request;
    /**
     * Request codes; they must stay constant variables to serve as switch case labels in both
     * callbacks.
     */
    private final int loadRequestType = 0;
    private final int evaluateRequestType = 1;
    private final int deleteRequestType = 2;
    /**
     * Currency prefix read once in onCreate and used by the list rows.
     */
    private String currencySymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_service_evaluation);
        StatusBarUtils.setStatusBarStyle(this);
        ButterKnife.bind(this);
        context = this;
        // Read before loadOrderInfo so it is set before any row is bound.
        currencySymbol = getString(R.string.yuan);
        initView();
        loadOrderInfo();
    }

    /**
     * 初始化页面资源
     */
    private void initView() {
        showBackButton();    //显示返回按钮
        setTitleText(R.string.evaluate);
        tvReload.setOnClickListener(this);//重加载的点击监听
        buttonDeleteOrder.setOnClickListener(this);//删除按钮的监听
        buttonEvaluate.setOnClickListener(this);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 获取订单详细信息
     */
    public void loadOrderInfo() {
        //检查网络
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
        }
        // The request is sent in both branches above; a failure reaches onRequestError, which
        // shows the error panel.
        RequestParams params = HttpUtils.getBaseParams(context);
        String pid = getIntent().getStringExtra("pid");
        params.put("mid", "" + userInfo.getMemberId());
        params.put("pid", pid);
        sendRequest(params, UrlData.URL_GET_LIVEORDER_INFO, false, loadRequestType);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reload://重新加载
                loadOrderInfo();
                break;
            case R.id.button_evaluate://提交评论
                submitEvaluation();
                break;
            case R.id.button_delete_order://删除订单
                // Ignored until the order has loaded, since the delete request needs its pid.
                if (orderDetail == null) {
                    break;
                }
                RequestParams deleteParams = HttpUtils.getBaseParams(context);
                deleteParams.put("mid", "" + userInfo.getMemberId());
                deleteParams.put("pid", orderDetail.getPid());
                sendRequest(deleteParams, UrlData.URL_DEL_ORDER, true, deleteRequestType);
                break;
            // The phone icon lives in the list footer; setupHeaderAndList registers this activity
            // as its listener, so the click arrives here.
            case R.id.iv_tel:
                PhoneUtils.call(context, orderDetail.getPhone());
                break;
        }
    }

    /**
     * 对订单进行评价
     */
    private void submitEvaluation() {
        // The review box is null until a successful load has built the footer, so the button does
        // nothing before that.
        if (evaluateInput == null) {
            return;
        }
        String content = evaluateInput.getText().toString().trim();
        // Content is trimmed first, so input that is only whitespace counts as empty and only
        // shows a hint.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showRes(context, R.string.please_entier_the_evaluation_content);
        } else {
            RequestParams params = HttpUtils.getBaseParams(context);
            params.put("pid", orderDetail.getPid());
            // starRating is a float, so the default 5 is sent as "5.0" and a half-star choice of
            // 3.5 as "3.5".
            params.put("star", "" + starRating);
            params.put("evaluate", content);
            params.put("mid", "" + userInfo.getMemberId());
            sendRequest(params, UrlData.URL_EVALUATE_ORDER, true, evaluateRequestType);
        }
    }

    private void sendRequest(RequestParams params, String url, boolean showDialog, int requestCode) {
        if (requestManager == null) {
            requestManager = new RequestManager(context, this);
        }
        // The first call creates the request; later calls change the same object instead of making
        // a new one.
        if (request == null) {
            request = new HttpRequest(url, params, showDialog);
        } else {
            request.setParams(params);
            request.setUrl(url);
            request.setShowDialog(showDialog);
        }

        request.setRequestCode(requestCode);
        requestManager.send(request);
    }

    @Override
    public void onRequestError(HttpRequest request, String error) {
        // Only a failed order load changes the UI; failures of evaluate and delete give no
        // feedback here.
        switch (request.getRequestCode()) {
            case loadRequestType:
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        switch (request.getRequestCode()) {
            case loadRequestType:
                LifeStewardOrderDetailResponseEntity responseEntity = LifeStewardOrderDetailResponseEntity.getIntance(response);
                // On failure the loading panel stays visible and only the server message, if any,
                // is shown.
                if (responseEntity != null && responseEntity.getStatus().equals("200")) {
                    orderDetail = responseEntity.getData();
                    // Rebuilt on each successful load, so a reload inflates a new footer and
                    // evaluateInput then points to its new text box.
                    setupHeaderAndList();
                    llLoading.setVisibility(View.GONE);
                } else {
                    if (responseEntity != null) {
                        ToastUtils.show(context, responseEntity.getMsg());
                    }
                }
                break;
            case evaluateRequestType:
                MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(response);
                // Only status 200 opens the success dialog; other statuses are silent.
                if (messageResponseEntity != null && messageResponseEntity.getStatus().equals("200")) {
                    showEvaluateSuccessDialog();
                }
                break;
            case deleteRequestType:
                MessageResponseEntity deleteResponse = MessageResponseEntity.getInstance(response);
                if (deleteResponse != null && deleteResponse.getStatus().equals("200")) {
                    // RESULT_DELETED tells the caller the order is gone before this screen closes.
                    setResult(RESULT_DELETED);
                    finish();
                }
                break;
        }
    }

    /**
     * 显示评价成功对话框
     */
    private void showEvaluateSuccessDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.CustomDialog);
        // Not cancelable, so the confirm button is the only way out of the dialog.
        confirmDialog.setDialogCancelable(false);
        confirmDialog.setTitleRes(R.string.heading);
        confirmDialog.setMessageRes(R.string.evaluation_complete_hint);
        confirmDialog.setConfirmButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭页面
                Intent intent = new Intent(context, LifeStewardActivity.class);
                //启动生活管家页面
                startActivity(intent);
                // is_finish=true comes back under result code 0; it is the same extra that
                // AcceptanceServiceActivity passes on when started with it.
                Intent intent1=new Intent();
                intent1.putExtra("is_finish",true);
                setResult(0,intent1);
                finish();
            }
        });
        confirmDialog.build().show();
    }

    /**
     * 设置头部分和商品列表显示
     */
    private void setupHeaderAndList() {
        // Inflated with the RecyclerView as parent but not attached, so their layout params suit
        // the list.
        View headView = LayoutInflater.from(context).inflate(R.layout.item_tesco_order_list_head, myRecyclerView, false);
        View footView = LayoutInflater.from(context).inflate(R.layout.layout_footer_evaluate, myRecyclerView, false);
        ImageView ivLogo = findView(headView, R.id.iv_storeImg);
        TextView tvName = findView(headView, R.id.tv_storeName);
        TextView tvState = findView(headView, R.id.tv_orderState);
        ImageLoader2.withPlaceholder(R.drawable.default_icon_1).load(ivLogo, UrlData.SERVER_IMAGE_URL + orderDetail.getPicurl());
        tvName.setText(orderDetail.getTypename());
        //验收完成
        tvState.setText(R.string.order_tab3);
        ImageView footLogo = findView(footView, R.id.iv_logo);
        TextView shopName = findView(footView, R.id.tv_shop_name);
        TextView servePersonName = findView(footView, R.id.tv_compary_name);
        ImageView authImg = findView(footView, R.id.iv_auth);
        RatingBar starBar = findView(footView, R.id.itemChooseStars);
        ImageView telImg = findView(footView, R.id.iv_tel);
        //服务评价分数
        RatingBar evaluatStartBar = findView(footView, R.id.rb_evaluate);
        evaluateInput = findView(footView, R.id.et_content);
        //获取服务品牌LOGO
        ImageLoader2.withPlaceholder(R.drawable.default_icon_1).load(footLogo, UrlData.SERVER_IMAGE_URL + orderDetail.getLogo());
        //店名
        shopName.setText(orderDetail.getShopname());
        //服务商
        servePersonName.setText(orderDetail.getFuwushang());
        //星级
        starBar.setRating(orderDetail.getStar());
        // The auth badge shows only for the exact value "1".
        authImg.setVisibility(orderDetail.getAuth().equals("1") ? View.VISIBLE : View.GONE);
        //电话点击事件
        telImg.setOnClickListener(this);

        //添加评价分数改变监听
        evaluatStartBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keeps the latest rating for submitEvaluation; if the bar is never touched, the
                // default 5 is sent.
                starRating = rating;
            }
        });

        //商品有三个以上的时候
        ArrayList<ChildListEntity> list = orderDetail.getChild_list();
        int layoutid;
        // More than two items picks the compact row: three items use
        // item_life_steward_small_content, two or fewer use item_life_steward_content.
        layoutid = list.size() > 2 ? R.layout.item_life_steward_small_content : R.layout.item_life_steward_content;
        HeaderAndFooterAdapter<ChildListEntity> adapter = new HeaderAndFooterAdapter<ChildListEntity>(layoutid, list) {
            @Override
            public void convert(RcyBaseHolder viewHolder, ChildListEntity itemData, int position) {

                viewHolder.setText(R.id.tv_type, itemData.getServe_name());
                // Quantity shows as "x" plus the number, e.g. "x2", and the price as the currency
                // string before the item's total.
                viewHolder.setText(R.id.tv_num, "x" + itemData.getNum());
                viewHolder.setText(R.id.tv_price, currencySymbol + itemData.getAll_price());
            }

        };
        // Header and footer wrap the item rows, so the review box scrolls with the list.
        adapter.addHeader(headView);
        adapter.addFooter(footView);
        myRecyclerView.setAdapter(adapter);
    }

}
