/*
 * Fills a post's picture grid: each position is an image URL, loaded into a cell inflated from
 * tiezi_image_gridview_item. PersonalPostAdapter2 builds one per post from full URLs, and the cell
 * position equals the list index, which that adapter's item click passes on to the photo viewer.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.R;
import com.lorlatec.utils.ImageLoadHelper;

import java.util.ArrayList;

public class TieziImageAdapter extends BaseAdapter {
	
	ArrayList<String> imageUrls;
	LayoutInflater inflater;
	
	public TieziImageAdapter(ArrayList<String> imageUrls,Context context) {
		this.imageUrls = imageUrls;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return getImageUrl(position);
	}

	public String getImageUrl(int position) {
		// No bounds check; positions come from the grid, which keeps them below getCount.
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holer;
		// Inflates only when no recycled cell is offered; the holder in the tag keeps the image
		// view for reuse.
		if (convertView == null) {
			holer = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.tiezi_image_gridview_item,
					parent, false);
			holer.photo = (ImageView) convertView
					.findViewById(R.id.album_image);
			convertView.setTag(holer);
		} else {
			holer = (ImageViewHolder) convertView.getTag();
		}
		String psUrl = getImageUrl(position);
		// No prefix is added here, so the list must hold complete URLs.
		ImageLoadHelper.getInstance().displayImage(holer.photo, psUrl);
		return convertView;
	}

	class ImageViewHolder {
		ImageView photo;
	}

}
