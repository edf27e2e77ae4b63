/*
 * Fills a list of service businesses, each row showing a picture, name, address, star rating,
 * booking count, an on-site label and an order button. Rows are recycled through a ViewHolder kept
 * in each row's tag, and every order button shares this adapter as its click listener. A click
 * goes to onClickButton, which does nothing here. A subclass can override it and read the row
 * position from the button's tag.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.ServiceBusinessListEntry;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.widget.StarsView;
import com.lorlatec.widget.ViewFinder;

import java.io.Serializable;
import java.util.List;

public class ShChooseServiceAdapter extends BaseAdapter implements
		View.OnClickListener, Serializable {

	private List<ServiceBusinessListEntry> businessList;
	private Context context;
	private ListView listView;
	/**
	 * Holds the holder of the row most recently built or bound in getView, not one holder per row.
	 */
	private ViewHolder viewHolder;

	public ShChooseServiceAdapter(Context context, ListView listView,
			List<ServiceBusinessListEntry> businessList) {
		super();
		this.context = context;
		this.listView = listView;
		this.businessList = businessList;
	}

	@Override
	public int getCount() {
		return businessList.size();
	}

	@Override
	public Object getItem(int position) {
		return businessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sh_choose, null);
			viewHolder = new ViewHolder();

			viewHolder.picture = ViewFinder
					.findViewById(convertView, R.id.iv_choose);
			viewHolder.shangmenText = ViewFinder
					.findViewById(convertView, R.id.textview_shangmen);
			viewHolder.titleText = ViewFinder.findViewById(convertView,
					R.id.tv_item_title);
			viewHolder.addressText = ViewFinder.findViewById(convertView,
					R.id.tv_address);
			viewHolder.stars = ViewFinder.findViewById(convertView,
					R.id.item_choose_stars);
			viewHolder.orderCountText = ViewFinder.findViewById(convertView,
					R.id.tv_order);
			viewHolder.orderButton = ViewFinder.findViewById(convertView,
					R.id.button_order);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Stores the row position on the button so the shared click handler can tell which
		// business was chosen.
		viewHolder.orderButton.setTag(position);
		ImageLoader2.withPlaceholder(R.drawable.default_icon_1).display(viewHolder.picture,
				businessList.get(position).getPicurl());
		// The rating string is parsed as an int; a null or non-numeric value throws
		// NumberFormatException before the rest of the row is filled.
		viewHolder.stars.setVisbleStars(Integer.parseInt(businessList
				.get(position).getPingfen()));
		viewHolder.titleText.setText(businessList.get(position).getName());

		viewHolder.addressText.setText(businessList.get(position).getAddress());
		// The booking count from the entry is followed by fixed suffix text.
		viewHolder.orderCountText.setText(businessList.get(position)
				.getFuwunum() + "人已预约");

		viewHolder.orderButton.setOnClickListener(this);

		// "1" and "0" each show the label with its own text; any other value, including null,
		// hides the label, since equals is called on the constant.
		if ("1".equals(businessList.get(position).getIs_shangmen())) {
			viewHolder.shangmenText.setVisibility(View.VISIBLE);
			viewHolder.shangmenText.setText("上门");
		} else if ("0".equals(businessList.get(position).getIs_shangmen())) {
			viewHolder.shangmenText.setVisibility(View.VISIBLE);
			viewHolder.shangmenText.setText("非上门");
		} else {
			viewHolder.shangmenText.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView picture;
		TextView shangmenText;
		TextView titleText;
		TextView addressText;
		StarsView stars;
		TextView orderCountText;
		Button orderButton;
	}

	@Override
	public void onClick(View v) {
		onClickButton(v);
	}

	/**
	 * Does nothing here; a subclass can override it, and v is the order button whose tag holds the
	 * row position.
	 */
	public void onClickButton(View v) {
	}
}
