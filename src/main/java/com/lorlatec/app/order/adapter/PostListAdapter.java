/*
 * Shows a feed of posts, each with the author's avatar, name, title, text and time, a grid of up
 * to eight images, a praise count and up to four praiser avatars. An empty list shows a single
 * placeholder row instead. getCount sets the noData flag that getView then reads, so getView
 * depends on getCount having run first. The adapter is the click listener for each row's avatar,
 * item, review and praise views and for its image grid. A praise tap sends a request, and its
 * response updates the post in place, rebinds the list and reports the position to
 * OnPraiseChangeListener.
 */
package com.lorlatec.app.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.adapter.TieziImageGridAdapter;
import com.lorlatec.adapter.MyGridView;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.PostDetailActivity;
import com.lorlatec.app.TieziReviewActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.neighbor.PersonalIndexActivity;
import com.lorlatec.app.neighbor.entity.CancelPraiseEntity;
import com.lorlatec.app.neighbor.entity.PostEntity;
import com.lorlatec.app.neighbor.entity.PraiseEntity;
import com.lorlatec.app.neighbor.entity.PraiseResponseEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class PostListAdapter extends BaseAdapter implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Created on the first praise request and reused by later ones; shown in onStart and dismissed
	 * in onFinish.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Written by getCount and read by getView to choose between the placeholder row and a post
	 * row.
	 */
	private boolean noData = false;
	private ArrayList<PostEntity> posts;
	private Context context;
	/**
	 * May be null; when set, it is told the position after a successful praise or undo.
	 */
	private OnPraiseChangeListener listener;

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	public PostListAdapter(Context context, ArrayList<PostEntity> posts,
			OnPraiseChangeListener listener) {
		// A null list becomes an empty one, which makes the adapter show the placeholder row.
		if (posts == null) {
			posts = new ArrayList<PostEntity>();
		}
		this.posts = posts;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder can be drawn. For example, 0
		// posts gives a count of 1 with noData true; 5 posts gives 5 with noData false.
		if (posts == null || posts.size() == 0) {
			noData = true;
			return 1;
		}
		noData = false;
		return posts.size();
	}

	public PostEntity getPost(int position) {
		// A blank PostEntity is returned instead of throwing, so getItem(0) works for the
		// placeholder row.
		if (posts == null || posts.size() == 0) {
			return new PostEntity();
		}
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The placeholder row gets id 1; post rows use their position.
		if (posts == null || posts.size() == 0)
			return 1;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The placeholder layout is inflated on every call and is given no tag.
		if (noData) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nodata, null);
			return convertView;
		}
		PostViewHolder holder = null;
		// A recycled view with no tag is a placeholder row, so a new post row is built instead of
		// casting a null tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_neighbor_circle, parent, false);
			holder = new PostViewHolder();
			holder.tvName = findView(convertView, R.id.textView_name);
			holder.tvTitle = findView(convertView, R.id.textView_title);
			holder.tvDetail = findView(convertView, R.id.textView_detail);
			holder.imgHead = findView(convertView, R.id.imageView_head);
			holder.imgHead.setOnClickListener(this);
			holder.tvTime = findView(convertView, R.id.textView_time);
			holder.viewPraise = findView(convertView, R.id.view_praise);
			holder.viewReview = findView(convertView, R.id.view_review);
			holder.viewItem = findView(convertView, R.id.view_item);
			holder.viewPraise.setOnClickListener(this);
			holder.viewReview.setOnClickListener(this);
			holder.viewItem.setOnClickListener(this);
			holder.tvPraise = findView(convertView, R.id.textView_praise);
			holder.gridImages = findView(convertView, R.id.gridView_img);
			holder.gridImages.setOnItemClickListener(this);
			holder.tvPraiseNum = findView(convertView, R.id.textView_praiseNum);
			holder.imgPraise0 = findView(convertView, R.id.imageView_img0);
			holder.imgPraise1 = findView(convertView, R.id.imageView_img1);
			holder.imgPraise2 = findView(convertView, R.id.imageView_img2);
			holder.imgPraise3 = findView(convertView, R.id.imageView_img3);
			holder.imgPraiseIcon = findView(convertView,
					R.id.imageview_parise);

			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}

		try {
			PostEntity post = getPost(position);
			if (post == null) {
				return convertView;
			}
			// onClick reads these tags back: the post for the item, avatar and review views, and
			// the position for the praise view, which praise uses to index posts.
			holder.viewItem.setTag(post);
			holder.viewPraise.setTag(position);
			holder.imgHead.setTag(post);
			holder.viewReview.setTag(post);
			holder.tvName.setText(post.getNickname());
			holder.tvTitle.setText(post.getTitle());
			holder.tvDetail.setText(post.getContent());
			ImageLoader2.withPlaceholder(R.drawable.default_head_circle)
					.display(holder.imgHead, post.getS_comface());
			// createtime must be a numeric string. It is parsed to a long and passed to
			// DateUtils.formatTime with the current time in milliseconds and the pattern "MM-dd
			// HH:mm".
			holder.tvTime.setText(DateUtils.formatTime(
					Long.parseLong(post.getCreatetime()),
					System.currentTimeMillis(), "MM-dd HH:mm"));

			if (holder.viewPraise instanceof LinearLayout) {
				// Only the value "1" selects the praise icon. Any other value clears it.
				if ("1".equals(post.getIsZan())) {
					holder.imgPraiseIcon.setSelected(true);
				} else {
					holder.imgPraiseIcon.setSelected(false);
				}
			}
			// The URL list is also stored on the grid's tag so onItemClick can pass the whole list
			// to the photo viewer.
			ArrayList<String> imgUrls = buildImageUrls(post);
			if (imgUrls.size() > 0) {
				holder.gridImages.setVisibility(View.VISIBLE);
				holder.gridImages.setAdapter(new TieziImageGridAdapter(imgUrls, context));
				holder.gridImages.setTag(imgUrls);
			} else {
				// With no images the grid is hidden, and its tag and adapter keep whatever a
				// previous bind left there.
				holder.gridImages.setVisibility(View.GONE);
			}

			// For example, a count of "12" shows as "(12)".
			holder.tvPraiseNum.setText("(" + post.getZan() + ")");
			// Any exception thrown while binding, such as a createtime that cannot be parsed, is
			// caught, and the row is returned with whatever was bound so far.
			bindPraiseAvatars(post.getZanlist(), holder);
		} catch (Exception e) {

		}
		return convertView;
	}

	private void bindPraiseAvatars(PraiseResponseEntity zans,
			PostViewHolder holder) {
		String status = zans == null ? null : zans.getStatus();
		// All four avatar slots are hidden first, so a recycled row shows none of the previous
		// post's praisers unless this post's list fills them again.
		holder.imgPraise0.setVisibility(View.GONE);
		holder.imgPraise1.setVisibility(View.GONE);
		holder.imgPraise2.setVisibility(View.GONE);
		holder.imgPraise3.setVisibility(View.GONE);
		// Avatars are shown only when the praise list's status is "0".
		if (zans != null && "0".equals(status)) {
			holder.imgPraise0.setVisibility(View.GONE);
			holder.imgPraise1.setVisibility(View.GONE);
			holder.imgPraise2.setVisibility(View.GONE);
			holder.imgPraise3.setVisibility(View.GONE);
			ArrayList<PraiseEntity> praises = zans.getList();
			if (praises == null)
				return;
			// Up to eight entries are walked, but only indexes 0 to 3 have slots, so at most four
			// avatars appear. A null entry leaves its slot hidden.
			int count = praises.size();
			if (count > 8) {
				count = 8;
			}
			for (int i = 0; i < count; i++) {
				PraiseEntity praise = praises.get(i);
				if (praise == null)
					continue;
				switch (i) {
				case 0:
					ImageLoader2.withPlaceholder(R.drawable.default_head_circle)
							.display(holder.imgPraise0, praise.getS_comface());
					holder.imgPraise0.setVisibility(View.VISIBLE);
					break;
				case 1:
					ImageLoader2.withPlaceholder(R.drawable.default_head_circle)
							.display(holder.imgPraise1, praise.getS_comface());
					holder.imgPraise1.setVisibility(View.VISIBLE);
					break;
				case 2:
					ImageLoader2.withPlaceholder(R.drawable.default_head_circle)
							.display(holder.imgPraise2, praise.getS_comface());
					holder.imgPraise2.setVisibility(View.VISIBLE);
					break;
				case 3:
					ImageLoader2.withPlaceholder(R.drawable.default_head_circle)
							.display(holder.imgPraise3, praise.getS_comface());
					holder.imgPraise3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}

	}

	public <V extends View> V findView(View root, int id) {
		// The cast to the caller's type is unchecked, so a wrong view type fails with
		// ClassCastException where the result is assigned.
		return (V) root.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		// Each handled id belongs to a view registered in getView, whose tag was set there.
		switch (v.getId()) {
		case R.id.imageView_head: {
			PostEntity postEntity = (PostEntity) v.getTag();
			if (postEntity == null)
				return;
			// The author's mid and nickname are passed to the personal page. context must be an
			// Activity because startActivityForResult is called on it.
			Intent it = new Intent(context, PersonalIndexActivity.class);
			it.putExtra("mid", postEntity.getMid());
			it.putExtra("nickname", postEntity.getNickname());
			((Activity) context).startActivityForResult(it, StaticData.PRESONAL_CODE);
			break;
		}
		case R.id.view_item:
		case R.id.view_review: {
			PostEntity post = (PostEntity) v.getTag();
			if (post != null) {
				// indexOf matches by equals, so DATA_KEY is -1 if the post is no longer in the
				// list.
				int index = posts.indexOf(post);
				Intent i = new Intent(context, PostDetailActivity.class);
				i.putExtra("flag", "tiezi");
				i.putExtra("id", post.getId());
				i.putExtra("DATA_KEY", index);
				((Activity) context).startActivityForResult(i, 1);
			}
			break;
		}
		case R.id.view_praise:// 点赞通知后台，刷新客户端
			// praise runs only when LoginUtil.needLogin returns false.
			if (!LoginUtil.needLogin(context))
				praise((Integer) v.getTag(), v);
			break;
		default:
			break;
		}
	}

	private void openReviewActivity(View view) {
		// Opens the review screen for the post on the view's tag, with reviewOrReply set to 0 and
		// request code 1.
		PostEntity postEntity = (PostEntity) view.getTag();
		if (postEntity == null)
			return;
		Intent it = new Intent(context, TieziReviewActivity.class);
		it.putExtra("id", postEntity.getId());
		it.putExtra("reviewOrReply", 0);
		((Activity) context).startActivityForResult(it, 1);
	}

	private void praise(final int index, View view) {
		// With no network, a message is shown and no request is sent.
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			ToastUtils.show(context, R.string.tips_new_passwords_net_is_unable);
			return;
		}
		// index comes from the praise view's tag and must still be a valid position in posts.
		final PostEntity post = posts.get(index);
		if (post == null)
			return;
		// The request sends the post id, the current user's mid and the post type. The server's
		// is_zan in the reply decides whether this counts as a praise or an undo.
		RequestParams params = HttpUtils.createParams(context);
		params.put("qid", post.getId());
		params.put("mid", "" + MyPreference.getInstance(context).getMid());
		params.put("type", post.getType());
		HttpUtils.post(context, UrlData.TIEZI_LIST_ZAN_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							CancelPraiseEntity t = CancelPraiseEntity
									.getInstance(content);
							// Only status "0" changes the local post; any other status leaves it
							// as it was and shows no message.
							if (t.getStatus().equals("0")) {
								post.setIsZan(t.getIs_zan());
								ArrayList<PraiseEntity> praises = post
										.getZanlist().getList();
								// Setting the praise list's status to "0" lets bindPraiseAvatars
								// show the updated avatars on the next bind.
								post.getZanlist().setStatus("0");
								if (t.getIs_zan().equals("1")) { // 点赞
									// The count is kept as a string, so it is parsed, incremented
									// and written back: "4" becomes "5". A non-numeric value
									// throws and is handled by the catch below.
									int praiseNum = Integer.valueOf(post
											.getZan()) + 1;
									post.setZan(praiseNum + "");
									PraiseEntity praiseEntity = new PraiseEntity();
									BaseActivity activity = (BaseActivity) context;
									// The new entry takes the current user's head image and
									// nickname from the BaseActivity preference, so context must
									// be a BaseActivity.
									praiseEntity.setS_comface(activity.preference
											.getHeadImage());
									praiseEntity.setNickname(activity.preference.getNickname());
									if (praises == null) {
										praises = new ArrayList<PraiseEntity>();
									}
									if (praises.size() == 0) {
										praises.add(praiseEntity);
										ToastUtils.show(context,
												"\u70b9\u8d5e\u6210\u529f\uff0c\u6570\u91cf+1");
									} else {
										// The new entry goes to the front so it fills the first
										// avatar slot.
										praises.add(0, praiseEntity);
										ToastUtils.show(context,
												"\u70b9\u8d5e\u6210\u529f");
									}
								} else if (t.getIs_zan().equals("0")) {// 取消点赞
									// An undo decrements the same way: "5" becomes "4".
									int praiseNum = Integer.valueOf(post
											.getZan()) - 1;
									post.setZan(praiseNum + "");
									// Unliking removes the first entry with the user's own nickname.
									String myNickname = ((BaseActivity) context).preference.getNickname();
									for (int i = 0; praises != null && i < praises.size(); i++) {
										if (praises.get(i) != null && myNickname != null
												&& myNickname.equals(praises.get(i).getNickname())) {
											praises.remove(i);
											break;
										}
									}
									ToastUtils.show(context,
											"\u53d6\u6d88\u70b9\u8d5e\u6210\u529f");
								}
								// The list, which may be newly created, is written back before the
								// whole list rebinds and the listener is told the position.
								post.getZanlist().setList(praises);
								notifyDataSetChanged();
								if (listener != null)
									listener.onPraiseChanged(index);
							}
						} catch (Exception e) {
							// Any failure while parsing the reply or updating the post shows a
							// failure message and rebinds the list.
							ToastUtils.show(context, "\u64cd\u4f5c\u5931\u8d25");
							notifyDataSetChanged();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null) {
							// Created on the first request only; context must be an Activity for
							// the dialog.
							loadingDialog = new LoadingDialog((Activity) context);
						}
						loadingDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid's tag holds the URL list set in getView. The tapped position indexes into it
		// and is sent as image_index.
		ArrayList<String> imgUrls = (ArrayList<String>) parent.getTag();
		if (imgUrls == null)
			return;
		openPhotoViewer(position, imgUrls);
	}

	private void openPhotoViewer(int position, ArrayList<String> imgUrls) {
		Intent it = new Intent(context, PhotoViewActivity.class);
		it.putExtra("image_urls", imgUrls);
		it.putExtra("image_index", position);
		context.startActivity(it);
	}

	private ArrayList<String> buildImageUrls(PostEntity post) {
		// img1 to img8 are checked in order and null or empty names are skipped, so the list stays
		// dense. With only img2 and img5 set, the list holds SERVER_IMAGE_URL + img2 and
		// SERVER_IMAGE_URL + img5, and tapping the second cell opens index 1.
		ArrayList<String> imgUrls = new ArrayList<String>();
		if (post == null) {
			return null;
		}
		if (post.getImg1() != null && !"".equals(post.getImg1())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg1());
		}
		if (post.getImg2() != null && !"".equals(post.getImg2())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg2());
		}
		if (post.getImg3() != null && !"".equals(post.getImg3())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg3());
		}
		if (post.getImg4() != null && !"".equals(post.getImg4())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg4());
		}
		if (post.getImg5() != null && !"".equals(post.getImg5())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg5());
		}
		if (post.getImg6() != null && !"".equals(post.getImg6())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg6());
		}
		if (post.getImg7() != null && !"".equals(post.getImg7())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg7());
		}
		if (post.getImg8() != null && !"".equals(post.getImg8())) {
			imgUrls.add(UrlData.SERVER_IMAGE_URL + post.getImg8());
		}

		return imgUrls;
	}

	/**
	 * Implemented by the owner to react after a praise or undo has updated the post at the given
	 * position.
	 */
	public interface OnPraiseChangeListener {
		void onPraiseChanged(int position);
	}

	/**
	 * Child views of a post row, looked up once and stored on the row's tag.
	 */
	class PostViewHolder {
		TextView tvName;
		TextView tvTitle;
		TextView tvDetail;
		TextView tvTime;
		CircularImage imgHead;
		TextView tvPraise;
		View viewPraise;
		ImageView imgPraiseIcon;
		ImageView imgExtra;
		View viewReview;
		View viewItem;
		MyGridView gridImages;
		CircularImage imgPraise0;
		CircularImage imgPraise1;
		CircularImage imgPraise2;
		CircularImage imgPraise3;
		TextView tvPraiseNum;
	}
}
