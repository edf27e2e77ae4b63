/*
 * Builds a fixed grid of five points-welfare entries and sends each tap to a matching screen. Each
 * entry has a string id from "0" to "4", a label and a drawable. onCreate binds the views with
 * ButterKnife before initView runs, because initView uses the bound grid and back button.
 * initEntries fills the list, then setEntries sizes the grid for three columns, attaches the
 * adapter and registers this activity as the item listener. onItemClick reads the tapped entity
 * through the adapter and switches on its id. The shop entry opens a web page with the user's id
 * appended.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.adapter.IntegralWelfareAdapter;
import com.lorlatec.app.IntegralAuctionActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.IntegralWelfareEntity;
import com.lorlatec.app.mine.AskJoinActivity;
import com.lorlatec.app.shopping.WebViewActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;

/**
 * 积分福利
 */
public class IntegralWelfareActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButton_titleBarLeft;

    /**
     * Filled in order by initEntries, so each index matches the entry's id; setEntries then
     * reassigns the field to the list it receives, which here is this same list.
     */
    private ArrayList<IntegralWelfareEntity> entities = new ArrayList<>();
    /**
     * Created in setEntries; onItemClick reads entities back through it, so it has to exist before
     * any tap is handled.
     */
    private IntegralWelfareAdapter welfareAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_welfare);
        StatusBarUtils.setStatusBar(this);
        // ButterKnife.bind has to follow setContentView, because it looks up gridView and
        // imageButton_titleBarLeft in the inflated layout, and initView uses both.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.home_integral_welfare);
        // Passing this compiles because BaseActivity provides the View.OnClickListener side; the
        // onClick below handles this button.
        imageButton_titleBarLeft.setOnClickListener(this);
        initEntries();
    }

    private void initEntries() {
        // The ids "0" to "4" set here are the keys onItemClick switches on, so changing an id
        // means changing the matching case as well.
        IntegralWelfareEntity welfareEntity = new IntegralWelfareEntity();
        welfareEntity.setId("0");
        welfareEntity.setName("签到");
        welfareEntity.setPicurl(R.drawable.jifen_qiandao);
        entities.add(0, welfareEntity);

        welfareEntity = new IntegralWelfareEntity();
        welfareEntity.setId("1");
        welfareEntity.setName("邀请赚积分");
        welfareEntity.setPicurl(R.drawable.jifen_yaoqing);
        entities.add(1, welfareEntity);

        welfareEntity = new IntegralWelfareEntity();
        welfareEntity.setId("2");
        welfareEntity.setName("积分拍卖");
        welfareEntity.setPicurl(R.drawable.jifen_paimai);
        entities.add(2, welfareEntity);

        welfareEntity = new IntegralWelfareEntity();
        welfareEntity.setId("3");
        welfareEntity.setName("积分商城");
        welfareEntity.setPicurl(R.drawable.jifen_shangcheng);
        entities.add(3, welfareEntity);

        welfareEntity = new IntegralWelfareEntity();
        welfareEntity.setId("4");
        welfareEntity.setName("摇福利");
        welfareEntity.setPicurl(R.drawable.jifen_yaofuli);
        entities.add(4, welfareEntity);

        setEntries(entities);
    }

    private void setEntries(ArrayList<IntegralWelfareEntity> entries) {
        // A null list leaves the grid with no adapter and no item listener. Otherwise the height
        // is fixed first, then the adapter and listener are attached.
        if (entries != null) {
            this.entities = entries;
            adjustGridHeight(entities.size());
            welfareAdapter = new IntegralWelfareAdapter(entities, context);
            gridView.setAdapter(welfareAdapter);
            gridView.setOnItemClickListener(this);
        }
    }

    // 按每行3个计算GridView的高度
    private void adjustGridHeight(int size) {
        // The height is one item height times the row count, with rows rounded up for three
        // columns. For 5 entries, quotient 1 and remainder 2 give 2 rows, so height = 2 ×
        // service_option_height2. A size of 0 leaves the layout params unchanged.
        if (size != 0) {
            // The cast requires the GridView's parent to be a LinearLayout; any other parent type
            // throws ClassCastException here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            int itemHeight = (int) getResources().getDimension(R.dimen.service_option_height2);
            int divider = size % 3;
            int quotient = size / 3;
            if (divider == 0) {
                linearParams.height = itemHeight * quotient;
            } else {
                linearParams.height = itemHeight * (quotient + 1);
            }
            gridView.setLayoutParams(linearParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IntegralWelfareEntity entity = welfareAdapter.getEntity(position);
        if (entity != null) {
            // The badge comes from the ViewHolder stored in the cell's tag. A tap hides it for
            // every entry except id "4", whose badge stays visible.
            IntegralWelfareAdapter.ViewHolder holder = (IntegralWelfareAdapter.ViewHolder) view.getTag();
            if (holder != null) {
                TextView textView_badgeText = holder.badgeText;
                if (textView_badgeText != null && !"4".equals(entity.getId())) {
                    textView_badgeText.setVisibility(View.GONE);
                }
            }
            // An id outside "0" to "4" matches no case, so such a tap changes only the badge.
            switch (entity.getId()) {
                case "0":// 签到
                    startActivity(new Intent(context, SignActivity.class));
                    break;
                case "1":// 邀请赚积分
                    startActivity(new Intent(context, AskJoinActivity.class));
                    break;
                case "2":// 积分拍卖
                    startActivity(new Intent(context, IntegralAuctionActivity.class));
                    break;
                case "3":// 积分商城
                    openIntegralShop();
                    break;
                case "4":// 摇福利
                    startActivity(new Intent(context, WelfareListActivity.class));
                    break;
            }
        }
    }

    private void openIntegralShop() {
        // The user id is appended as an extra "&userid=" query parameter after the shop URL
        // constant; userInfo is inherited from BaseActivity.
        String url = UrlData.URL_TESCO_INTEGRAL_SHOP_MORE + "&userid=" + userInfo.getUserId();
        Intent intent = new Intent(context, WebViewActivity.class);
        // The page is handed over in the "url", "title" and "slide_available" extras;
        // slide_available is passed as the string "10", not a number.
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.integral_shop));
        intent.putExtra("slide_available", "10");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title-bar back button is handled, and it just finishes the activity.
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }
}
