/*
 * Confirmation screen shown after a store payment or a goods confirmation, filled entirely from
 * intent extras. The "type" extra picks the payment texts (TYPE_PAY, also the default) or the
 * goods texts (any other value). For goods it also picks an optional line for earned points.
 * "from_type" decides where the home and order buttons lead. Every exit button starts its target
 * activity and then finishes this screen, and the left title button is hidden.
 */
package com.lorlatec.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.home.LifeStewardActivity;
import com.lorlatec.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.lorlatec.app.store.NearStoreListActivity;
import com.lorlatec.app.store.NearStoreOrderActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

public class CommonSucceedPayActivity extends BaseActivity {
    /**
     * Values of the "type" extra.
     */
    public static final int TYPE_PAY = 0;
    public static final int TYPE_GOODS = 1;

    /**
     * Values of the "from_type" extra, which is stored in fromType.
     */
    public static final int FROM_LIFE_STEWARD = 0;
    public static final int FROM_NEAR_STORE = 1;

    @BindView(R.id.tv_manner)
    TextView tvManner;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_to_order)
    TextView tvToOrder;
    @BindView(R.id.tv_to_home)
    TextView tvToHome;
    @BindView(R.id.tv_to_will_rob)
    TextView tvToWillRob;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_get_integral)
    TextView tvGetIntegral;
    @BindView(R.id.tv_succeed_hint)
    TextView tvSucceedHint;

    /**
     * Read once in initView; goHome and goOrderDetails branch on it.
     */
    int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_succeed_pay);
        StatusBarUtils.setTransparent(this);
        // Binding must come after setContentView so the annotated views exist, and before
        // initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", TYPE_PAY);
        fromType = intent.getIntExtra("from_type", FROM_LIFE_STEWARD);
        if(type == TYPE_PAY){
            setTitleBarText(R.string.pay_success);
            tvManner.setText(R.string.payment_store);
            tvSucceedHint.setText(R.string.pay_success);
        } else {
            String string = getString(R.string.success_confirm_goods);
            // Drops the final character of each resource string before it is shown.
            string = string.substring(0,string.length() - 1);
            setTitleBarText(string);
            tvSucceedHint.setText(string);
            String manner = getString(R.string.mode_of_distribution);
            manner = manner.substring(0,manner.length() - 1);
            tvManner.setText(manner);
            String str = "";
            // str stays empty when no "score" extra was sent, and the points views then keep the
            // visibility set in the layout.
            if(intent.hasExtra("score")){
                str = intent.getStringExtra("score");
            }
            if(!"".equals(str)){
                tvIntegral.setVisibility(View.VISIBLE);
                tvGetIntegral.setVisibility(View.VISIBLE);
                tvGetIntegral.setText(str);
            }
        }
        //订单号
        tvNumber.setText(intent.getStringExtra("orderid"));
        //总计
        tvTotalMoney.setText(getString(R.string.yuan) + intent.getStringExtra("pay_price"));
        //提货方式
        tvType.setText(intent.getStringExtra("orderType"));

        setTitleBarLeftVisible(false);
        // The right title button serves as "complete"; onClick handles its click the same way as
        // the home button.
        setTitleBarRightText(R.string.complete, R.color.white);

        tvToHome.setOnClickListener(this);
        tvToOrder.setOnClickListener(this);
        // All three use this activity as their listener, so onClick dispatches by view id.
        tvToWillRob.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_to_order://查看订单
                goOrderDetails();
                break;
            case R.id.tv_to_home://返回首页
            case R.id.textView_titleBarRight://完成
                goHome();
                break;
            case R.id.tv_to_will_rob://今日抢购
                // Query parameters come from the inherited userInfo and are joined by plain string
                // concatenation.
                String url = UrlData.URL_TESCO_DAY_WILL_ROB_MORE
                        + "?mid=" + userInfo.getMemberId()
                        + "&lng=" + userInfo.getLongitude()
                        + "&lat=" + userInfo.getLatitude()
                        + "&eid=" + userInfo.getEid()
                        + "&userid=" + userInfo.getUserId();
                Intent intent = new Intent(this, CommonWebViewActivity2.class);
                WebIntentEntity entity = new WebIntentEntity(url, getString(R.string.today_will_rob));
                intent.putExtra("webIntentEntity", entity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the web
                // page does not return here.
                finish();
                break;
        }
    }

    /**
     * 跳转
     */
    private void goHome(){
        Intent intent = new Intent();
        // Only FROM_LIFE_STEWARD returns to the life steward screen; any other value, not just
        // FROM_NEAR_STORE, returns to the store list.
        if(fromType == FROM_LIFE_STEWARD){
            intent.setClass(this, LifeStewardActivity.class);
        }else {
            intent.setClass(this, NearStoreListActivity.class);
        }
        // CLEAR_TOP closes the activities above an existing instance of the target in the task,
        // instead of stacking a new copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转
     */
    private void goOrderDetails(){
        Intent intent = new Intent();
        // Here the test is the other way round: only FROM_NEAR_STORE opens the store order list,
        // and every other value opens the life steward order details.
        if(fromType == FROM_NEAR_STORE){
            intent.setClass(this, NearStoreOrderActivity.class);
        }else {
            intent.setClass(this, LifeStewardOrderDetailsActivity.class);
            // Only the details screen gets the order id and the isBackHomePage flag; the store
            // order list is opened without extras.
            intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
            intent.putExtra("isBackHomePage",1);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
