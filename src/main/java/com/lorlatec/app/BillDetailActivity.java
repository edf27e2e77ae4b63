package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.adapter.BillListAdapter;
import com.lorlatec.app.home.JiaoFeiWebviewActivity;
import com.lorlatec.entity.QianFeiEntity;
import com.lorlatec.entity.SearchBillEntity;
import com.lorlatec.entity.UrlData;
import com.loopj.android.http.RequestParams;

/**
 * 账单详情：one month's bill of a room, line by line. Extras "billdate" (the month), "balcony" (the
 * room), "address" and "eid" (the estate). Reply of URL_BILL_DETAIL: {"status": "0", "title":
 * [line names], "detail": [amounts]}, for an unpaid bill with "qianfei": {WIDout_trade_no,
 * WIDtotal_fee}, which 缴费 hands to the pay page.
 */
public class BillDetailActivity extends InfoScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_bill_detail);
        String billDate = getIntent().getStringExtra("billdate");
        String balcony = getIntent().getStringExtra("balcony");
        String address = getIntent().getStringExtra("address");
        String eid = getIntent().getStringExtra("eid");
        showInfo(getString(R.string.root_bill_header, nonNull(billDate), nonNull(address), nonNull(balcony)));
        RequestParams params = params();
        params.put("billdate", nonNull(billDate));
        params.put("balcony", nonNull(balcony));
        if (eid != null && eid.length() > 0) {
            params.put("eid", eid);
        }
        request(UrlData.URL_BILL_DETAIL, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                SearchBillEntity bill = new Gson().fromJson(reply, SearchBillEntity.class);
                setListAdapter(new BillListAdapter(BillDetailActivity.this, bill));
                // An unpaid bill comes with what is due: its pay page (JiaoFeiWebviewActivity).
                final QianFeiEntity due = new Gson().fromJson(reply.get("qianfei"), QianFeiEntity.class);
                if (due != null) {
                    addAction(getString(R.string.root_bill_pay, due.getWIDtotal_fee()), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BillDetailActivity.this, JiaoFeiWebviewActivity.class);
                            intent.putExtra("entity", due);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
