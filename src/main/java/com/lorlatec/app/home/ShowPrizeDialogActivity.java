/*
 * Shows a won prize in a screen that closes on an outside touch. The name and value extras are
 * shown as given, with null shown as empty. The type extra decides whether a view button appears
 * and which screen it leads to.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.MyBalanceActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.MyVoucherListActivity;

/**
 * 开门中奖：the prize won by opening a door, from the extras name, value and type. Type "1"
 * (balance) and "2" (voucher) add a button to the balance or the voucher list.
 */
public class ShowPrizeDialogActivity extends BaseActivity implements View.OnClickListener {

    public static final String TYPE_BALANCE = "1";
    public static final String TYPE_VOUCHER = "2";

    /**
     * Kept from the launch intent so onClick can still choose the target screen after onCreate
     * returns.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_prize_dialog);
        setFinishOnTouchOutside(true);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String value = intent.getStringExtra("value");
        type = intent.getStringExtra("type");

        ((TextView) findViewById(R.id.textView_prizeName)).setText(name == null ? "" : name);
        ((TextView) findViewById(R.id.textView_prizeValue)).setText(value == null ? "" : value);

        View viewButton = findViewById(R.id.button_prizeView);
        // Any type other than the two constants, null included, hides the view button.
        boolean viewable = TYPE_BALANCE.equals(type) || TYPE_VOUCHER.equals(type);
        viewButton.setVisibility(viewable ? View.VISIBLE : View.GONE);
        viewButton.setOnClickListener(this);
        findViewById(R.id.button_prizeClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_prizeView:
                // This case is only reachable while the button is visible, so a type that is not
                // balance here is the voucher type.
                Class<?> target = TYPE_BALANCE.equals(type) ? MyBalanceActivity.class
                        : MyVoucherListActivity.class;
                startActivity(new Intent(this, target));
                // The prize screen finishes right after starting the target, so going back from
                // the target does not return to it.
                finish();
                break;
            case R.id.button_prizeClose:
                finish();
                break;
            default:
                break;
        }
    }
}
