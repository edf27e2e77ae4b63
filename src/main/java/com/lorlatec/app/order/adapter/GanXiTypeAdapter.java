/*
 * Builds one row per GanXiTypeEntity, showing its name, its item count with the "件" suffix and a
 * nested list of its clothes drawn by ClothesTypeAdapter. After each nested adapter is attached,
 * setListViewHeight sets the nested list's height by hand from an estimated per-row height.
 * dipToPx converts that estimate to pixels.
 */
package com.lorlatec.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.order.entity.GanXiTypeEntity;

import java.util.ArrayList;

public class GanXiTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GanXiTypeEntity> ganXiTypes;

	public GanXiTypeAdapter(Context context,
			ArrayList<GanXiTypeEntity> ganXiTypes) {
		// A null list is replaced by an empty one, so the outer list shows no rows.
		if (ganXiTypes == null) {
			ganXiTypes = new ArrayList<GanXiTypeEntity>();
		}
		this.context = context;
		this.ganXiTypes = ganXiTypes;

	}

	@Override
	public int getCount() {
		return ganXiTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return ganXiTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GanXiTypeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ganxi_type, null);
			holder = new GanXiTypeViewHolder();
			holder.tvTypeName = (TextView) convertView
					.findViewById(R.id.textView_typename);
			holder.tvNum = (TextView) convertView.findViewById(R.id.textView_num);
			holder.listClothes = (ListView) convertView.findViewById(R.id.listView_clothes);
			convertView.setTag(holder);
		} else {
			holder = (GanXiTypeViewHolder) convertView.getTag();
		}

		GanXiTypeEntity ty = ganXiTypes.get(position);
		holder.tvTypeName.setText(ty.getTypename());
		// The count is the size of the entity's clothes list, so getTypes must not return null
		// here.
		holder.tvNum.setText(ty.getTypes().size() + "件");
		// A new nested adapter is built on every bind, recycled rows included, so the nested list
		// always shows this position's clothes. The height is set after setAdapter because
		// setListViewHeight reads the adapter's count.
		ClothesTypeAdapter cAdapter=new ClothesTypeAdapter(context, ty.getTypes());
		holder.listClothes.setAdapter(cAdapter);
		setListViewHeight(holder.listClothes);

		return convertView;
	}

	public int dipToPx(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. At density 2.0, 80 dip gives (int)(160 + 0.5) = 160; at
		// density 1.5 it gives (int)(120 + 0.5) = 120.
		return (int) (dip * scale + 0.5f);
	}

	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is no row count, so the height is left as it is.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each nested row counts as 80 dip plus one divider, whatever its real height.
			totalHeight += dipToPx(context, 80)
					+ listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The total is halved and 50 px is added. At density 2.0, with a 1 px divider and 3 rows:
		// 3 × (160 + 1) = 483, then 483 / 2 + 50 = 241 + 50 = 291 px.
		params.height = (totalHeight / 2) + 50;
		listView.setLayoutParams(params);
	}

	class GanXiTypeViewHolder {
		TextView tvTypeName, tvNum;
		ListView listClothes;
	}

}
