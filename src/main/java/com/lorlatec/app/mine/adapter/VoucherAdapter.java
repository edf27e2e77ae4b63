/*
 * Adapts a list of vouchers to rows showing amount, minimum spend, name, shop, validity period,
 * state and collapsible rules. getView reuses a row's ViewHolder. The toggle's listener and its
 * tag, which points at that row's own rules layout, are set once when the row is inflated. Each
 * bind resets the rules to collapsed so a recycled row never shows another voucher's expanded
 * state. addItem appends to the backing list, and the caller then calls notifyDataSetChanged.
 */
package com.lorlatec.app.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.VoucherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表的适配器. Each row has a "rules" toggle whose tag is the row's hidden rules layout; the
 * toggle's clicks go to the listener given here (MyVoucherListActivity expands the layout).
 */
public class VoucherAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * A non-null list is kept as is, not copied, so addItem also grows the caller's list.
     */
    private final List<VoucherEntity> vouchers;
    private final View.OnClickListener toggleListener;

    public VoucherAdapter(Context context, List<VoucherEntity> vouchers, View.OnClickListener toggleListener) {
        this.inflater = LayoutInflater.from(context);
        this.vouchers = vouchers != null ? vouchers : new ArrayList<VoucherEntity>();
        this.toggleListener = toggleListener;
    }

    /**
     * Appends a row; the caller calls notifyDataSetChanged.
     */
    public void addItem(VoucherEntity voucher) {
        vouchers.add(voucher);
    }

    @Override
    public int getCount() {
        return vouchers.size();
    }

    @Override
    public VoucherEntity getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The listener and tag are set only on a fresh inflate; a recycled row keeps its own rules
        // layout, so the tag stays correct.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_voucher, parent, false);
            holder = new ViewHolder();
            holder.moneyView = (TextView) convertView.findViewById(R.id.textView_voucher_money);
            holder.conditionView = (TextView) convertView.findViewById(R.id.textView_voucher_condition);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView_voucher_name);
            holder.shopView = (TextView) convertView.findViewById(R.id.textView_voucher_shop);
            holder.timeView = (TextView) convertView.findViewById(R.id.textView_voucher_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.textView_voucher_state);
            holder.toggleView = (TextView) convertView.findViewById(R.id.textView_voucher_rules);
            holder.rulesLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_voucher_rules);
            holder.rulesView = (TextView) convertView.findViewById(R.id.textView_voucher_description);
            holder.toggleView.setOnClickListener(toggleListener);
            holder.toggleView.setTag(holder.rulesLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoucherEntity voucher = vouchers.get(position);
        // A missing amount shows just "¥".
        holder.moneyView.setText("¥" + nonNull(voucher.getMoney()));
        String startPrice = nonNull(voucher.getStart_price());
        // No minimum is shown for an empty start_price or for one that parses to zero, such as "0"
        // or "0.00"; text that does not parse, such as "abc", goes to the else branch.
        if (startPrice.length() == 0 || isZero(startPrice)) {
            holder.conditionView.setText(R.string.hub_voucher_no_minimum);
        } else {
            // Only the integer part is shown: "50.00" gives "满50元可用".
            holder.conditionView.setText("满" + startPrice.split("\\.")[0] + "元可用");
        }
        holder.nameView.setText(voucher.getName());
        holder.shopView.setText(voucher.getShop_name());
        // For example, start "2020-01-01" and end "" show "2020-01-01 至 ", since a missing end
        // becomes "".
        holder.timeView.setText(nonNull(voucher.getStart_time()) + " 至 " + nonNull(voucher.getEnd_time()));
        // Status "1" means used and "2" expired; any other value, null included, shows usable.
        if ("1".equals(voucher.getStatus())) {
            holder.stateView.setText(R.string.hub_voucher_used);
        } else if ("2".equals(voucher.getStatus())) {
            holder.stateView.setText(R.string.hub_voucher_expired);
        } else {
            holder.stateView.setText(R.string.hub_voucher_usable);
        }
        holder.rulesView.setText(voucher.getDescription());
        // A recycled row starts collapsed again.
        holder.rulesLayout.setVisibility(View.GONE);
        // The toggle is made visible again in case an earlier bind of this recycled row hid it.
        holder.toggleView.setVisibility(View.VISIBLE);
        return convertView;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Text that is not a number counts as non-zero, so it is shown rather than treated as "no
     * minimum".
     */
    private static boolean isZero(String s) {
        try {
            return Double.parseDouble(s) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Holds one row's views, found once at inflate time and stored as the row's tag.
     */
    private static class ViewHolder {
        TextView moneyView;
        TextView conditionView;
        TextView nameView;
        TextView shopView;
        TextView timeView;
        TextView stateView;
        TextView toggleView;
        LinearLayout rulesLayout;
        TextView rulesView;
    }
}
