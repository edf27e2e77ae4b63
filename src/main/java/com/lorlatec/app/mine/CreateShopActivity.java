/*
 * Edits the member's shop. loadShop fetches it on start, and showShop copies it into the form and
 * into the fields describe, youhui, startTime, endTime and shopId. Those fields, not the text
 * views, are what save sends. They are filled either from the server or from the editor screens'
 * results in onActivityResult. showShopState is the one place that draws them and switches the
 * form between opening a shop and editing one, depending on whether shopId is empty. A successful
 * save runs showShop with the reply, so the first save turns the form into edit mode and shows the
 * goods button.
 */
package com.lorlatec.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ShopServiceDescribeActivity;
import com.lorlatec.app.ShopServiceTimeActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.MyShopEntity;
import com.lorlatec.app.mine.entity.MyShopResponseEntity;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 我的小店：opens the member's shop in the estate, or edits it once it exists. The shop is read
 * with URL_MY_SHOP ("2" = none yet) and saved with URL_CREATE_SHOP (name, phone, address,
 * describe, yezhuyouhui, start_time, end_time). The service description and the card holders'
 * discount are written in ShopServiceDescribeActivity, the hours picked in
 * ShopServiceTimeActivity. An existing shop's goods are managed in ShopCommodityListActivity.
 */
