/*
 * Lists by name the entries of the home data's "menu" modules and routes a tapped entry through
 * ListEntityClickHandler. The cached home reply fills the list first, then a URL_HOME request with
 * the estate id refreshes it. entries and the ArrayAdapter are kept in step: showEntries rebuilds
 * both in the same order, so a row's position is also its index in entries, which onItemClick
 * passes on.
 */
package com.lorlatec.app.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.app.home.entity.ListAEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.listener.ListEntityClickHandler;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 社区管家：the estate's property services, i.e. the menu rows of the home data (the cached home
 * reply first, then URL_HOME); an entry opens its screen as on the home tab (ListEntityClickHandler).
 */
public class CommunityStewardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Entries behind the shown names, in the same order as the adapter rows; the whole list goes
     * to the click handler together with the tapped position.
     */
    private final ArrayList<ListAEntity> entries = new ArrayList<ListAEntity>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_steward);
        setTitleText(R.string.menu_home_community_steward);
        TextView header = findView(R.id.textView_menuHomeHeader);
        header.setText(preference.getEstateName());

        ListView listView = findView(R.id.listView_menuHome);
        listView.setEmptyView(findView(R.id.textView_menuHomeEmpty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // showEntries accepts a null cache and then leaves the list as it is.
        showEntries(CacheManager.getInstance(this).getHomeModule());
        loadEntries();
    }

    private void loadEntries() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("nceid", String.valueOf(preference.getEstateId()));
        HttpUtils.post(this, UrlData.URL_HOME, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                HomeModuleResponseEntity entity = HomeModuleResponseEntity.getInstance(content);
                // A reply with any status other than "0" is dropped silently, and the rows from
                // the cache remain.
                if (entity != null && "0".equals(entity.getStatus())) {
                    showEntries(entity);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(CommunityStewardActivity.this, R.string.get_data_failure);
            }
        });
    }

    private void showEntries(HomeModuleResponseEntity home) {
        // A reply without modules keeps the previous entries instead of clearing them.
        if (home == null || home.getModule() == null) {
            return;
        }
        entries.clear();
        for (HomeModuleResponseEntity.Module module : home.getModule()) {
            // Only modules of type "menu" contribute, and the entries of several such modules are
            // joined in module order; for example, menus of 3 and 2 entries give rows 0 to 4.
            if (module != null && "menu".equals(module.getType())) {
                entries.addAll(module.getList());
            }
        }
        // The adapter is refilled from entries right after they change, so the two cannot drift
        // apart in position.
        adapter.clear();
        for (ListAEntity entry : entries) {
            adapter.add(entry.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new ListEntityClickHandler(this).routeListEntry(entries, this, position);
    }
}
