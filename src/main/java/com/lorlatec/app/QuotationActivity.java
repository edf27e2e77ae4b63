/*
 * Loads the estate's repair price list once in onCreate and shows each item as a row with its name
 * and price. When the list is empty or missing, the no-data message shows instead. The estate id
 * from the preferences is the only parameter this screen adds.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修报价：the estate's price list for repairs, from URL_REPAIR_QUOTATION ({"status": "0", "list":
 * [{"name", "price"}]}).
 */
public class QuotationActivity extends InfoScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_quotation);
        RequestParams params = params();
        params.put("eid", "" + preference.getEstateId());
        request(UrlData.URL_REPAIR_QUOTATION, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                List<String> rows = new ArrayList<String>();
                JsonElement list = reply.get("list");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement item : (JsonArray) list) {
                        // A non-object entry is skipped. For example, {"name":"Tap","price":"30"}
                        // becomes "Tap    ￥30", with four spaces before the price.
                        if (item.isJsonObject()) {
                            JsonObject price = item.getAsJsonObject();
                            rows.add(str(price, "name") + "    ￥" + str(price, "price"));
                        }
                    }
                }
                // The info text is cleared when there is at least one row.
                showInfo(rows.isEmpty() ? getString(R.string.root_no_data) : "");
                setListAdapter(new ArrayAdapter<String>(QuotationActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
