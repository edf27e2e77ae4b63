/*
 * Shows new-order messages as rows of an avatar, message text and formatted creation time. Each
 * row's view holder is reused through the view tag, and the holder field only refers to the row
 * currently being bound.
 */
package com.lorlatec.app.lifeSteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.mine.entity.NewOrderMessageEntity;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.widget.ViewFinder;

import java.util.List;

public class NewOrderMessageAdapter extends BaseAdapter
{
	public static final String TAG = "NewOrderMessageAdapter";
	private List<NewOrderMessageEntity> messages;
	private Context context;
	private ListView listView;
	private NewOrderMessageViewHolder holder;
	
	public NewOrderMessageAdapter(Context context, ListView listView, List<NewOrderMessageEntity> messages)
	{
		this.context = context;
		this.listView = listView;
		this.messages = messages;
	}
	
	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id does not stay with its message when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			// Inflated with a null parent, so the layout parameters on the row's XML root are not
			// applied.
			view = LayoutInflater.from(context).inflate(R.layout.item_new_order_message, null);
			holder = new NewOrderMessageViewHolder();
			holder.logo = (ImageView)ViewFinder.find(view, R.id.imageViewLogo);
			holder.message = (TextView)ViewFinder.find(view, R.id.textViewMessage);
			holder.time = (TextView)ViewFinder.find(view, R.id.textViewTime);
			view.setTag(holder);
		}
		else
		{
			holder = (NewOrderMessageViewHolder)view.getTag();
		}

		// createtime must be a decimal number string. A parse failure is only logged, and the
		// time text is left empty.
		try
		{
			// The avatar and message are set before the time, so a parse failure still leaves them
			// shown. An exception from either of these two calls also lands in the catch and
			// blanks the time.
			ImageLoader2.withPlaceholder(R.drawable.default_head_circle).display(holder.logo, messages.get(position).getPic());
			holder.message.setText(messages.get(position).getMessage());
			holder.time.setText(DateUtils.formatTime(Long.parseLong(messages.get(position).getCreatetime())));
		}
		catch (Exception e)
		{
			holder.time.setText("");
			e.printStackTrace();
		}

		return view;
	}
	
	class NewOrderMessageViewHolder
	{
		ImageView logo;
		TextView message, time;
	}
}
