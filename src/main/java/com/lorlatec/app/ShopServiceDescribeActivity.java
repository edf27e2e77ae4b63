/*
 * Edits a free-text shop description of up to 100 characters and returns it to the caller.
 * onCreate keeps a fixed order: it reads the extras, finds the views, chooses the title and hint
 * from the signature extra and pre-fills any existing data. It binds the length limiter last, so
 * the pre-filled text is counted. The finish button returns the text under the key body with
 * result code 0, while the back button closes without setting a result.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.EditTextLimiter;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

public class ShopServiceDescribeActivity extends Activity {

    // 返回按钮
    private ImageButton backButton;
    // 编辑框
    private EditText descEdit;
    private TextView titleText;
    private TextView rightText;
    private TextView countText;
    private String signature;
    private String data;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_service_describe);
        StatusBarUtils.setStatusBar(ShopServiceDescribeActivity.this);

        loadIntentExtras();
        initViews();
        bindData();
        setupTextLimit();
        bindListeners();
    }

    /**
     * 加载Intent传递过来的参数。
     */
    public void loadIntentExtras() {
        // The signature extra has to be present, because bindData calls equals on it directly;
        // data may be missing or empty.
        signature = getIntent().getStringExtra("signature");
        data = getIntent().getStringExtra("data");
    }

    /**
     * 设置界面数据。
     */
    public void bindData() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        // An unrecognised signature leaves the title and hint as the layout defines them.
        if (signature.equals("servicedescribe")) {
            titleText.setText("服务描述");
        } else if (signature.equals("yezhuyouhui")) {
            titleText.setText("优惠说明");
            descEdit.setHint("请填写业主凭业主会员卡获得的优惠");
            descEdit.setHintTextColor(Color.parseColor("#D4D4D4"));
        }
        // Only non-empty data replaces the field's text, so otherwise the hint stays visible.
        if (data != null && !data.equals("")) {
            descEdit.setText(data);
        }
    }

    /**
     * 初始化界面元素。
     */
    public void initViews() {
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        rightText = (TextView) findViewById(R.id.textView_titleBarRight);
        descEdit = (EditText) findViewById(R.id.ed_shop_service_describe);
        // The field is made multi-line in code, so descriptions can span several lines.
        descEdit.setSingleLine(false);
        countText = (TextView) findViewById(R.id.tv_shop_service_describe);
    }

    /**
     * 绑定事件监听
     */
    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String body = descEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("body", body);
                // Result code 0 carries the text under the key body. The keyboard is hidden first
                // through the field's window token and then through the focused view's token
                // before the activity finishes.
                setResult(0, intent);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(ShopServiceDescribeActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
    }

    /**
     * 输入信息长度处理
     * 限制页面可以输入的字符数量
     */
    public void setupTextLimit() {
        // bind receives the field, the limit of 100 and the count label. The remaining count is
        // then set once from the current text, so 30 pre-filled characters give 100 - 30 = 70.
        EditTextLimiter limiter = new EditTextLimiter();
        limiter.bind(descEdit, 100, countText);
        Editable editable = descEdit.getText();
        if (editable != null) {
            (limiter).updateRemaining(100 - (editable.toString().length()));
        }
    }
}
