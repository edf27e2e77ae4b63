/*
 * Lets the user pick at most one service type from a list fetched from the server, then returns
 * the choice to the caller. onCreate binds the views, reads a preselected "type_id" and starts
 * loadOrderTypes. That method either shows the offline panel or posts to URL_SERVEMODS, and the
 * callbacks fill a new adapter. Taps on rows switch the single selection kept in selectedTypeId
 * and selectedType. The title-bar "complete" action returns "type_id" and "typename", and the
 * activity closes with a slide-down animation. onDestroy cancels any request still pending.
 */
package com.lorlatec.app.lifeSteward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardTypeEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardTypeResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class LifeStewardOrderType extends BaseActivity implements RequestCallback {


    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    /**
     * Created on the first online load and reused for reloads. It stays null if the screen opened
     * offline and no reload succeeded.
     */
    private RequestManager requestHelper;
    private RcyBaseAdapterHelper<LifeStewardTypeEntity> adapter;
    /**
     * The id of the chosen type, where 0 means none. It starts from the caller's "type_id" extra,
     * so a preselection exists before any entity is loaded.
     */
    private int selectedTypeId;

    private ArrayList<LifeStewardTypeEntity> typeList;
    /**
     * The entity that matches selectedTypeId. It is set only when that row is bound in convert or
     * tapped, so it can be null while selectedTypeId is not 0.
     */
    private LifeStewardTypeEntity selectedType;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_life_steward_order_type);
        StatusBarUtils.setStatusBarStyle(this);
        // Must follow setContentView, because the @BindView fields are looked up in the layout set
        // just before.
        ButterKnife.bind(this);
        initView();
        loadOrderTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null check is needed because no request manager exists when no online load was
        // started.
        if(requestHelper != null) {
            requestHelper.cancelAll();
        }
    }

    private void initView() {
        setTitleText(R.string.type_order);
        showTitleBarLeft();

        setTitleBarRightText(R.string.complete);


        ryView.setLayoutManager(new LinearLayoutManager(this));
        tvReload.setOnClickListener(this);
        // A missing extra gives 0, which the selection logic treats as "nothing selected".
        selectedTypeId = getIntent().getIntExtra("type_id", 0);
    }





    @Override
    public void onBackPressed() {
        finish();
        // 0 means no enter animation for the screen underneath. Only the closing slide animation
        // is applied.
        overridePendingTransition(0, R.anim.start_activity_anim_from_top_to_buttom);
    }


    @Override
    public void onClick(View v) {
    int id = v.getId() ;
    switch (id) {
        case R.id.imageButton_titleBarLeft:

            onBackPressed();
            break;
        case R.id.textView_titleBarRight:
            // If no entity is known, the incoming id is returned with an empty name. For example,
            // if the list never loaded and the caller passed 7, the result is type_id 7 and
            // typename "".
            int typeId = selectedTypeId ;
            String typeName = "" ;
            if( selectedType != null ) {
                typeId = selectedType.getId();
                typeName = selectedType.getName() ;
            }
            Intent mIntent = new Intent();
            mIntent.putExtra("type_id", typeId);
            mIntent.putExtra("typename", typeName);
            // Result code 0 equals Activity.RESULT_CANCELED, so only the extras carry the choice.
            setResult(0, mIntent);
            onBackPressed();
            break ;
        case R.id.tv_reload:
            loadOrderTypes();
            break;
        case R.id.ll_item_parent:
            // The tag is the bean attached to this row in convert.
            LifeStewardTypeEntity entity = (LifeStewardTypeEntity) v.getTag();
            // The tapped entity is toggled first. For example, with 3 selected and 5 tapped, 5
            // turns on and then 3 is toggled off below, leaving 5 as the only checked type.
            entity.updateCheckedStatus();
            // Tapping the row that is already selected turns it off, which leaves no selection (id
            // 0).
            if( selectedTypeId == entity.getId() ) {
                selectedTypeId = 0 ;
                selectedType = null ;
                // A full refresh redraws every checkbox from the entities' checked flags.
                adapter.notifyDataSetChanged();
            } else {
                if( selectedType != null ) {
                    selectedType.updateCheckedStatus();
                }
                selectedType = entity ;
                selectedTypeId = entity.getId();
                adapter.notifyDataSetChanged();
            }
            break;
        default :
            break;
    }

    }

    private void loadOrderTypes() {
        // When offline, no request is made and the reload panel appears instead of the loading
        // view.
        if( !NetworkUtils2.isConnected(this) ) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
            RequestParams params = HttpUtils.getRequestParams(this);
            if (requestHelper == null) {
                requestHelper = new RequestManager(this, this);
            }
            HttpRequest httpRequest = new HttpRequest(UrlData.URL_SERVEMODS, params, false);
            requestHelper.execute(httpRequest);
        }
    }


    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        llLoading.setVisibility(View.GONE);
        llNetWorkParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSucceed(HttpRequest request, String response) {
        LogUtils.debug("订单类别数据 " , response );
        // The parsed entity may be null, and the status is compared as the string "200".
        LifeStewardTypeResponseEntity responseEntity = LifeStewardTypeResponseEntity.getIntance(response);

            if (responseEntity != null && responseEntity.getStatus().equals("200")) {
                //有数据情况
                llLoading.setVisibility(View.GONE);
                typeList = responseEntity.getData() ;

               // A new adapter is built on each successful load, which replaces the previous list
               // and its selection objects.
               adapter = new RcyBaseAdapterHelper<LifeStewardTypeEntity>(R.layout.item_lifesteward_type_service_order, typeList) {
                    @Override
                    public void convert(RcyBaseHolder holder, LifeStewardTypeEntity bean, int position) {

                        // Restores the preselection when the matching row is bound. A row that
                        // never scrolls into view is not marked here.
                        if( bean.getId() == selectedTypeId ) {
                            selectedType = bean  ;
                            bean.setChecked(true);
                        }
                        holder.loadImageWithType(R.drawable.default_icon_1, R.id.imageView_type_service_order, UrlData.SERVER_IMAGE_URL + bean.getPicurl())
                                .setText(R.id.textView_type_service_order, bean.getName())
                                .setChecked(R.id.checkBox_type_service_order, bean.isChecked())
                                .setOnClickListener(R.id.ll_item_parent, LifeStewardOrderType.this)
                                .setTag(R.id.ll_item_parent, bean);
                    }

                };
                ryView.setAdapter(adapter);


            } else {
                // A response that does not parse or has a status other than "200" is handled like
                // a network failure.
                llLoading.setVisibility(View.GONE);
                llNetWorkParent.setVisibility(View.VISIBLE);
            }
    }


}
