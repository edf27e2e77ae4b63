/*
 * Adds a product to the member's shop or edits one, then posts it to ShopAddShangPin. onCreate
 * reads the "type" extra once, which sets the title and, for an edit, prefills the three fields
 * from the extras. save checks the form, sends the shop id, the product id and the trimmed fields,
 * and on status "0" broadcasts and closes. When the server sends a message, it is shown whatever
 * the status is.
 */
package com.lorlatec.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 添加/编辑商品：a product of the member's shop. Extras: "id" (the shop), "type" ("add" or
 * "update"), "sid" (the product, "" when adding) and, when editing, "title", "price" and "url"
 * (its picture). Saved with ShopAddShangPin (id, sid, title, price, picurl); on success the
 * broadcast "com.estate.createshop.add.commodity" makes the product list reload, and the screen
 * closes.
 */
public class AddCommodityActivity extends BaseActivity {

    /**
     * Sent after an add and after an edit alike, since save treats the two the same way.
     */
    public static final String ACTION_COMMODITY_ADDED = "com.estate.createshop.add.commodity";

    private EditText titleEdit;
    private EditText priceEdit;
    private EditText picEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_commodity);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        // Any type other than "update", including a missing one, is treated as adding.
        boolean update = "update".equals(getIntent().getStringExtra("type"));
        setTitleText(update ? R.string.root_edit_commodity : R.string.root_add_commodity);
        titleEdit = findView(R.id.editText_commodityTitle);
        priceEdit = findView(R.id.editText_commodityPrice);
        picEdit = findView(R.id.editText_commodityPic);
        if (update) {
            titleEdit.setText(getIntent().getStringExtra("title"));
            priceEdit.setText(getIntent().getStringExtra("price"));
            picEdit.setText(getIntent().getStringExtra("url"));
        }
        // The activity is the click listener; onClick passes every other view on to BaseActivity.
        findView(R.id.button_commoditySave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_commoditySave) {
            save();
        } else {
            super.onClick(v);
        }
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        // Title and price must be non-empty after trimming; the picture URL may be empty, and the
        // price is not checked as a number.
        if (title.length() == 0 || price.length() == 0) {
            ToastUtils.show(this, R.string.root_fill_all);
            return;
        }
        RequestParams params = HttpUtils.getBaseParams(this);
        params.put("id", String.valueOf(getIntent().getStringExtra("id")));
        String sid = getIntent().getStringExtra("sid");
        // A missing sid is sent as "", the same value used when adding.
        params.put("sid", sid == null ? "" : sid);
        params.put("title", title);
        params.put("price", price);
        params.put("picurl", picEdit.getText().toString().trim());
        HttpUtils.post(this, UrlData.ShopAddShangPin, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                if (entity == null) {
                    ToastUtils.show(AddCommodityActivity.this, R.string.get_data_error);
                    return;
                }
                // The message is shown on success and on failure alike, before the status is
                // checked.
                if (entity.getMsg() != null) {
                    ToastUtils.show(AddCommodityActivity.this, entity.getMsg());
                }
                // Only status "0" counts as saved; any other status keeps the screen open with the
                // form as typed.
                if ("0".equals(entity.getStatus())) {
                    sendBroadcast(new Intent(ACTION_COMMODITY_ADDED));
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.show(AddCommodityActivity.this, R.string.get_data_failure);
            }
        });
    }
}
