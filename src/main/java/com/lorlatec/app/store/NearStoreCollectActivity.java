/*
 * Loads the member's favourites once, on create, and shows them as group rows. The groups list is
 * shared by the adapter and the row click handler, and it is replaced only after a reply with
 * status 200 and at least two groups. Tapping a row opens a dialog with that group's item names.
 * Choosing an item in a group of type "shop" opens that shop's page; choosing an item in any other
 * group does nothing. With no network it only shows a toast, and the list stays empty.
 */
package com.lorlatec.app.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.TescoStoreActivity;
import com.lorlatec.app.store.adapter.NearStoreCollectAdapter;
import com.lorlatec.app.store.entity.NearStoreCollectFragmentItemTokenEntity;
import com.lorlatec.app.store.entity.NearStoreCollectResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 我的收藏：the member's favourites of the nearby stores in two rows, shops and goods, each with
 * its count (URL_STORE_COLLECT_LIST, param mid). Tapping a row lists its favourites; a shop there
 * opens its page, TescoStoreActivity ("shop_id"), where it was saved.
 */
public class NearStoreCollectActivity extends BaseActivity {

    /**
     * This same list instance is handed to the adapter, so it must be cleared and refilled in
     * place, never reassigned, and each change must be followed by notifyDataSetChanged.
     */
    private final ArrayList<NearStoreCollectFragmentItemTokenEntity> groups =
            new ArrayList<NearStoreCollectFragmentItemTokenEntity>();
    private NearStoreCollectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_collect);
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.collect);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_store_collect);
        adapter = new NearStoreCollectAdapter(this, groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores any position outside the groups list, so get() cannot throw.
                if (position < groups.size()) {
                    showGroup(groups.get(position));
                }
            }
        });
        loadCollections();
    }

    private void loadCollections() {
        // Checked before sending, so an offline device gets a toast instead of a request; nothing
        // retries the load afterwards.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        // Concatenating with "" turns whatever getMid returns into its text form for the request.
        params.put("mid", "" + MyPreference.getInstance(this).getMid());
        HttpUtils.sendRequest(this, UrlData.URL_STORE_COLLECT_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                NearStoreCollectResponseEntity entity = NearStoreCollectResponseEntity.getInstance(content);
                // The adapter always shows two rows (shops, goods), so only a reply with both
                // groups replaces them.
                if (entity != null && "200".equals(entity.getStatus()) && entity.getData().size() >= 2) {
                    // Clearing first means a reload replaces the rows instead of appending a
                    // second copy of them.
                    groups.clear();
                    groups.addAll(entity.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // The generic error text is used when the reply did not parse or has no msg. A
                    // status other than 200, or fewer than two groups, shows the server's msg and
                    // leaves the current rows in place.
                    ToastUtils.showToast(NearStoreCollectActivity.this, entity == null || entity.getMsg() == null
                            ? getString(R.string.get_data_error) : entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(NearStoreCollectActivity.this, R.string.network_is_error);
            }
        });
    }

    private void showGroup(final NearStoreCollectFragmentItemTokenEntity group) {
        // An empty group shows a toast instead of opening an empty dialog.
        final ArrayList<NearStoreCollectFragmentItemTokenEntity.Item> items = group.getList();
        if (items.isEmpty()) {
            ToastUtils.show(this, R.string.tabs_collect_none);
            return;
        }
        // The dialog rows follow the order of items, so the which index in the click handler picks
        // the matching item.
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(group.getName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only shop groups react to a choice. Choosing an item from any other
                        // group just closes the dialog.
                        if ("shop".equals(group.getType())) {
                            // A saved shop is one followed on its page (TescoStoreActivity's 收藏).
                            Intent intent = new Intent(NearStoreCollectActivity.this, TescoStoreActivity.class);
                            intent.putExtra("shop_id", items.get(which).getId());
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
