/*
 * Shows a list of vouchers passed in through the launching intent and lets the user pick one to
 * send back as the activity result. onCreate reads the list, then init sets up the title bar,
 * empty-state text and RecyclerView, whose adapter fills each row through bindVoucherItem. Clicks
 * reach onClick through view tags set during binding: a row returns its voucher unless it is
 * already selected, and the expand arrow calls toggleDetails. toggleDetails stores the expanded
 * state on the voucher entity so that rebound rows keep it.
 */
package com.lorlatec.app.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.TescoVoucherEntity;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.List;

public class TescoVoucherListActivity extends BaseActivity {
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    @BindView(R.id.ry_view)
    RecyclerView ryView;

    private Activity activity;
    private LinearLayoutManager layoutManager;
    /**
     * List read from the intent extra "voucher"; it is null when the extra is missing, a case the
     * empty-state check covers.
     */
    private List<TescoVoucherEntity> vouchers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_voucher_list);
        StatusBarUtils.setStatusBar(this);
        // Must follow setContentView so the annotated fields can be found in the inflated layout,
        // and precede init, which uses them.
        ButterKnife.bind(this);
        activity = this;
        vouchers = getIntent().getParcelableArrayListExtra("voucher");
        init();
    }

    private void init() {
        setTitleRes(R.string.voucher);
        setupTitleBar();
        textViewNoOrderMsg.setText(R.string.temporarily_no_use_kims_securities);
        setupList();
    }

    private void setupList() {
        // Kept in a field because convert asks it for the item count to find the last row.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        RcyBaseAdapterHelper<TescoVoucherEntity> adapter = new RcyBaseAdapterHelper<TescoVoucherEntity>(R.layout.item_my_voucher, vouchers) {
            @Override
            public void convert(RcyBaseHolder holder, TescoVoucherEntity item, int position) {
                bindVoucherItem(holder, item);
                // With 5 vouchers getItemCount() is 5, so only position 4 shows tv_bottom; both
                // branches set visibility because rows are recycled.
                if (layoutManager.getItemCount() - 1 == position) holder.setVisible(R.id.tv_bottom, true);
                else holder.setVisible(R.id.tv_bottom, false);
            }
        };
        ryView.setLayoutManager(layoutManager);
        ryView.setAdapter(adapter);

        if (vouchers == null || vouchers.size() == 0) llNoDataParent.setVisibility(View.VISIBLE);
        else llNoDataParent.setVisibility(View.GONE);
    }

    private void bindVoucherItem(RcyBaseHolder holder, TescoVoucherEntity item) {
        // The price size is a base from getPriceTextSize plus 10, e.g. "5.00" gives 20 + 10 = 30.
        // end_time must parse as a long. The voucher is tagged on the row so onClick can read it
        // back.
        holder.setText(R.id.textView_voucherPrice, getString(R.string.yuan) + item.getPrice())
                .setTextSize(R.id.textView_voucherPrice, getPriceTextSize(item.getPrice()) + 10f)
                .setText(R.id.textView_storeName, item.getName())
                .setText(R.id.textView_voucherNum, item.getVid()) // 代金券编号
                .setText(R.id.textView_validityTo, getString(R.string.voucher_validity_to) + DateUtils.formatDate(Long.parseLong(item.getEnd_time())))
                .setText(R.id.textView_voucherState, item.getText())
                .setVisible(R.id.textView_voucherPrice_desc, false)
                .setOnClickListener(R.id.parent, this)
                .setTag(R.id.parent, item);

        TextView textView_voucherState = (TextView) holder.getView(R.id.textView_voucherState);
        ImageView expand_view = (ImageView) holder.getView(R.id.expand_view);
        String text = item.getText();
        // Only texts longer than 12 characters after trimming get the expand arrow; the entity's
        // isDetails flag picks wrapped or single-line display and the matching arrow image, so a
        // recycled row shows the state last chosen for this voucher.
        if (text.trim().length() > 12) {
            textView_voucherState.setText(text);
            expand_view.setVisibility(View.VISIBLE);
            if (item.isDetails()) {
                textView_voucherState.setSingleLine(false);
                expand_view.setImageResource(R.drawable.blackup);
            } else {
                textView_voucherState.setSingleLine(true);
                expand_view.setImageResource(R.drawable.blackdown);
            }

            expand_view.setOnClickListener(this);
            // The untagged slot holds the state TextView and the view_tag_first slot holds the
            // voucher; toggleDetails reads both back from the arrow.
            expand_view.setTag(textView_voucherState);
            expand_view.setTag(R.id.view_tag_first, item);
        } else {
            expand_view.setVisibility(View.GONE);
        }

        // 已选择
        if (item.isSelected()) {
            // A selected voucher is drawn as used, in gray with the second state background; an
            // unselected one gets the available label in yellow and red.
            int color = ContextCompat.getColor(activity, R.color.common_text_gray_thin);
            holder.setTextRes(R.id.textView_state, R.string.voucher_used2)
                    .setBackgroundRes(R.id.linearLayout_state, R.drawable.state_voucher_2)
                    .setTextColor(R.id.textView_state, color).setTextColor(R.id.textView_voucherPrice, color)
                    .setTextColor(R.id.textView_voucherPrice_desc, color).setTextColor(R.id.textView_storeName, color);
        } else {// 未换购
            holder.setTextRes(R.id.textView_state, R.string.voucher_available)
                    .setBackgroundRes(R.id.linearLayout_state, R.drawable.state_voucher_1)
                    .setTextColor(R.id.textView_state, ContextCompat.getColor(activity, R.color.common_yellow_2))
                    .setTextColor(R.id.textView_voucherPrice, ContextCompat.getColor(activity, R.color.common_red))
                    .setTextColor(R.id.textView_voucherPrice_desc, ContextCompat.getColor(activity, R.color.common_red))
                    .setTextColor(R.id.textView_storeName, ContextCompat.getColor(activity, R.color.common_yellow_2));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.parent:
                TescoVoucherEntity voucher = (TescoVoucherEntity) v.getTag();
                // A voucher that is already selected only shows a toast, and the screen stays
                // open.
                if (voucher.isSelected()) ToastUtils.show(activity, R.string.voucher_have_been_used);
                else {// 代金券未被选择，将代金券传回至上个界面
                    Intent intent = new Intent();
                    // The choice goes back under the same "voucher" key used for the incoming
                    // list.
                    intent.putExtra("voucher", voucher);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.expand_view:
                toggleDetails((ImageView) v);
                break;
        }
    }

    private void toggleDetails(ImageView view) {
        TescoVoucherEntity voucher = (TescoVoucherEntity) view.getTag(R.id.view_tag_first);
        // The flag is flipped on the entity as well as the view so the choice survives rebinding
        // of the row.
        boolean isDetails = voucher.isDetails();
        TextView textView_voucherState = (TextView) view.getTag();
        if (isDetails) {
            textView_voucherState.setSingleLine(true);
            voucher.setIsDetails(false);
            view.setImageResource(R.drawable.blackdown);
        } else {
            textView_voucherState.setSingleLine(false);
            voucher.setIsDetails(true);
            view.setImageResource(R.drawable.blackup);
        }
    }

    /**
     * The base size depends on the index of the last dot, which is the length of the integer part:
     * "100.00" gives index 3 and 14, "12.5" gives 2 and 18, "5.00" gives 1 and 20. A null price, a
     * price without a dot, or a dot at any other index (e.g. "1000.00") keeps 12.
     */
    public float getPriceTextSize(String price) {
        float priceTextSize = 12f;
        if (price == null || !price.contains(".")) return priceTextSize;
        int lastIndex = price.lastIndexOf(".");
        switch (lastIndex) {
            case 3:
                priceTextSize = 14f;
                break;
            case 2:
                priceTextSize = 18f;
                break;
            case 1:
                priceTextSize = 20f;
                break;
        }
        return priceTextSize;
    }

}
