/*
 * Fetches the member's bills in one request and keeps two parallel lists. bills holds the parsed
 * entries used on tap, and rows holds the text maps the SimpleAdapter shows. showBills clears and
 * refills both in the same order and then notifies the adapter, so a row's position indexes the
 * bill it came from.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.BillDetailActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单缴费 (the estates whose bill mode is "1"): the member's property bills by month and item,
 * paid or due, with the room and the total still due in the header (URL_ZHANGDAN_LIST). Extra
 * "title"; empty means the default title. A row opens its month's bill (BillDetailActivity).
 */
public class ZhangDanJiaoHuiActivity extends BaseActivity {

    /**
     * Backs the SimpleAdapter directly. Change it only together with bills, then call
     * notifyDataSetChanged.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private final List<Bill> bills = new ArrayList<Bill>();
    private SimpleAdapter adapter;
    private TextView headerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_dan_jiao_hui);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the string resource.
        setTitleText(title == null || title.length() == 0 ? getString(R.string.menu_home_bill_title) : title);

        headerText = findView(R.id.textView_menuHomeHeader);
        ListView listView = findView(R.id.listView_menuHome);
        listView.setEmptyView(findView(R.id.textView_menuHomeEmpty));
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"bill", "amount"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bills and rows share positions, so the tapped row's bill is bills.get(position).
                Bill bill = bills.get(position);
                Intent intent = new Intent(ZhangDanJiaoHuiActivity.this, BillDetailActivity.class);
                intent.putExtra("billdate", bill.month);
                intent.putExtra("balcony", bill.balcony);
                intent.putExtra("eid", bill.eid);
                startActivity(intent);
            }
        });
        loadBills();
    }

    private void loadBills() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        // Only the common parameters from createParams are sent; no member id is added here.
        HttpUtils.post(this, UrlData.URL_ZHANGDAN_LIST, HttpUtils.createParams(this), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A null parse result is treated as a failed load, the same as a transport
                // failure.
                BillsReply reply = JsonUtils.fromJson(content, BillsReply.class);
                if (reply == null) {
                    ToastUtils.show(ZhangDanJiaoHuiActivity.this, R.string.get_data_failure);
                } else if (!"0".equals(reply.getStatus())) {
                    ToastUtils.show(ZhangDanJiaoHuiActivity.this, reply.getMsg());
                } else {
                    showBills(reply);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(ZhangDanJiaoHuiActivity.this, R.string.get_data_failure);
            }
        });
    }

    private void showBills(BillsReply reply) {
        // Example: address "Block 3 Room 201" with unpaid "120.00" gives the address, a line
        // break, then the unpaid string formatted with 120.00. A null address drops both the
        // address and the line break.
        headerText.setText((reply.address == null ? "" : reply.address + "\n")
                + getString(R.string.menu_home_bill_unpaid, reply.unpaid));
        rows.clear();
        bills.clear();
        // A null data list leaves both lists empty, so the list shows its empty view.
        if (reply.data != null) {
            bills.addAll(reply.data);
            for (Bill bill : reply.data) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("bill", getString(R.string.menu_home_bill_row, bill.month, bill.item));
                // Only status "1" shows as paid. Null or any other value shows the due text. Both
                // texts are formatted with the amount.
                row.put("amount", getString("1".equals(bill.status) ? R.string.menu_home_bill_state_paid
                        : R.string.menu_home_bill_state_unpaid, bill.amount));
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Reply to URL_ZHANGDAN_LIST. */
    static class BillsReply extends MessageResponseEntity {
        String address;
        String unpaid;
        ArrayList<Bill> data;
    }

    /** One bill of a room (balcony, eid); status "1" paid, anything else due. */
    static class Bill {
        String month;
        String item;
        String amount;
        String status;
        String balcony;
        String eid;
    }
}
