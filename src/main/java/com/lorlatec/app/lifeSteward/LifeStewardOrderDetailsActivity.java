/*
 * Shows one service order's details, keeps the action buttons in step with the order's status, and
 * sends the user's order actions to the server. onCreate reads the order id from the intent and
 * requests the details, and showOrderDetail fills the views from orderDetail once the reply
 * arrives. updateButtonVisibility is the one place that maps a numeric status to the visible
 * buttons; the load path, onRestart and each successful action all call it. onClick ignores every
 * tap except back until orderDetail has loaded, and isRefresh makes back, pay and delete report a
 * refresh to the calling screen.
 */
package com.lorlatec.app.lifeSteward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.entity.ChildListEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderDetailEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderDetailResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.PhoneUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage.FullyLinearLayoutManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 生活管家，，订单详情
 */
public class LifeStewardOrderDetailsActivity extends BaseActivity implements View
        .OnClickListener {
    private static final String TAG = "LifeStewardOrderDetailsActivity";
    private LoadingDialog loadingDialog;
    @BindView(R.id.imageViewHead)
    ImageView imageViewHead;// 服务详情头像
    @BindView(R.id.textViewName)
    TextView textViewName;// 服务名称
    @BindView(R.id.textViewOrderState)
    TextView textViewOrderState;// 订单状态
    @BindView(R.id.textViewTime)
    TextView textViewTime;// 服务时间
    @BindView(R.id.textViewAddress)
    TextView textViewAddress;// 服务地址
    @BindView(R.id.rl_note)
    RelativeLayout rlNote;// 备注
    @BindView(R.id.textViewNote)
    TextView textViewNote;// 备注说明，无数据时隐藏
    @BindView(R.id.rl_pay_time)
    RelativeLayout rlPayTime;// 服务付款时间
    @BindView(R.id.textViewServicePayTime)
    TextView textViewServicePayTime;// 服务付款时间，无数据时隐藏
    @BindView(R.id.rl_acceptance_time)
    RelativeLayout rlAcceptanceTime;// 服务验收时间
    @BindView(R.id.textViewServiceAcceptanceTime)
    TextView textViewServiceAcceptanceTime;// 服务验收时间，无数据时隐藏
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;// 服务地址
    @BindView(R.id.imageView0)
    ImageView imageView0;// 图片1
    @BindView(R.id.imageView1)
    ImageView imageView1;// 图片2
    @BindView(R.id.imageView2)
    ImageView imageView2;// 图片3
    @BindView(R.id.textViewProviderCompany)
    TextView textViewProviderCompany;// 服务提供商公司
    @BindView(R.id.textViewServiceProviderName)
    TextView textViewServiceProviderName;// 服务提供商名称
    @BindView(R.id.imageViewServiceProviderLogo)
    ImageView imageViewServiceProviderLogo;// 服务提供商logo
    @BindView(R.id.itemChooseStars)
    RatingBar itemChooseStars;// 五颗星评价
    @BindView(R.id.linearLayout_service_information2)
    LinearLayout linearLayoutServiceInformation2;// 服务商信息
    @BindView(R.id.textViewOrderNumberDesc)
    TextView textViewOrderNumberDesc;
    @BindView(R.id.textViewOrderNumber)
    TextView textViewOrderNumber;// 订单编号
    @BindView(R.id.textViewPlaceOrderTimeDesc)
    TextView textViewPlaceOrderTimeDesc;// 下单时间
    @BindView(R.id.textViewServiceAcceptanceTimeDesc)
    TextView textViewServiceAcceptanceTimeDesc;// 服务验收时间
    @BindView(R.id.textViewServicePayTimeDesc)
    TextView textViewServicePayTimeDesc;// 服务付款时间
    @BindView(R.id.textViewPlaceOrderTime)
    TextView textViewPlaceOrderTime;
    @BindView(R.id.imageViewPhone)
    ImageView imageViewPhone;// 打电话
    @BindView(R.id.buttonCancelOrder)
    Button buttonCancelOrder;// 取消订单
    @BindView(R.id.buttonPay)
    Button buttonPay;// 付款
    @BindView(R.id.buttonAcceptance)
    Button buttonAcceptance;//货物验收
    @BindView(R.id.buttonDeleteOrder)
    Button buttonDeleteOrder;//删除订单
    @BindView(R.id.buttonEvaluate)
    Button buttonEvaluate;//去评价
    @BindView(R.id.buttonComplaints)
    Button buttonComplaints;// 投诉
    @BindView(R.id.linearLayoutButtons)
    LinearLayout linearLayoutButtons;// 底部布局
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    @BindView(R.id.line_1)
    ScrollView line1;
    @BindView(R.id.iv_auth)
    ImageView ivAuth;
    /**
     * Holds this Activity so the anonymous listeners can pass it to PhoneUtils and ConfirmDialog
     * without writing the outer-class this.
     */
    private Activity activity;
    // 是否需要刷新，刷新标志
    private boolean isRefresh;
    /**
     * 评价页面的请求码
     */
    private final int REQUEST_CODE = 111;
    private int statusCode = -100;
    private int pendingStatus = -1;
    private String remarkText = "";
    private String orderId = "";
    private int currentIndex = 0;
    public static final int MAX_PREVIEW_COUNT = 50;
    @BindView(R.id.linearLayout_loading)
    LinearLayout linearLayoutLoading;// 加载
    /**
     * Stays null until the first reply with status "200" arrives; onClick checks it, so the
     * buttons and images do nothing before then.
     */
    private LifeStewardOrderDetailEntity orderDetail;
    private String pid_id;
    /**
     * One ConfirmDialog, created on first use, that both cancel and delete reuse; each use sets
     * its title, message and buttons again before showing it.
     */
    private ConfirmDialog dialog;
    private double price;

    /**
     * Binding comes before initViews because initViews uses the ButterKnife fields. The
     * full-screen loading layout is shown before the request so onStart in requestOrderDetail
     * skips the separate loading dialog on this first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_steward_order_details);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        activity = this;
        // Clears the shared application flag while this screen is in front; onResume clears it
        // again and onPause sets it back to true.
        EstateApplication.getAppInstance().locationReady = false;
        initViews();
        linearLayoutLoading.setVisibility(View.VISIBLE);
        loadOrderFromIntent();
        // Stores the order id in the shared application token; onPause empties it. onNewIntent
        // does not set it again.
        EstateApplication.getInstance().token = getIntent().getStringExtra
                ("orderid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When returning from a stopped state, the status label and buttons are redrawn from the
     * application's currentOrder, not from a fresh request. If currentOrder is null, nothing
     * changes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (((EstateApplication) getApplication()).currentOrder != null) {
            int status = ((EstateApplication) getApplication()).currentOrder.getStatus();
            // Uses the same mapping as showOrderDetail: 0 awaits payment, 1 and 2 await
            // acceptance, 3 awaits review, 4 is complete, and 5, 6 and any other value show as
            // cancelled.
            switch (status) {
                case 0:
                    textViewOrderState.setText("待付款");
                    break;
                case 1:
                case 2:
                    textViewOrderState.setText("待验收");
                    break;
                case 3:
                    textViewOrderState.setText("待评价");
                    break;
                case 4:
                    textViewOrderState.setText("订单完成");
                    break;
                case 5:
                case 6:
                    textViewOrderState.setText("订单取消");
                    break;
                default:
                    textViewOrderState.setText("订单取消");
                    break;
            }
            updateButtonVisibility(status);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EstateApplication.getAppInstance().locationReady = true;
        // 清空上一次的令牌
        EstateApplication.getInstance().token = "";
    }


    @Override
    protected void onResume() {
        super.onResume();
        EstateApplication.getAppInstance().locationReady = false;
    }

    /**
     * The id is replaced only when the intent carries "orderid"; otherwise the previous id, or the
     * empty initial value, is requested again.
     */
    private void loadOrderFromIntent() {
        if (getIntent().hasExtra("orderid")) {
            orderId = getIntent().getStringExtra("orderid");
        }
        requestOrderDetail();
    }

    /**
     * setIntent must come first so that loadOrderFromIntent reads the new intent and not the one
     * that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadOrderFromIntent();
    }

    /**
     * Result code 2 from any child screen closes this screen with a refresh, whatever the request
     * code was. For the evaluation screen, an "is_finish" flag passes the child's own result code
     * up and closes this screen too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // 从其他页面返回，并且需要刷新
        if (resultCode == 2) {
            finishWithRefresh();
        } else {
            // 根据上面发送过去的请求码来区别
            switch (requestCode) {
                // Without the is_finish flag, returning from evaluation leaves this screen open
                // and does not reload it.
                case REQUEST_CODE:
                    // 需要退出
                    if (returnedIntent != null && returnedIntent.getBooleanExtra("is_finish", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("is_finish", true);
                        setResult(resultCode, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Registers this activity as the single click handler; onClick switches on the view id. Image
     * thumbnails are registered later in showOrderDetail, only for the images that exist.
     */
    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.service_order_detail);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        imageViewPhone.setOnClickListener(this);//打电话
        buttonCancelOrder.setOnClickListener(this);// 取消订单
        buttonPay.setOnClickListener(this);// 付款
        buttonComplaints.setOnClickListener(this);
        buttonAcceptance.setOnClickListener(this);
        buttonDeleteOrder.setOnClickListener(this);
        buttonEvaluate.setOnClickListener(this);
        if (loadingDialog != null)
            loadingDialog.show();
        // The RecyclerView sits inside a ScrollView, so a layout manager is used that sizes the
        // list to all of its items.
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(this);
        //设置布局管理器
        myRecyclerView.setLayoutManager(fullyLinearLayoutManager);
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail() {
        // Posts the order id as "pid" and the user id as "mid". The reply is parsed into a
        // response entity, and only status "200" replaces orderDetail and redraws.
        RequestParams params = HttpUtils.createParams(this);
        params.put("pid", orderId);
        params.put("mid", userInfo.getUserId() + "");
        HttpUtils.request(this, UrlData.URL_GET_LIVEORDER_INFO, params, new AsyncHttpResponseHandler
                () {

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown only when the full-screen loading layout is already
                // gone, so the two indicators never appear together.
                if (loadingDialog != null && linearLayoutLoading.getVisibility() == View.GONE)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.print("LifeStewardOrderDetailsActivity" + "-push服务订单详情-", result);
                LifeStewardOrderDetailResponseEntity entity = LifeStewardOrderDetailResponseEntity
                        .getIntance(result);
                // The full-screen loading layout is hidden whenever the reply parses, even when
                // the status is not "200"; in that case the views stay empty and orderDetail stays
                // as it was.
                if (entity != null) {
                    if ("200".equals(entity.getStatus())) {
                        orderDetail = entity.getData();
                        showOrderDetail();
                    }
                    linearLayoutLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(LifeStewardOrderDetailsActivity.this, R.string.get_data_error);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 打电话对话框
     *
     * @param phone 电话号码
     */
    private void showCallDialog(final String phone) {
        // Builds a confirm dialog that shows the formatted number; only the right button places
        // the call, and any other button just closes it.
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style
                .CustomDialog);
        dialog.setTitle(R.string.complaint);
        dialog.setMessage(PhoneUtils.formatPhone(phone));
        dialog.setButtons(R.string.cancel, R.string.call_phone,
                new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case ConfirmDialog.BUTTON_RIGHT:
                                PhoneUtils.call(activity, phone);
                                break;
                            default:
                                break;
                        }
                    }
                });
        dialog.build().show();
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail() {
        // Each image path from the server is relative, so SERVER_IMAGE_URL is prefixed here, as it
        // is in openImagePreview.
        ImageLoader2.getInstance().display(imageViewHead, UrlData.SERVER_IMAGE_URL +
                orderDetail
                        .getPicurl());
        textViewName.setText(orderDetail.getTypename());
        if (orderDetail.getStatus() == 0) {
            textViewOrderState.setText("待付款");
        } else if (orderDetail.getStatus() == 1 || orderDetail.getStatus() == 2) {
            textViewOrderState.setText("待验收");
        } else if (orderDetail.getStatus() == 3) {
            textViewOrderState.setText("待评价");
        } else if (orderDetail.getStatus() == 4) {
            textViewOrderState.setText("订单完成");
        } else if (orderDetail.getStatus() == 5 || orderDetail.getStatus() == 6) {
            textViewOrderState.setText("订单取消");
        } else {
            textViewOrderState.setText("订单取消");
        }
        // 服务时间
        textViewTime.setText(orderDetail.getSubscribe_time());
        // 服务地址
        textViewAddress.setText(orderDetail.getAddress());
        //备注
        String remark = orderDetail.getRemark();
        // Hides the whole remark row when the remark is empty. Nothing here shows it again, so a
        // later reload that has a remark would keep the row hidden.
        if (!StringUtils.isEmpty(remark)) {
            textViewNote.setText(remark);
        } else {
            rlNote.setVisibility(View.GONE);
        }
        // At most three thumbnails are shown. For example, with 5 images the size >= 3 branch
        // fills imageView0 to imageView2, while a tap still passes all 5 paths to the preview. The
        // size checks exclude each other, so only one branch runs.
        if (orderDetail.getImg() != null && orderDetail.getImg().size() > 0) {
            if (orderDetail.getImg().size() == 1) {
                ImageLoader2.getInstance().display(imageView0, UrlData.SERVER_IMAGE_URL + orderDetail
                        .getImg().get(0));
                imageView0.setVisibility(View.VISIBLE);
                imageView0.setOnClickListener(this);
            }
            if (orderDetail.getImg().size() == 2) {
                ImageLoader2.getInstance().display(imageView0, UrlData.SERVER_IMAGE_URL + orderDetail
                        .getImg().get(0));
                imageView0.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().display(imageView1, UrlData.SERVER_IMAGE_URL + orderDetail
                        .getImg().get(1));
                imageView1.setVisibility(View.VISIBLE);
                imageView0.setOnClickListener(this);
                imageView1.setOnClickListener(this);
            }
            if (orderDetail.getImg().size() >= 3) {
                ImageLoader2.getInstance().display(imageView0, UrlData.SERVER_IMAGE_URL + orderDetail
                        .getImg().get(0));
                imageView0.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().display(imageView1, UrlData.SERVER_IMAGE_URL + orderDetail
                        .getImg().get(1));
                imageView1.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().display(imageView2, UrlData.SERVER_IMAGE_URL + orderDetail
                        .getImg().get(2));
                imageView2.setVisibility(View.VISIBLE);
                imageView0.setOnClickListener(this);
                imageView1.setOnClickListener(this);
                imageView2.setOnClickListener(this);
            }
        }
        ImageLoader2.getInstance().display(imageViewServiceProviderLogo, UrlData
                .SERVER_IMAGE_URL + orderDetail.getLogo());
        textViewServiceProviderName.setText(orderDetail.getShopname());
        itemChooseStars.setRating(orderDetail.getStar());
        textViewProviderCompany.setText(orderDetail.getFuwushang());
        // Shows the verified badge only when auth is exactly "1"; getAuth must not return null,
        // because equals is called on it.
        if (orderDetail.getAuth().equals("1")) {
            ivAuth.setVisibility(View.VISIBLE);
        }
        textViewOrderNumber.setText(orderDetail.getPid());// 订单编号
        textViewPlaceOrderTime.setText(orderDetail.getCreatetime());// 下单时间
        String paytime = orderDetail.getPaytime();
        if (!StringUtils.isEmpty(paytime)) {
            //付款时间
            textViewServicePayTime.setText(paytime);
        } else {
            rlPayTime.setVisibility(View.GONE);
        }
        String check_time = orderDetail.getCheck_time();
        if (!StringUtils.isEmpty(check_time)) {
            //验收时间
            textViewServiceAcceptanceTime.setText(check_time);
        } else {
            rlAcceptanceTime.setVisibility(View.GONE);
        }
        // Buttons follow the loaded status, so every reload resets them along with the label.
        updateButtonVisibility(orderDetail.getStatus());
        ArrayList<ChildListEntity> child_list = orderDetail.getChild_list();
        int layout;
        // More than two child items switch to the compact row layout: 3 items use the small
        // layout, while 1 or 2 use the regular one. Each row shows the service name, "x" plus the
        // quantity, and "￥" plus the total price.
        if (child_list.size() > 2) {
            layout = R.layout.item_life_steward_small_content;
        } else {
            layout = R.layout.item_life_steward_content;
        }
        RcyBaseAdapterHelper<ChildListEntity> adapter = new RcyBaseAdapterHelper<ChildListEntity>
                (layout, child_list) {
            @Override
            public void convert(RcyBaseHolder holder, ChildListEntity item, int position) {
                holder.setText(R.id.tv_type, item.getServe_name());
                holder.setText(R.id.tv_num, "x" + item.getNum());
                holder.setText(R.id.tv_price, "￥" + item.getAll_price());
            }
        };
        myRecyclerView.setAdapter(adapter);
    }


    /**
     * Statuses 0, 1–2, 3 and 4–6 each have their own set of buttons. Every other value, including
     * the -1 passed after a delete, shows only the cancel button. Every branch sets all six
     * buttons, so a change of status never leaves an earlier button showing.
     */
    private void updateButtonVisibility(int status) {
        if (status == 0) {
            //可去付款，可取消订单，不可投诉，不可验收，不可删除
            buttonCancelOrder.setVisibility(View.VISIBLE);
            buttonPay.setVisibility(View.VISIBLE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.GONE);
            buttonEvaluate.setVisibility(View.GONE);
        } else if (status == 1 || status == 2) {
            //去投拆，可取消订单，可验收，不可删除，不可付款，不可评价
            buttonCancelOrder.setVisibility(View.VISIBLE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.VISIBLE);
            buttonAcceptance.setVisibility(View.VISIBLE);
            buttonDeleteOrder.setVisibility(View.GONE);
            buttonEvaluate.setVisibility(View.GONE);
        } else if (status == 3) {
            //去评价，可删除，不可取消，不可付款，不可验收，不可投诉
            buttonCancelOrder.setVisibility(View.GONE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.VISIBLE);
            buttonEvaluate.setVisibility(View.VISIBLE);
        } else if (status == 4 || status == 5 || status == 6) {
            //只可删除
            buttonCancelOrder.setVisibility(View.GONE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.VISIBLE);
            buttonEvaluate.setVisibility(View.GONE);
        } else {
            //只可取消订单
            buttonCancelOrder.setVisibility(View.VISIBLE);
            buttonPay.setVisibility(View.GONE);
            buttonComplaints.setVisibility(View.GONE);
            buttonAcceptance.setVisibility(View.GONE);
            buttonDeleteOrder.setVisibility(View.GONE);
            buttonEvaluate.setVisibility(View.GONE);
        }
    }

    /**
     * 提交订单状态
     */
    private void submitOrderAction(int mid, String pid, String url, final int status) {
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", mid + "");
        params.put("pid", pid);
        HttpUtils.request(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MessageResponseEntity entity = MessageResponseEntity.getInstance
                        (result);
                if (entity != null) {
                    if ("200".equals(entity.getStatus())) {
                        ToastUtils.show(LifeStewardOrderDetailsActivity.this,
                                R.string.success_operate);
                        // 状态-1为删除订单
                        updateButtonVisibility(status);
                        // Marks that the caller must refresh, so a later back press from this
                        // screen sends the isRefresh result.
                        isRefresh = true;
                        if (status == -1) {
                            finishWithRefresh();
                        } else if (status == 3) {
                            textViewOrderState.setText("待评价");
                            openEvaluation();
                        } else {
                            textViewOrderState.setText("订单取消");
                        }
                    } else {
                        // A reply with any status other than "200" shows the server's message, and
                        // the screen is left unchanged.
                        ToastUtils.show(LifeStewardOrderDetailsActivity.this, entity.getMsg());
                    }
                }
            }
        });

    }

    /**
     * 退出并通知上一页刷新
     */
    private void finishWithRefresh() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh", true);
        setResult(10, intent);
        finish();
    }

    /**
     * The early return lets back work while the details are still loading and blocks every other
     * tap, since each of those reads orderDetail.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        // Until the order has loaded only 返回 works.
        if (orderDetail == null && view.getId() != R.id.imageButton_titleBarLeft) {
            return;
        }
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                // 返回界面
                onBackPressed();
                break;
            // The preview index matches the thumbnail tapped, and the full image list is passed so
            // the user can swipe past the three thumbnails.
            case R.id.imageView0:
                // 预览图片
                openImagePreview(0, orderDetail.getImg());
                break;
            case R.id.imageView1:
                // 预览图片
                openImagePreview(1, orderDetail.getImg());
                break;
            case R.id.imageView2:
                // 预览图片
                openImagePreview(2, orderDetail.getImg());
                break;
            // Dials straight away with no confirmation.
            case R.id.imageViewPhone:// 打电话
                String phone = orderDetail.getPhone();
                PhoneUtils.call(activity, phone);
                break;
            // The complaint button also dials directly, using the order's complaint number.
            case R.id.buttonComplaints:// 投诉
                String call = orderDetail.getComplaint_call();
                PhoneUtils.call(activity, call);
                break;
            case R.id.buttonCancelOrder:// 取消订单
                if (dialog == null) {
                    dialog = new ConfirmDialog(activity, R.style.CustomDialog);

                }
                // msg stays empty unless the late-cancel tip below is built; an empty msg falls
                // back to a generic confirmation that uses the button's own text.
                String msg = "";
                // Only orders awaiting acceptance (1 or 2) can get the tip; for status 0 the
                // generic confirmation is always used.
                if (orderDetail.getStatus() == 2 || orderDetail.getStatus() == 1) {
                    // 距预约时间不足两小时，给出提示
                    if (System.currentTimeMillis() + 1000 * 60 * 60 * 2 > (long) orderDetail
                            .getSubscribetime() * (long) 1000) {
                        String tip = orderDetail.getTip();
                        // The tip must contain one segment in angle brackets and one in square
                        // brackets. For example, "fee <10> rate [20%]" becomes "fee " followed by
                        // 10 in red, then " rate " followed by 20% in red, with the brackets
                        // removed, and it is rendered as HTML.
                        String Eyou = tip.substring(tip.indexOf("<") + 1, tip.indexOf(">"));
                        String rate = tip.substring(tip.lastIndexOf("[") + 1, tip.lastIndexOf("]"));
                        String text0 = "<font color='red'>" + Eyou + "</font>";
                        String text1 = "<font color='red'>" + rate + "</font>";
                        tip = tip.replace("<" + Eyou + ">", text0);
                        msg = tip.replace("[" + rate + "]", text1);
                        dialog.setMessage(Html.fromHtml(msg));
                    }
                }
                if (StringUtils.isEmpty(msg)) {
                    String content = "确定要" + ((Button) view).getText() + "吗？";
                    dialog.setMessage(content);
                }
                dialog.setTitle(R.string.title_tip);
                // The order is cancelled with new status 5 only after the right button is pressed;
                // the left button just closes the dialog.
                dialog.setButtons("取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case ConfirmDialog.BUTTON_RIGHT:
                                int userId = userInfo.getUserId();
                                String pid = orderDetail.getPid();
                                String url = UrlData.URL_CANCEL_ORDER;
                                int status = 5;
                                submitOrderAction(userId, pid, url, status);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.build().show();
                break;
            case R.id.buttonPay:// 付款
                intent = new Intent(this, LifeStewardOrderPay.class);
                intent.putExtra("orderid", orderDetail.getPid());
                // payprice must be a numeric string, because it is parsed to a double before it is
                // passed to the payment screen.
                intent.putExtra("pay_price", Double.parseDouble(orderDetail.getPayprice()));
                intent.putExtra("stime", orderDetail.getLefttime());
                // Pay starts the payment screen and then calls onBackPressed. Because isRefresh is
                // already true, this screen finishes with result code 0 and the isRefresh flag, so
                // the previous screen reloads.
                isRefresh = true;// 用户点击付款之后，这里需要刷新
                startActivity(intent);
                onBackPressed();
                break;
            // Acceptance has no confirmation dialog and posts new status 3 at once; on success,
            // submitOrderAction opens the evaluation screen.
            case R.id.buttonAcceptance:// 验收
                String pid = orderDetail.getPid();
                int userId = userInfo.getUserId();
                String url = UrlData.URL_CHECK_ORDER;
                int status = 3;
                submitOrderAction(userId, pid, url, status);
                break;
            // The delete dialog reuses the shared dialog but sets its own title and message, so
            // text from a cancel prompt never shows here.
            case R.id.buttonDeleteOrder:// 删除订单
                if (dialog == null) {
                    dialog = new ConfirmDialog(this, R.style.CustomDialog);
                }
                dialog.setTitle("确定删除订单？");
                dialog.setMessage("删除后将无法恢复");
                dialog.setButtons("取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case ConfirmDialog.BUTTON_RIGHT:
                                int userId = userInfo.getUserId();
                                String pid = orderDetail.getPid();
                                String url = UrlData.URL_DEL_ORDER;
                                // Status -1 makes submitOrderAction close this screen with a
                                // refresh once the server confirms the delete.
                                int status = -1;
                                submitOrderAction(userId, pid, url, status);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.build().show();
                break;
            case R.id.buttonEvaluate:// 评价
                openEvaluation();
                break;
            default:
                break;
        }
    }

    /**
     * 预览图片
     *
     * @param index 当前图片位置
     * @param list  图片地址列表
     */
    private void openImagePreview(int index, ArrayList<String> list) {
        // Builds a new list of full URLs, so the order's relative paths stay unchanged. The delete
        // button is turned off because the preview is read-only here.
        ArrayList<String> images = new ArrayList<String>();
        for (String image : list) {
            images.add(UrlData.SERVER_IMAGE_URL + image);
        }
        Intent i = new Intent(this, PhotoViewActivity.class);
        i.putExtra("image_urls", images);
        i.putExtra("image_index", index);
        i.putExtra("is_show_delect", false);// 是否显示删除按钮
        startActivity(i);
    }

    /**
     * 返回前的处理
     */
    @Override
    public void onBackPressed() {
        // After any successful action, back returns result code 0 with isRefresh set to true.
        // Otherwise the default back handling runs and sets no result.
        if (isRefresh) {
            Intent intent = new Intent();
            intent.putExtra("isRefresh", isRefresh);
            setResult(0, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 评价
     */
    private void openEvaluation() {
        // Logs an analytics event before opening the review screen. The screen is started with
        // REQUEST_CODE so that onActivityResult can tell when it asks this screen to close.
        StatisticsUtils.onEvent(this, "V50_WaitOrder_Evaluation", "0");
        // 去评价
        Intent intent = new Intent(this, AcceptanceServiceEvaluationActivity
                .class);
        intent.putExtra("pid", orderDetail.getPid());
        startActivityForResult(intent, REQUEST_CODE);
    }
}
