/*
 * Shows one parking order's details and lets the user pay for it or delete it. onCreate reads the
 * card and record id extras, binds the views, wires the clicks and fetches the detail with a
 * one-off HTTP handler, whose parsed reply fills the views in showDetail. Deleting takes a
 * different path: after the confirm dialog, sendRequest hands a coded HttpRequest to a
 * RequestManager, which reports back through onRequestSuccess or onRequestFailure, where the
 * request code picks the handler. The card number and record id are the shared state sent with
 * each request, and the card number is also passed on to the payment screen.
 */
package com.lorlatec.app.mycar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mycar.entity.StopCarDetailEntity;
import com.lorlatec.app.mycar.entity.StopCarDetailsEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StopCarOrderDatailsActivity extends BaseActivity implements RequestCallback {
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_parking_lot)
    TextView tvParkingLot;
    @BindView(R.id.tv_einlass)
    TextView tvEinlass;
    @BindView(R.id.tv_payment_time)
    TextView tvPaymentTime;
    @BindView(R.id.tv_amount_payable)
    TextView tvAmountPayable;
    @BindView(R.id.tv_ahsr_money)
    TextView tvAhsrMoney;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.tv_delect_order)
    TextView tvDelectOrder;
    @BindView(R.id.bt_payment)
    Button btPayment;
    @BindView(R.id.imageView_pay_statue)
    ImageView imageView_pay_statue;

    /**
     * Set to this in onCreate and used as the Context for the dialog, the toasts and the request
     * manager.
     */
    private Activity activity;
    /**
     * Request codes echoed back by HttpRequest.getRequestCode, so onRequestSuccess and
     * onRequestFailure can tell which call finished.
     */
    private final int REQUEST_DELETE = 0x111;//删除
    private final int REQUEST_DETAIL = 0x222;//刷新详情

    /**
     * Result code handed to the launching activity through setResult when a delete succeeds.
     */
    private final int RESULT_DELETED = 0x333;
    /**
     * Both default to empty, so when an extra is missing the requests still send the key, with an
     * empty value.
     */
    private String cardNumber="";
    private String recordId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singno_order_datails);
        StatusBarUtils.setStatusBar(this);
        // Binding must come before initView and loadDetail, which touch the annotated views;
        // without it those fields are still null.
        ButterKnife.bind(this);
        if(getIntent().hasExtra(StaticData.CARD))
            cardNumber=getIntent().getStringExtra(StaticData.CARD);
        if (getIntent().hasExtra(StaticData.RECORD_ID))
            recordId = getIntent().getStringExtra(StaticData.RECORD_ID);
        activity = this;
        initView();
        // The detail is requested on every creation, including recreation, since nothing is saved
        // in the bundle.
        loadDetail();
    }

    private void loadDetail() {
        requestDetail();

    }

    private void requestDetail() {
        RequestParams params = HttpUtils.getParams(this);
        // The session's eid and code go with the card and record id; the delete request sends the
        // same four keys.
        params.put("eid", userSession.getEid());
        params.put("code", userSession.getCode());
        params.put(StaticData.CARD, cardNumber);
        params.put(StaticData.RECORD_ID, recordId);
        HttpUtils.request(this, UrlData.URL_CAR_DETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Parse and render errors, including a non-numeric paytype in showDetail, are
                // caught and dropped here, so the screen keeps whatever was already set and shows
                // no message.
                try {
                    StopCarDetailsEntity stopCarDetailsEntity= JsonUtils.parse(content, StopCarDetailsEntity.class);
                    // Only a status string of "200" counts as success; anything else shows the
                    // server's msg as a toast.
                    if("200".equals(stopCarDetailsEntity.getStatus())){
                        StopCarDetailEntity stopCarDetailEntity=stopCarDetailsEntity.getData();
                        showDetail(stopCarDetailEntity);
                    }else {
                        ToastUtils.show(StopCarOrderDatailsActivity.this,stopCarDetailsEntity.getMsg());
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Fills the views from one order, and a null data does nothing. Status "0" shows the pay
     * button and hides the stamp image, "1" and "2" show the image with different drawables, "3"
     * hides it, and any other status leaves the status views untouched. The pay button's
     * visibility is only set in the "0" branch.
     */
    private void showDetail(StopCarDetailEntity data) throws Exception{
        if (data != null) {
            tvOrderNumber.setText(data.getNumber());
            tvCarNumber.setText(data.getCard());
            // The parking lot comes from the user session, not from the order data.
            tvParkingLot.setText(userSession.getParkingLot());
            tvEinlass.setText(formatTime(data.getStime()));
            tvPaymentTime.setText(formatTime(data.getPaytime()));
            // Amounts are shown as the raw strings from the entity with a currency suffix
            // appended, with no number formatting.
            tvAmountPayable.setText(data.getMoney() + "元");
            tvAhsrMoney.setText(data.getPaymoney() + "元");

            if("0".equals(data.getStatus())){
                btPayment.setVisibility(View.VISIBLE);//显示支付按钮
                imageView_pay_statue.setVisibility(View.GONE);
                tvStatus.setText(getString(R.string.not_paid));
            }else if("1".equals(data.getStatus())){
                imageView_pay_statue.setVisibility(View.VISIBLE);
                imageView_pay_statue.setImageDrawable(getResources().getDrawable(R.drawable.image_pay_effect));
                tvStatus.setText(getString(R.string.is_pay));
            }else if("2".equals(data.getStatus())){
                imageView_pay_statue.setVisibility(View.VISIBLE);
                imageView_pay_statue.setImageDrawable(getResources().getDrawable(R.drawable.image_pay_no_effect));
                tvStatus.setText(getString(R.string.lose_efficacy));
            }else if("3".equals(data.getStatus())){
                imageView_pay_statue.setVisibility(View.GONE);
                tvStatus.setText(getString(R.string.is_delete));
            }
            // Integer.parseInt throws on a null or non-numeric paytype; by then every other field
            // is already filled, and the exception ends up in the caller's catch. For example "4"
            // shows paytyme_wewchat and "7" falls to other_paytype.
            switch (Integer.parseInt(data.getPaytype())){
                case 2:
                    tvPayment.setText(getString(R.string.paytyme_alipay));
                    break;
                case 4:
                    tvPayment.setText(getString(R.string.paytyme_wewchat));
                    break;
                case 5:
                    tvPayment.setText(getString(R.string.paytyme_union));
                    break;
                case 6:
                    tvPayment.setText(getString(R.string.paytyme_balance));
                    break;
                default:
                    tvPayment.setText(getString(R.string.other_paytype));
                    break;
            }
        }
    }

    /**
     * Turns a Unix time in seconds into yyyy-MM-dd HH:mm:ss in the device's default time zone; for
     * example "90" becomes 90000 ms before formatting. A null input gives an empty string, while a
     * non-numeric one hits the catch and returns the initial "0".
     */
    private String formatTime(String time) {
        String d = "0";
        try {
            if (time == null) {
                d = "";
            } else {
                long temp = Long.parseLong(time) * 1000;
                d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(temp));
            }
        } catch (Exception e) {

        }
        return d;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Delete first asks for confirmation; the request is only sent from the dialog's right
            // button.
            case R.id.tv_delect_order:
                //删除订单
                showDeleteDialog(getResources().getString(R.string.sure_to_delete));
                break;
            case R.id.bt_payment:
                // The payment screen gets only the card number and a fixed type of "1", not the
                // record id.
                intent = new Intent(this, StopCarOrderPlaymentActivity.class);
                intent.putExtra(StaticData.CARD,cardNumber);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
        }
    }

    /**
     * Cancel is set on the left and sure on the right; only BUTTON_RIGHT triggers requestDelete,
     * and any other button does nothing here.
     */
    public void showDeleteDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setTitle(R.string.title_tip);
        confirmDialog.setMessage(msg);
        confirmDialog.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == ConfirmDialog.BUTTON_RIGHT) {
                    requestDelete();
                }
            }
        });
        confirmDialog.create().show();
    }

    /**
     * Registers this activity as the click listener for the delete text and the pay button, so
     * both are handled in onClick.
     */
    private void initView() {
        setTopTitleTxt(R.string.order_detail);
        initTitleBar();
        tvDelectOrder.setOnClickListener(this);
        btPayment.setOnClickListener(this);
    }



    /**
     * 请求删除
     */
    private void requestDelete() {
        RequestParams params = HttpUtils.getBaseParams(activity);
        params.put("eid", userSession.getEid());
        params.put("code", userSession.getCode());
        params.put(StaticData.CARD, cardNumber);
        params.put(StaticData.RECORD_ID, recordId);
        sendRequest(UrlData.URL_SMARKPARK_DELRECORD, params, REQUEST_DELETE, true);
    }

    private void requestDetailRefresh() {
        sendRequest("url", HttpUtils.getBaseParams(activity), REQUEST_DETAIL, true);
    }


    private void sendRequest(String url,
                             RequestParams params, int requestCode, boolean multi) {
        // A new RequestManager is built for each call with this activity as its RequestCallback,
        // so results arrive in onRequestSuccess or onRequestFailure tagged with requestCode.
        RequestManager manager = new RequestManager(activity, this);
        HttpRequest request = new HttpRequest(url, params);
        request.setMulti(multi);
        request.setRequestCode(requestCode);
        manager.execute(request);
    }

    @Override
    public void onRequestFailure(HttpRequest request, String where) {
        // Only a failed delete gets a toast; failures for other request codes are ignored.
        switch (request.getRequestCode()) {
            case REQUEST_DELETE:
                ToastUtils.show(activity, getResources().getString(R.string.alarm_message_del_fail_txt));
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String content) {
        // Dispatches on the code set in sendRequest.
        switch (request.getRequestCode()) {
            case REQUEST_DELETE:
                deleteResponse(content);
                break;
            case REQUEST_DETAIL:
                onDetailLoaded(content);
                break;
            case RESULT_DELETED:
                onOrderUpdated(content);
                break;
        }

    }



    private void onDetailLoaded(String content) {
        //详情刷新
    }

    /**
     * Reuses StopCarDetailsEntity only to read status and msg. On "200" the launching activity
     * gets RESULT_DELETED with this screen's own intent as data and the screen closes; a server
     * error shows its msg, and a parse error shows the generic delete-failure text.
     */
    private void deleteResponse(String content) {
        //处理删除
        try {
            StopCarDetailsEntity stopCarDetailsEntity=JsonUtils.parse(content,StopCarDetailsEntity.class);
            if("200".equals(stopCarDetailsEntity.getStatus())){
                setResult(RESULT_DELETED, getIntent());
                finish();
            }else {
                ToastUtils.show(this, stopCarDetailsEntity.getMsg());
            }
        }catch (Exception e){
            ToastUtils.show(this, getResources().getString(R.string.alarm_message_del_fail_txt));
        }



    }

    private void onOrderUpdated(String content) {
    }
}
