/*
 * Backs a list of clothing types, one row per entry, showing the entry's type name and its count
 * with an "x" prefix. Recycled rows reuse the child views cached in a view holder on the row's
 * tag.
 */
package com.lorlatec.app.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.order.entity.ClothesTypesEntity;

import java.util.ArrayList;

public class ClothesTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ClothesTypesEntity> clothesTypes;

	public ClothesTypeAdapter(Context context,
			ArrayList<ClothesTypesEntity> clothesTypes) {
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (clothesTypes == null) {
			clothesTypes = new ArrayList<ClothesTypesEntity>();
		}
		this.context = context;
		this.clothesTypes = clothesTypes;

	}

	@Override
	public int getCount() {
		return clothesTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return clothesTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself; nothing from the entity is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClothesTypeViewHolder holder = null;
		// A new row is inflated and its two text views are looked up once, then cached on the tag.
		// A recycled row takes the holder back from its tag, so every row handed back must have
		// been built by this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_clothes_type, null);
			holder = new ClothesTypeViewHolder();
			holder.tvTypeName = (TextView) convertView
					.findViewById(R.id.textView_typename);
			holder.tvNum = (TextView) convertView.findViewById(R.id.textView_num);
			convertView.setTag(holder);
		} else {
			holder = (ClothesTypeViewHolder) convertView.getTag();
		}

		ClothesTypesEntity clothesTypesEntity = clothesTypes.get(position);
		holder.tvTypeName.setText(clothesTypesEntity.getTypename());
		// For example, a count of 3 is shown as "x3".
		holder.tvNum.setText("x" + clothesTypesEntity.getNum());
		return convertView;
	}

	class ClothesTypeViewHolder {
		TextView tvTypeName, tvNum;
	}

}
