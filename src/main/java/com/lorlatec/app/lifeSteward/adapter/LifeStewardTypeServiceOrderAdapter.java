/*
 * Binds a list of LifeStewardTypeEntity items to rows that each show a remote icon, a name and a
 * checkbox, and keeps each row's tick in checkedStates keyed by row position rather than in the
 * views. setAllChecked always forces the row at selectedPosition to ticked, and both the
 * constructor and addEntity call it, so earlier ticks are reset. getView writes the map back into
 * the checkbox on every bind, and the checkbox listener writes user changes into the map.
 * removeItem shifts the keys so they still match positions after a row is deleted.
 */
package com.lorlatec.app.lifeSteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.lifeSteward.entity.LifeStewardTypeEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeStewardTypeServiceOrderAdapter extends BaseAdapter
{
	private Context context = null;
	private List<LifeStewardTypeEntity> lifeStewardTypes = null;
	private int selectedPosition = 0;
	/**
	 * Keyed by row index. A key that is still missing when a row is bound is filled with false by
	 * getView.
	 */
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public LifeStewardTypeServiceOrderAdapter(Context context, List<LifeStewardTypeEntity> lifeStewardTypes, int position)
	{
		this.lifeStewardTypes = lifeStewardTypes;
		this.context = context;
		
		selectedPosition = position;
		
		// Seeds an entry for every existing row, with only the row at position ticked.
		setAllChecked(false);
	}
	
	// 选中位置始终为选中状态，其余位置设为 isChecked
	public void setAllChecked(boolean isChecked)
	{
		// Loops over the list's current size, so it needs calling again after the list changes
		// length. selectedPosition itself is never moved by addEntity or removeItem.
		for (int i = 0; i < lifeStewardTypes.size(); i++)
		{
			if (i == selectedPosition)
			{
				checkedStates.put(i, true);
			}
			else
			{
				checkedStates.put(i, isChecked);
			}
		}
	}
	
	@Override
	public int getCount()
	{
		return lifeStewardTypes == null ? 0 : lifeStewardTypes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lifeStewardTypes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewGroup layout = null;
		LifeStewardTypeViewHolder viewHolder;

		if (convertView == null)
		{
			layout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.item_lifesteward_type_service_order, parent, false);
		}
		else
		{
			layout = (ViewGroup)convertView;
		}

		LifeStewardTypeEntity entity = lifeStewardTypes.get(position);
		
		// 设置类型图标
		ImageView imageView = (ImageView)layout.findViewById(R.id.imageView_type_service_order);
		ImageLoader2.getInstance().display(imageView, UrlData.SERVER_IMAGE_URL + entity.getPicurl());

		TextView textView = (TextView)layout.findViewById(R.id.textView_type_service_order);
		textView.setText(entity.getName());

		CheckBox checkBox = (CheckBox)layout.findViewById(R.id.checkBox_type_service_order);
		// The listener is set before setChecked, so the bind below writes the same value back
		// through it. A recycled checkbox gets a fresh listener for its new position.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				checkedStates.put(position, isChecked);
			}
		});
		checkBox.setVisibility(View.VISIBLE);
		if (checkedStates.get(position) == null)
		{
			checkedStates.put(position, false);
		}

		checkBox.setChecked(checkedStates.get(position));

		viewHolder = new LifeStewardTypeViewHolder();
		viewHolder.checkBox = checkBox;
		viewHolder.title = textView;

		layout.setTag(viewHolder);
		return layout;
	}
	
	public void addEntity(LifeStewardTypeEntity entity)
	{
		// Inserting at the head shifts every row down by one. The rebuild below then clears all
		// ticks except the one at selectedPosition.
		lifeStewardTypes.add(0, entity);
		
		setAllChecked(false);
	}
	
	public void removeItem(int position)
	{
		lifeStewardTypes.remove(position);

		// Move the tick states of the following rows down by one position.
		int size = lifeStewardTypes.size();
		// Example: rows 0 to 3 ticked T,F,T,F and removing 1 leaves size 3. Index 1 takes the
		// value of 2 and index 2 takes the value of 3, giving T,T,F, and key 3 is dropped.
		for (int i = position; i < size; i++)
		{
			Boolean next = checkedStates.get(i + 1);
			if (next == null)
			{
				checkedStates.remove(i);
			}
			else
			{
				checkedStates.put(i, next);
			}
		}
		checkedStates.remove(size);
	}

	/**
	 * Returns the live map, so changes made through it change what getView shows.
	 */
	public Map<Integer, Boolean> getCheckedStates()
	{
		return checkedStates;
	}
	
	public List<LifeStewardTypeEntity> getEntities()
	{
		return lifeStewardTypes;
	}

	/**
	 * 类型列表项视图
	 */
	public static class LifeStewardTypeViewHolder
	{
		public TextView title = null;
		public CheckBox checkBox = null;
		public Object extra = null;
	}
}
