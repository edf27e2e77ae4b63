/*
 * Shows review entries as rows with the reviewer's face, nickname, formatted content and a
 * relative time, and hides the reply button on reviews by the current member. Rows are recycled
 * through a holder kept in each view's tag. The MyPreference instance is fetched once in the
 * constructor and asked for the member id on each bind.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.AllReviewListResponseEntity.NotificationReview;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ContentFormatter;
import com.lorlatec.utils.ImageLoadHelper;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.TimeUtils;

import java.util.ArrayList;

public class ReviewListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NotificationReview> reviews;
	private MyPreference preferences;
	private String sourceId = "";

	public ReviewListAdapter(Context context,
			ArrayList<NotificationReview> reviews,String sourceId) {
		this.context = context;
		this.reviews = reviews;
		this.sourceId = sourceId;
		preferences = MyPreference.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for rows in that case.
		return reviews == null ? 0 : reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews == null ? null : reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_review_list, parent, false);
			holder = new ReviewViewHolder();
			holder.photo = findView(convertView,
					R.id.imageView_dynamicPic);
			holder.nicknameView = findView(convertView,
					R.id.textView_nickname);
			holder.contentView = findView(convertView,
					R.id.textView_reviewContent);
			holder.timeView = findView(convertView,
					R.id.textView_reviewTime);
			holder.reviewButton = findView(convertView, R.id.button_review);
			convertView.setTag(holder);
		} else {
			holder = (ReviewViewHolder) convertView.getTag();
		}
		// A null entry skips binding and leaves whatever a recycled row showed before.
		NotificationReview review = reviews.get(position);
		if (review != null) {
			// The face value gets SERVER_IMAGE_URL prepended before loading.
			ImageLoadHelper.getInstance().displayImage(
					holder.photo,
					UrlData.SERVER_IMAGE_URL
							+ review.getS_comface());
			holder.nicknameView.setText(review.getNickname());
			ContentFormatter builder = new ContentFormatter(context);
			// createtime must be numeric text; it is formatted against the current time, with
			// "MM-dd" as the date pattern.
			String time = TimeUtils.formatRelative(
					Long.valueOf(review.getCreatetime()),
					System.currentTimeMillis(), "MM-dd");
			holder.timeView.setText(time);
			holder.contentView.setText(builder.format(review.getContent()));
			// The numeric member id is turned into text for the match, e.g. mid 42 matches "42",
			// so a review's own author sees no reply button.
			if(review.getMid().equals(""+preferences.getMid())){
				holder.reviewButton.setVisibility(View.GONE);
			}else{
				holder.reviewButton.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View parent, int id) {
		return (V) parent.findViewById(id);
	}

	class ReviewViewHolder {
		public ImageView photo;
		public TextView nicknameView;
		public TextView contentView;
		public TextView timeView;
		public Button reviewButton;
	}

}
