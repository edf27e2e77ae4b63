package com.lorlatec.device.bloodpressure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.device.bloodpressure.entity.BPDataEntity;

import java.util.ArrayList;

/**
 * Rows of blood pressure records: time, systolic/diastolic and pulse. It shows the list it was
 * given, so the owner changes that list in place and calls notifyDataSetChanged.
 */
public class BPDataAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<BPDataEntity> dataList;

	public BPDataAdapter(Activity activity, ArrayList<BPDataEntity> dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public BPDataEntity getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity != null ? activity : parent.getContext())
					.inflate(R.layout.item_bp_data, parent, false);
			holder = new ViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.textView_bp_item_time);
			holder.pressureText = (TextView) convertView.findViewById(R.id.textView_bp_item_pressure);
			holder.pulseText = (TextView) convertView.findViewById(R.id.textView_bp_item_pulse);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BPDataEntity entity = getItem(position);
		holder.timeText.setText(entity.getBlood_time());
		holder.pressureText.setText(parent.getContext().getString(R.string.health_bp_item_pressure,
				entity.getSbp(), entity.getDbp()));
		holder.pulseText.setText(parent.getContext().getString(R.string.health_bp_item_pulse, entity.getPulse()));
		return convertView;
	}

	private static class ViewHolder {
		TextView timeText;
		TextView pressureText;
		TextView pulseText;
	}
}
