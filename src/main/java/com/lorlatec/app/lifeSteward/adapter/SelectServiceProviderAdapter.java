/*
 * Binds service provider entries to rows that show a logo, shop name, star rating, company, a
 * verification icon and a recent booking count. Row views are cached in a holder stored as the
 * row's tag. The order button carries its row position as a tag, so a click handler can map a
 * click back to the providers list. This adapter sets no click listener itself.
 */
package com.lorlatec.app.lifeSteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.lifeSteward.entity.SelectServiceProviderEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.widget.ViewFinder;

import java.util.List;

public class SelectServiceProviderAdapter extends BaseAdapter
{
	public static final String TAG = "SelectServiceProviderAdapter";
	private Context context;
	private List<SelectServiceProviderEntity> providers;
	private ListView listView;
	/**
	 * Shared across calls, it refers to whichever row getView bound last.
	 */
	private SelectServiceProviderViewHolder holder;
	private String categoryName;
	
	public SelectServiceProviderAdapter(Context context, ListView listView, List<SelectServiceProviderEntity> providers, String categoryName)
	{
		this.context = context;
		this.listView = listView;
		this.providers = providers;
		this.categoryName = categoryName;
	}
	
	@Override
	public int getCount()
	{
		return providers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return providers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		if (view == null)
		{
			// Inflated without a parent, so the row root's XML layout parameters are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.item_select_service_provider, null);
			holder = new SelectServiceProviderViewHolder();
			holder.logo = (ImageView)ViewFinder.find(view, R.id.imageView_provider_logo);
			holder.name = (TextView)ViewFinder.find(view, R.id.textView_service_provider_name);
			holder.rating = (RatingBar)ViewFinder.find(view, R.id.item_choose_stars);
			holder.company = (TextView)ViewFinder.find(view, R.id.textView_provider_company);
			holder.authIcon = (ImageView)ViewFinder.find(view, R.id.iv_auth);
			holder.serviceTimes = (TextView)ViewFinder.find(view, R.id.textView_total_service_times);
			holder.orderButton = (Button)ViewFinder.find(view, R.id.button_order);
			view.setTag(holder);
		}
		else
		{
			holder = (SelectServiceProviderViewHolder)view.getTag();
		}

		// Set on every bind, not only on inflation, because a recycled row's button would
		// otherwise keep the position of its earlier row.
		holder.orderButton.setTag(position);
		
		// The entity's image path is appended to the server base URL, and the placeholder shows
		// until the image loads.
		ImageLoader2.withPlaceholder(R.drawable.default_icon_1).display(holder.logo, UrlData.SERVER_IMAGE_URL + providers.get(position).getImg());
		holder.name.setText(providers.get(position).getShopname());
		holder.rating.setRating(providers.get(position).getStar());
		holder.company.setText(providers.get(position).getFuwushang());
		//is auth
		if (providers.get(position).getAuth().equals("1")) {
			// Only the exact string "1" shows the icon. Every other value hides it, which also
			// clears an icon left visible on a recycled row.
			holder.authIcon.setVisibility(View.VISIBLE);
		} else {
			holder.authIcon.setVisibility(View.GONE);
		}
		// The count is appended as-is after a fixed label.
		holder.serviceTimes.setText("最近30天预约：" + providers.get(position).getNum());

		return view;
	}
	
	class SelectServiceProviderViewHolder
	{
		ImageView logo, authIcon;
		TextView name, serviceTimes, company;
		RatingBar rating;
		Button orderButton;
	}

}