public class CreateShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult uses these request codes to tell which editor answered; the two text
     * editors are the same activity, so only these codes separate a description from a discount.
     */
    private static final int REQUEST_DESCRIBE = 1;
    private static final int REQUEST_YOUHUI = 2;
    private static final int REQUEST_TIME = 3;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView describeText;
    private TextView youhuiText;
    private TextView timeText;
    private Button saveButton;
    private Button goodsButton;
    private LoadingDialog loadingDialog;

    /**
     * These start as "", so save sends empty values rather than null before anything is loaded or
     * picked.
     */
    private String describe = "";
    private String youhui = "";
    private String startTime = "";
    private String endTime = "";
    /** The shop's id once it exists; empty before. */
    private String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop);
        StatusBarUtils.setStatusBar(this);
        loadingDialog = new LoadingDialog(this);
        initViews();
        loadShop();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.tabs_my_shop);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_shop_name);
        phoneEdit = (EditText) findViewById(R.id.et_shop_phone);
        addressEdit = (EditText) findViewById(R.id.et_shop_address);
        describeText = (TextView) findViewById(R.id.tv_shop_describe);
        youhuiText = (TextView) findViewById(R.id.tv_shop_youhui);
        timeText = (TextView) findViewById(R.id.tv_shop_time);
        saveButton = (Button) findViewById(R.id.bt_shop_save);
        goodsButton = (Button) findViewById(R.id.bt_shop_goods);
        describeText.setOnClickListener(this);
        youhuiText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        goodsButton.setOnClickListener(this);
        // Prefills the logged-in member's phone for a new shop; showShop overwrites it with the
        // shop's own phone.
        phoneEdit.setText(MyPreference.getInstance(this).getPhone());
        // Runs before any reply arrives, while shopId is still empty, so the form starts in
        // open-shop mode with the goods button hidden.
        showShopState();
    }

    private RequestParams memberParams() {
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("mid", "" + MyPreference.getInstance(this).getMid());
        return params;
    }

    private void loadShop() {
        // Without a network the form stays empty and in open-shop mode, whether or not the member
        // already has a shop.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.sendRequest(this, UrlData.URL_MY_SHOP, memberParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MyShopResponseEntity entity = MyShopResponseEntity.getInstance(content);
                // A shop is shown only for status "0" with data; status "0" without data falls to
                // the branch below and shows the server's message or get_data_error.
                if (entity != null && "0".equals(entity.getStatus()) && entity.getData() != null) {
                    showShop(entity.getData());
                } else if (entity == null || !"2".equals(entity.getStatus())) {
                    // "2" only means there is no shop yet: the empty form stays.
                    ToastUtils.showToast(CreateShopActivity.this, entity == null || entity.getMsg() == null
                            ? getString(R.string.get_data_error) : entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(CreateShopActivity.this, R.string.network_is_error);
            }
        });
    }

    private void showShop(MyShopEntity shop) {
        // Setting shopId here is what makes showShopState switch the form to edit mode.
        shopId = shop.getId();
        nameEdit.setText(shop.getName());
        phoneEdit.setText(shop.getPhone());
        addressEdit.setText(shop.getAddress());
        describe = shop.getDescribe();
        youhui = shop.getYezhuyouhui();
        startTime = shop.getStart_time();
        endTime = shop.getEnd_time();
        showShopState();
    }

    private void showShopState() {
        describeText.setText(describe);
        youhuiText.setText(youhui);
        // With no start time the hours text is empty; otherwise a start of "08:00" and an end of
        // "20:00" show as "08:00-20:00".
        timeText.setText(StringUtils.isEmpty(startTime) ? "" : startTime + "-" + endTime);
        boolean exists = !StringUtils.isEmpty(shopId);
        saveButton.setText(exists ? R.string.save : R.string.tabs_shop_open);
        goodsButton.setVisibility(exists ? View.VISIBLE : View.GONE);
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Name and phone are required; address, description, discount and hours may be sent empty.
        if (name.length() == 0) {
            ToastUtils.show(this, R.string.tabs_shop_name_hint);
            return;
        }
        if (phone.length() == 0) {
            ToastUtils.show(this, R.string.tabs_shop_phone_hint);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        // memberParams supplies mid; the shop id itself is not sent.
        RequestParams params = memberParams();
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", addressEdit.getText().toString().trim());
        params.put("describe", describe);
        params.put("yezhuyouhui", youhui);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        HttpUtils.post(this, UrlData.URL_CREATE_SHOP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart and onFinish bracket the request, so the dialog closes on success and on
                // failure alike.
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MyShopResponseEntity entity = MyShopResponseEntity.getInstance(content);
                // The reply carries the saved shop, and showShop loads it back, which sets shopId
                // after the first save.
                if (entity != null && "0".equals(entity.getStatus()) && entity.getData() != null) {
                    showShop(entity.getData());
                    ToastUtils.showToast(CreateShopActivity.this, entity.getMsg() == null
                            ? getString(R.string.success_save) : entity.getMsg());
                } else {
                    ToastUtils.showToast(CreateShopActivity.this, entity == null || entity.getMsg() == null
                            ? getString(R.string.error_save) : entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(CreateShopActivity.this, R.string.network_is_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.tv_shop_describe: {
                Intent intent = new Intent(this, ShopServiceDescribeActivity.class);
                // Both text editors are ShopServiceDescribeActivity, told apart by "signature" and
                // prefilled with the current text through "data".
                intent.putExtra("signature", "servicedescribe");
                intent.putExtra("data", describe);
                startActivityForResult(intent, REQUEST_DESCRIBE);
                break;
            }
            case R.id.tv_shop_youhui: {
                Intent intent = new Intent(this, ShopServiceDescribeActivity.class);
                intent.putExtra("signature", "yezhuyouhui");
                intent.putExtra("data", youhui);
                startActivityForResult(intent, REQUEST_YOUHUI);
                break;
            }
            case R.id.tv_shop_time: {
                Intent intent = new Intent(this, ShopServiceTimeActivity.class);
                // The current hours are passed only when set, in the same "start-end" form that
                // the time text shows.
                if (!StringUtils.isEmpty(startTime)) {
                    intent.putExtra("serviceTime", startTime + "-" + endTime);
                }
                startActivityForResult(intent, REQUEST_TIME);
                break;
            }
            case R.id.bt_shop_save:
                save();
                break;
            case R.id.bt_shop_goods: {
                Intent intent = new Intent(this, ShopCommodityListActivity.class);
                intent.putExtra("id", shopId);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editors answer with result code 0 and their extras; back leaves without data.
        if (data == null) {
            return;
        }
        // The hasExtra checks keep the old value when an editor returns data without its key; the
        // end time is read whenever the start time key is present.
        if (requestCode == REQUEST_DESCRIBE && data.hasExtra("body")) {
            describe = data.getStringExtra("body");
        } else if (requestCode == REQUEST_YOUHUI && data.hasExtra("body")) {
            youhui = data.getStringExtra("body");
        } else if (requestCode == REQUEST_TIME && data.hasExtra(ShopServiceTimeActivity.START_TIME_KEY)) {
            startTime = data.getStringExtra(ShopServiceTimeActivity.START_TIME_KEY);
            endTime = data.getStringExtra(ShopServiceTimeActivity.OVER_TIME_KEY);
        }
        // Redraws after every result that carries data, even one that matched no branch.
        showShopState();
    }
}
