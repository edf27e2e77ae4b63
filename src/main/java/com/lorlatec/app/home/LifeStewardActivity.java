/*
 * Lists the home-service types and leads on to their providers. loadTypes posts to URL_SERVEMODS;
 * on a reply with status "200" and data, it refills the types list and the name adapter together,
 * so a row's position is its index in types. Tapping a row starts SelectServiceProviderActivity
 * with that type's name and id. The right-hand title text opens the order list, but only when
 * LoginUtil.needLogin returns false.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.lorlatec.app.lifeSteward.SelectServiceProviderActivity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardTypeEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardTypeResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

/**
 * 生活管家首页：the home-service types (URL_SERVEMODS); a type opens its providers
 * (SelectServiceProviderActivity with business_type and business_type_id), the title bar's right
 * text the member's service orders. The order and pay screens come back here when done.
 */
public class LifeStewardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Types in row order. onItemClick indexes this list by the tapped position, so it must change
     * only together with the adapter.
     */
    private final ArrayList<LifeStewardTypeEntity> types = new ArrayList<LifeStewardTypeEntity>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_steward);
        setTitleText(R.string.menu_home_life_steward);
        // This right-hand title text is the way into the order list, which onClick handles.
        setTitleBarRightText(R.string.menu_home_my_service_order);

        ListView listView = findView(R.id.listView_menuHome);
        listView.setEmptyView(findView(R.id.textView_menuHomeEmpty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadTypes();
    }

    private void loadTypes() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_SERVEMODS, HttpUtils.createParams(this), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LifeStewardTypeResponseEntity entity = LifeStewardTypeResponseEntity.getIntance(content);
                // Success here is status "200", not "0" as on the other home screens. A reply with
                // status "200" but no data falls to the branch below and shows its msg.
                if (entity != null && "200".equals(entity.getStatus()) && entity.getData() != null) {
                    types.clear();
                    types.addAll(entity.getData());
                    adapter.clear();
                    for (LifeStewardTypeEntity type : types) {
                        adapter.add(type.getName());
                    }
                } else if (entity != null) {
                    ToastUtils.show(LifeStewardActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(LifeStewardActivity.this, R.string.get_data_failure);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LifeStewardTypeEntity type = types.get(position);
        Intent intent = new Intent(this, SelectServiceProviderActivity.class);
        intent.putExtra("business_type", type.getName());
        // The id is put as a String extra; for example, id 3 becomes "3".
        intent.putExtra("business_type_id", String.valueOf(type.getId()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on any other view does nothing here, and a needLogin result of true stops the
        // order screen from opening.
        if (v.getId() == R.id.textView_titleBarRight && !LoginUtil.needLogin(this)) {
            startActivity(new Intent(this, LifeStewardServiceOrderActivity.class));
        }
    }
}
