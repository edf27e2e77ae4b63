/*
 * Shows a bill as a list of rows, each pairing a title with the detail string at the same index of
 * the SearchBillEntity. The entity's lists are read on every call, so changes to them appear after
 * notifyDataSetChanged.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.SearchBillEntity;

public class BillListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private SearchBillEntity bill;
	
	private Context context;

    /**
     * A null bill is replaced by a new, empty SearchBillEntity, so the other methods carry no null
     * checks of their own.
     */
    public BillListAdapter(Context context, SearchBillEntity bill) {
        inflater = LayoutInflater.from(context);
        if (bill != null) {
            this.bill = bill;
        } else {
            this.bill = new SearchBillEntity();
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from the titles alone. getView also reads getDetail() at each of
        // these positions, so the detail list must be at least as long as the title list.
        return bill.getTitle().size();
    }

    @Override
    public Object getItem(int position) {
        return getTitleAt(position);
    }
    
    public String getTitleAt(int position){
    	return bill.getTitle().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillItemHolder holder;
        // A recycled row keeps its BillItemHolder in the view tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new BillItemHolder();
            convertView = inflater.inflate(R.layout.item_bill_list,
                    null);
            holder.titleText = (TextView) convertView.findViewById(R.id.textView_title);
            holder.moneyText = (TextView) convertView.findViewById(R.id.textView_money);
            convertView.setTag(holder);
        } else {
            holder = (BillItemHolder) convertView.getTag();
        }
 
        String title = bill.getTitle().get(position);
        String money = bill.getDetail().get(position);

        holder.titleText.setText(title);
        holder.moneyText.setText(money);
        return convertView;
    }

    class BillItemHolder {
        private TextView titleText;
        private TextView moneyText;
    }
}
