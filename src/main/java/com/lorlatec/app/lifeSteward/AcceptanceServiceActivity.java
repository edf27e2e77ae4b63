/*
 * Shows a service order's acceptance details and lets the user either reject the work or go on to
 * payment. onCreate binds the views, wires the clicks and calls loadDetails, which sends request
 * code 1 with the "pid" extra and the member id. A successful response fills the prices, up to
 * three photos and the remark, and stores detailEntity, which the pay button needs. The reject
 * button and the order check both send request code 2. All requests share one lazily created
 * RequestManager, which onDestroy cancels.
 */
package com.lorlatec.app.lifeSteward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.entity.AcceptanceServiceDetailsEntity;
import com.lorlatec.app.lifeSteward.entity.AcceptanceServiceDetailsResponseEntity;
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
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.EmptyLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * @Title: AcceptanceServiceActivity
 * @Package com.lorlatec.app.lifeSteward
 * @Description:验收服务页面
 */

public class AcceptanceServiceActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.tv_advance)
    TextView tvAdvance;//起步价
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;//服务费
    @BindView(R.id.tv_msg)
    TextView tvMsg;//留言
    @BindView(R.id.iv_one)
    ImageView ivOne;//图片1
    @BindView(R.id.iv_two)
    ImageView ivTwo;//图片2
    @BindView(R.id.iv_three)
    ImageView ivThree;//图片3
    /**
     * Holds the photos and the remark; hidden when there are no photos, shown again when a remark
     * exists.
     */
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.bt_not_go)
    Button btNotGo;//验查未通过
    @BindView(R.id.bt_to_pay)
    Button btToPay;//去支付
    /**
     * Status overlay switched with setErrorType; its retry button is handled in onClick under
     * R.id.button.
     */
    @BindView(R.id.layout_empty)
    EmptyLayout layoutEmpty;

    private Activity context;
    /**
     * Set only by a successful code-1 response; the pay button reads it to choose between
     * re-checking the order and opening the pay screen.
     */
    private AcceptanceServiceDetailsEntity detailEntity;
    /**
     * Created on the first sendRequest and shared by every request so onDestroy can cancel them
     * together.
     */
    private RequestManager requestManager;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_service);
        StatusBarUtils.setStatusBarStyle(this);
        // Must follow setContentView so the ids exist, and precede initView, which uses the bound
        // buttons.
        ButterKnife.bind(this);
        context=this;
        initView();
        loadDetails();
    }

    /**
     * 网络数据加载
     */
    private void loadDetails() {
        // With no network nothing is sent; the overlay shows type 1 and the user can retry through
        // its button.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            //没有网络
            layoutEmpty.setErrorType(1);
        } else {
            // Type 4 stays while the request runs; success replaces it with 3 and failure with 1.
            layoutEmpty.setErrorType(4);
            RequestParams params = HttpUtils.getBaseParams(this);
            params.put("pid", getIntent().getStringExtra("pid"));
            params.put("mid", "" + userInfo.getMemberId());
            // Request code 1 marks the detail load so both callbacks can tell it from the button
            // actions, which use 2; no dialog because the overlay already covers the page.
            sendRequest(UrlData.URL_SURECHECK, params, false, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager exists only after at least one request was sent.
        if (requestManager != null) {
            requestManager.cancelAll();
        }
    }

    /**
     * 初始化布局资源
     */
    private void initView() {
        setTitleText(R.string.acceptance_of_the_service);
        this.showBackButton();
        this.btNotGo.setOnClickListener(this);
        this.btToPay.setOnClickListener(this);
        layoutEmpty.setButtonOnclick(this);
    }

    /**
     * 页面点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button:
                loadDetails();
                break;
            // Rejection shares request code 2 with the order check, so both end in the same
            // success branch.
            case R.id.bt_not_go://验收失败
                RequestParams failParam = HttpUtils.getBaseParams(context);
                failParam.put("mid", userInfo.getMemberId() + "");
                failParam.put("pid", getIntent().getStringExtra("pid"));
                sendRequest(UrlData.URL_FAILPASS, failParam, true, 2);
                break;
            case R.id.bt_to_pay://去支付
                // isPay() picks the route: true re-checks the order on the server; false opens the
                // pay screen at once. detailEntity must already be loaded here.
                if (detailEntity.isPay()) {
                    //检查订单状态
                    RequestParams checkParam = HttpUtils.getBaseParams(context);
                    checkParam.put("mid", userInfo.getMemberId() + "");
                    checkParam.put("pid", getIntent().getStringExtra("pid"));
                    sendRequest(UrlData.URL_CHECK_ORDER, checkParam, true, 2);
                } else {
                    //跳转到支付的页面
                    Intent intent = new Intent(this, LifeStewardOrderPay.class);
                    // The keys differ from the getters: the pay screen's "orderid" gets getPid()
                    // and its "pid" gets getPid2().
                    intent.putExtra("orderid", detailEntity.getPid());//订单编号
                    intent.putExtra("pid", detailEntity.getPid2());//商家id
                    // The total fee string is parsed to a double, e.g. "120.5" becomes 120.5.
                    intent.putExtra("pay_price",Double.parseDouble(detailEntity.getAddprice()));//金额
                    intent.putExtra("DATA_KEY","allprice");
                    startActivity(intent);
                    Intent intent1 = new Intent();
                    intent1.putExtra("isRefresh", true);
                    // is_finish is passed back only when this screen was itself started with it;
                    // the evaluation screen returns the same extra.
                    if(getIntent().getBooleanExtra("is_finish",false)){
                        intent1.putExtra("is_finish",true);
                    }
                    // Result code 0 with isRefresh is set before finish, so the caller learns to
                    // refresh even though the pay screen is now on top.
                    setResult(0, intent1);
                    finish();
                }
                break;
        }
    }

    /**
     * 网络请求
     *
     * @param url
     * @param params
     * @param showDialog
     * @param requestCode
     */
    private void sendRequest(String url, RequestParams params, boolean showDialog, int requestCode) {
        if (requestManager == null) {
            requestManager = new RequestManager(this, this);
        }
        // A new HttpRequest per call, tagged with the code that both callbacks switch on.
        HttpRequest request = new HttpRequest(url, params, showDialog);
        request.setRequestCode(requestCode);
        requestManager.send(request);
    }

    @Override
    public void onRequestError(HttpRequest request, String error) {
        // Only the detail load changes the overlay; a failed button action just shows the error
        // text.
        if (request.getRequestCode() == 1) {
            layoutEmpty.setErrorType(1);
        }
        ToastUtils.show(context, error);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        switch (request.getRequestCode()) {
            case 1:
                AcceptanceServiceDetailsResponseEntity responseEntity = JsonUtils.fromJson(response, AcceptanceServiceDetailsResponseEntity.class);
                // A null parse result or any status other than "200" goes to the else branch and
                // shows overlay type 1.
                if (responseEntity != null && responseEntity.getStatus().equals("200")) {
                    layoutEmpty.setErrorType(3);
                    detailEntity = responseEntity.getData();
                    //设置起步价
                    String money = getString(R.string.yuan);
                    // Prices are the currency string followed by the raw server value, with no
                    // formatting.
                    tvAdvance.setText(money + detailEntity.getPreprice());
                    //设置服务总费用
                    tvTotalMoney.setText(money + detailEntity.getAddprice());
                    //设置验票照片
                    ArrayList<String> mImagesList = detailEntity.getFinish_img();
                    // Each image view is filled only if the list has that many entries, and
                    // entries past the third are ignored. With two paths, ivOne and ivTwo are
                    // loaded and shown while ivThree keeps its layout visibility.
                    if (mImagesList == null || mImagesList.isEmpty()) {
                        llInfo.setVisibility(View.GONE);
                    } else {
                        if (mImagesList.size() >= 1) {
                            // Each path is appended to SERVER_IMAGE_URL to form the image address.
                            ImageLoader2.withPlaceholder(R.drawable.default_icon_1).load(ivOne, UrlData.SERVER_IMAGE_URL + mImagesList.get(0));
                            ivOne.setVisibility(View.VISIBLE);
                        }
                        if (mImagesList.size() >= 2) {
                            ImageLoader2.withPlaceholder(R.drawable.default_icon_1).load(ivTwo, UrlData.SERVER_IMAGE_URL + mImagesList.get(1));
                            ivTwo.setVisibility(View.VISIBLE);
                        }
                        if (mImagesList.size() >= 3) {
                            ImageLoader2.withPlaceholder(R.drawable.default_icon_1).load(ivThree, UrlData.SERVER_IMAGE_URL + mImagesList.get(2));
                            ivThree.setVisibility(View.VISIBLE);
                        }
                        llInfo.setVisibility(View.VISIBLE);
                    }

                    //设置留言
                    String msg = detailEntity.getFinish_remark();
                    // This runs after the photo block, so a remark makes llInfo visible again even
                    // when it was hidden for having no photos.
                    if (StringUtils.isEmpty(msg)) {
                        tvMsg.setVisibility(View.GONE);
                    } else {
                        tvMsg.setText(msg);
                        tvMsg.setVisibility(View.VISIBLE);
                        llInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (responseEntity != null) {
                        ToastUtils.show(context, responseEntity.getMsg());
                    }
                    layoutEmpty.setErrorType(1);
                }
                break;
            case 2:
                // Handles both the rejection and the order check.
                MessageResponseEntity messageEntity = MessageResponseEntity.getInstance(response);
                if (messageEntity != null) {
                    // On 200 the result is set and the activity finishes, yet the toast below
                    // still shows the server message in either case.
                    if (messageEntity.getStatus().equals("200")) {
                        Intent intent = new Intent();
                        intent.putExtra("isRefresh", true);
                        setResult(0, intent);
                        finish();
                    }
                    ToastUtils.show(context, messageEntity.getMsg());
                } else {
                    // Fallback message when the response cannot be parsed.
                    ToastUtils.show(context, "\u9a8c\u6536\u5931\u8d25\u8bf7\u91cd\u8bd5");
                }
                break;
        }
    }
}
