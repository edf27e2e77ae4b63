/*
 * Binds a list of posts to list rows that show an avatar, name, date, type tag, text and up to
 * eight images. Tapping a row opens the post's detail screen, and a long press asks whether to
 * delete it. The like button opens a small popup with zan, favorite and share. Each server action
 * goes through HttpUtils.post and parses the reply into a MsgEntity. On status "0" it changes the
 * shared posts list, or a post in it, and calls notifyDataSetChanged so the rows redraw.
 * selectedPost is overwritten by every action and holds the post most recently acted on.
 */
package com.lorlatec.adapter;

import static com.lorlatec.entity.UrlData.SERVER_IMAGE_URL;
import static com.lorlatec.entity.UrlData.TIEZI_CONTENT_SHARE_URL;
import static com.lorlatec.entity.UrlData.TIEZI_LIST_DELETE_ITEM_URL;
import static com.lorlatec.entity.UrlData.TIEZI_LIST_ZAN_URL;
import static com.lorlatec.entity.UrlData.TIEZI_SHOUCHANG;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.UserInformationActivity;
import com.lorlatec.app.neighbor.entity.PostEntity;
import com.lorlatec.entity.MsgEntity;
import com.lorlatec.entity.TieziListItemData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ResponseDecoder;
import com.lorlatec.utils.ShareHelper;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.util.Units;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PostListAdapter extends BaseAdapter {

	/**
	 * Holds the most recent delete confirmation dialog. Each long press replaces it.
	 */
	private ConfirmDialog dialog;
	/**
	 * Set by delete, zan, favorite and share to the post they act on. sharePost then reads it for
	 * the image check.
	 */
	private PostEntity selectedPost;

	/**
	 * Opens PostDetailActivity for one item, passing flag "tiezi" and the item's id, the same
	 * extras that the row click in getView sends.
	 */
	class PostDetailClickListener implements OnClickListener {
		TieziListItemData item;

		public PostDetailClickListener(TieziListItemData item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,
					com.lorlatec.app.PostDetailActivity.class);
			Logger.log(item.getNickname() + "--------nickname");
			intent.putExtra("flag", "tiezi");
			intent.putExtra("id", item.getId());
			activity.startActivity(intent);
		}
	}

	/**
	 * Long press asks for confirmation before deleting the post. Returning true consumes the event,
	 * so the row's click does not also fire.
	 */
	class PostLongClickListener implements OnLongClickListener {
		PostEntity post;

		public PostLongClickListener(PostEntity post) {
			this.post = post;
		}

		@Override
		public boolean onLongClick(View v) {
			dialog = new ConfirmDialog(activity);
			dialog.setTitle("提示");
			dialog.setMessage("确定要删除此贴吗？");
			dialog.setButtons(R.string.cancel, R.string.sure,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The right button confirms. Any other button closes the dialog
							// without sending a request.
							if (which == ConfirmDialog.BUTTON_RIGHT) {
								deletePost(post.getId(), post.getType(), post);
							}
						}
					});
			dialog.create().show();
			return true;
		}
	}

	/**
	 * Switches the wrapped TextView between one line and full text on each tap. The state is
	 * tracked in collapsed, which starts as true.
	 */
	class ExpandTextClickListener implements OnClickListener {
		TextView contentText;
		boolean collapsed = true;

		public ExpandTextClickListener(TextView textView) {
			this.contentText = textView;
		}

		@Override
		public void onClick(View v) {
			if (collapsed) {
				collapsed = false;
				// collapsed is false at this point, so this lifts the single-line limit and shows
				// the full text.
				contentText.setSingleLine(collapsed);
			} else {
				contentText.setSingleLine(true);
				collapsed = true;
			}
		}

	}

	class PostTextHolder {
		TextView nameText;
		TextView typeText;
		TextView contentText;
		TextView timeText;
		TextView titleText;
		TextView moreText;
		MyGridView imageGrid;
		LinearLayout likeLayout;
	}

	/**
	 * Caches a row's views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class PostItemHolder {
		ImageView avatarImage;
		CircularImage headPortrait;
		TextView nameText;
		TextView typeText;
		TextView contentText;
		TextView timeText;
		MyGridView imageGrid;
		Button likeButton;
		TextView zanManText;
		TextView zanTotalText;
		LinearLayout zanBg;
	}

	/**
	 * Popup for one post with zan, favorite and share actions. It keeps the row's zan views so
	 * that a successful zan can reveal the zan background without a rebind.
	 */
	class PostActionPopup extends PopupWindow {
		PostEntity post;
		private Activity activity;
		private LinearLayout favoriteLayout;
		private LinearLayout zanLayout;
		private LinearLayout shareLayout;
		private ImageView zanIcon;
		LinearLayout zanBg;
		TextView zanTotalText;
		TextView zanManText;
		private MyPreference preference;
		AnimationDrawable animation = null;
		DisplayImageOptions options;
		private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		final UMSocialService shareService = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		/**
		 * Set when the first image has loaded for sharing, and null otherwise. ShareHelper
		 * receives whatever it holds. A new popup is built on every click, so this starts as null
		 * each time.
		 */
		private Bitmap shareBitmap = null;

		public PostActionPopup(TextView zanTotalText, TextView zanManText,
				LinearLayout linearLayout, PostEntity post, Activity activity,
				int width, int height) {
			super();
			preference = MyPreference.from(activity);
			this.zanTotalText = zanTotalText;
			this.zanManText = zanManText;
			this.zanBg = linearLayout;
			this.activity = activity;
			this.post = post;
			// Being focusable and outside-touchable, with a non-null background, lets a tap
			// outside the popup or the back key dismiss it.
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
			setWidth(width);
			setHeight(height);
			setBackgroundDrawable(new BitmapDrawable());
			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.popupwindow_tiezi_item, null);
			setContentView(contentView);
			favoriteLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_shouchang);
			zanLayout = (LinearLayout) contentView.findViewById(R.id.ll_zan);
			shareLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_fenxian);
			zanIcon = (ImageView) contentView
					.findViewById(R.id.imageView_zan);
			zanLayout.setOnClickListener(actionClickListener);
			favoriteLayout.setOnClickListener(actionClickListener);
			shareLayout.setOnClickListener(actionClickListener);
		}

		private Rect anchorRect = new Rect();
		private final int location[] = new int[2];

		/**
		 * Places the popup to the left of the anchor with a 10 px gap, centred on it vertically.
		 * Example: an anchor with top 400 and height 40, and a popup 100 px tall, gives y = 400 -
		 * (100 - 40) / 2 = 370, so both centres sit at 420.
		 */
		public void showAtAnchor(View anchor) {
			anchor.getLocationOnScreen(location);
			anchorRect.set(location[0], location[1], location[0]
					+ anchor.getWidth(), location[1] + anchor.getHeight());
			int x = location[0] - getWidth() - 10;
			int y = location[1] - (getHeight() - anchor.getHeight()) / 2;
			showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		}

		OnClickListener actionClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Zan sends the request, toggles the icon's frame animation and dismisses the
				// popup after one full cycle. Favorite and share dismiss at once.
				case R.id.ll_zan:
					zanPost(post);
					// The icon's background must be an AnimationDrawable, or this cast throws
					// ClassCastException.
					animation = (AnimationDrawable) zanIcon.getBackground();
					if (animation.isRunning()) {
						animation.stop();
					} else {
						animation.start();
					}
					playZanAnimation();
					break;
				case R.id.ll_shouchang:
					favoritePost(post);
					dismiss();
					break;
				case R.id.ll_fenxian:
					sharePost(post);
					dismiss();
					break;
				default:
					break;
				}
			}
		};

		private void sharePost(final PostEntity post) {
			selectedPost = post;
			// When there is a first image, sharing waits for it to load. If loading fails, it
			// shares without a new bitmap. The return keeps the post from being shared a second
			// time below.
			if (selectedPost.getImg1() != null
					&& !selectedPost.getImg1().equals("")) {
				// loadImage fetches the image in the background and shares once it is done.
				imageLoader.loadImage(SERVER_IMAGE_URL + selectedPost.getImg1(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								shareBitmap = loadedImage;
								shareToPlatforms(post);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								shareToPlatforms(post);
							}
						});
				return;
			}
			shareToPlatforms(post);
		}

		/**
		 * The share text is the title followed by " 详情" and the share link for the post id. The
		 * same link alone is passed as the content argument.
		 */
		private void shareToPlatforms(PostEntity post) {
			String detailStr = " 详情" + TIEZI_CONTENT_SHARE_URL
					+ post.getId();
			String content = UrlData.TIEZI_CONTENT_SHARE_URL
					+ post.getId();
			ShareHelper.shareToAllPlatforms(shareService, activity,
					post.getTitle() + detailStr, "邻里圈", shareBitmap,
					content);
		}

		/**
		 * Sums every frame's duration so the popup closes when one pass of the animation would
		 * end. For example, 5 frames of 100 ms close it after 500 ms. The delay applies even when
		 * the tap has just stopped a running animation.
		 */
		private void playZanAnimation() {
			int duration = 0;
			for (int i = 0; i < animation.getNumberOfFrames(); i++) {
				duration += animation.getDuration(i);
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					dismiss();
				}
			}, duration);
		}

		/**
		 * Sends the user id as "mid" and the post id as "id".
		 */
		private void favoritePost(PostEntity post) {
			selectedPost = post;
			RequestParams params = HttpUtils.createParams(activity);
			params.put("mid", String.valueOf(preference.getUserId()));
			params.put("id", selectedPost.getId());
			HttpUtils.post(activity, TIEZI_SHOUCHANG, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							String result = ResponseDecoder.decode(content);
							try {
								MsgEntity msg = new Gson().fromJson(
										(JsonObject) new JsonParser()
												.parse(result),
										MsgEntity.class);
								// Status "0" triggers nothing extra here. The server message is
								// shown whatever the status, and a reply that fails to decode or
								// parse shows get_data_error instead.
								if (msg.getStatus().equals("0")) {
								}
								ToastUtils.show(activity, msg.getMsg());

							} catch (Exception e) {
								ToastUtils.show(activity,
										R.string.get_data_error);
							}
						}
					});
		}

		/**
		 * On status "0", the local zan count goes up by one and the list is redrawn, without
		 * refetching. A non-numeric zan value or a parse failure shows the generic error instead.
		 */
		private void zanPost(final PostEntity post) {
			selectedPost = post;
			RequestParams params = HttpUtils.createParams(activity);
			// The post id is sent as "qid", together with the user id as "mid" and the post type.
			params.put("qid", selectedPost.getId());
			params.put("mid", String.valueOf(preference.getUserId()));
			params.put("type", selectedPost.getType());
			Logger.log(params.toString());
			HttpUtils.post(activity, TIEZI_LIST_ZAN_URL, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								String result = ResponseDecoder.decode(content);
								MsgEntity msg = new Gson().fromJson(
										(JsonObject) new JsonParser()
												.parse(result),
										MsgEntity.class);
								if (msg.getStatus().equals("0")) {
									zanBg.setVisibility(View.VISIBLE);
									// For example, a zan of "12" becomes "13" on the local post.
									int zanTotal = Integer
											.parseInt(post.getZan()) + 1;
									post.setZan("" + zanTotal);
									notifyDataSetChanged();
								}
								ToastUtils.show(activity, msg.getMsg());

							} catch (Exception e) {
								ToastUtils.show(activity,
										R.string.get_data_error);
							}
						}
					});
		}
	}

	/**
	 * Builds a new PostActionPopup of 195 dp by 35 dp for the row's post on every tap and shows it
	 * beside the tapped button.
	 */
	class PostActionClickListener implements OnClickListener {

		PostEntity post;
		LinearLayout layout;
		TextView zanTotalText;
		TextView zanManText;

		public PostActionClickListener(PostEntity post, LinearLayout layout,
				TextView zanTotalText, TextView zanManText) {
			this.post = post;
			this.layout = layout;
			this.zanTotalText = zanTotalText;
			this.zanManText = zanManText;
		}

		@Override
		public void onClick(View v) {
			PostActionPopup popup = new PostActionPopup(zanTotalText,
					zanManText, layout, post, activity, Units.dpToPx(activity,
							195), Units.dpToPx(activity, 35));
			popup.setAnimationStyle(R.style.cricleBottomAnimation);
			popup.showAtAnchor(v);
		}
	}

	private LayoutInflater inflater;

	/**
	 * The caller's list object itself is kept. addPost, a successful delete and zan count changes
	 * are all visible to the caller.
	 */
	private List<PostEntity> posts;

	private Activity activity;

	private MyPreference preference;

	private String channel;

	private int listType;

	public PostListAdapter(String channel, Activity activity,
			List<PostEntity> posts, int listType) {
		super();
		this.channel = channel;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.posts = posts;
		this.preference = MyPreference.from(activity);
		this.listType = listType;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem and getItemId then return null and 0.
		return posts == null ? 0 : posts.size();
	}

	/**
	 * Appends to the shared list and redraws the rows at once.
	 */
	public void addPost(PostEntity post) {
		posts.add(post);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return posts == null ? null : posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return posts == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before the holder, because every listener set below captures this post.
		final PostEntity post = posts.get(position);
		View view = convertView;
		// This holder is only filled when a row is inflated. For a recycled row it is replaced by
		// the holder in the row's tag.
		PostItemHolder holder = new PostItemHolder();
		if (convertView == null) {
			view = inflater.inflate(R.layout.tiezi_home_list_item, null);
			holder.avatarImage = (ImageView) view
					.findViewById(R.id.tiezi_item_touxiang_iv);
			holder.headPortrait = (CircularImage) view
					.findViewById(R.id.circularImage_headPortrait);
			holder.nameText = (TextView) view
					.findViewById(R.id.tiezi_item_name_tv);
			holder.timeText = (TextView) view
					.findViewById(R.id.tiezi_item_time_tv);
			holder.typeText = (TextView) view
					.findViewById(R.id.tiezi_item_type_tv);
			holder.contentText = (TextView) view
					.findViewById(R.id.tiezi_item_content_tv);
			holder.imageGrid = (MyGridView) view
					.findViewById(R.id.tiezi_item_image_gridview);
			holder.likeButton = (Button) view
					.findViewById(R.id.tiezi_item_dianzan_btn);
			holder.zanManText = (TextView) view.findViewById(R.id.tv_zanMan);
			holder.zanTotalText = (TextView) view
					.findViewById(R.id.tv_zanTotalNum);
			holder.zanBg = (LinearLayout) view.findViewById(R.id.ll_zanBg);
			view.setTag(holder);
		} else {
			holder = (PostItemHolder) view.getTag();
		}
		Logger.log("类型-------------------" + channel);
		// Changes the default time zone for the whole process on every bind, before the date below
		// is formatted: the estate's time, UTC+8 (the id "Etc/GMT-8").
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-8"));
		// The square and the circular avatar views both load the same image: s_comface appended to
		// the server image URL.
		ImageLoader2.instance().display(holder.avatarImage,
				SERVER_IMAGE_URL + post.getS_comface());
		ImageLoader2.instance().display(holder.headPortrait,
				SERVER_IMAGE_URL + post.getS_comface());

		// Listeners are replaced on every bind because the row may be recycled for another post.
		// Each one captures this post and this row's views.
		holder.likeButton.setOnClickListener(new PostActionClickListener(post,
				holder.zanBg, holder.zanTotalText, holder.zanManText));
		// Tapping the zan background switches the zan names text between one line and full text.
		holder.zanBg.setOnClickListener(new ExpandTextClickListener(
				holder.zanManText));
		holder.headPortrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						UserInformationActivity.class);
				intent.putExtra("mid", post.getMid());
				activity.startActivity(intent);
			}
		});
		holder.nameText.setText(post.getNickname());
		// createtime must be a numeric string, or parseLong throws. DateUtils.format receives it
		// with the current time and the pattern "MM-dd".
		holder.timeText.setText(DateUtils.format(
				Long.parseLong(post.getCreatetime()),
				System.currentTimeMillis(), "MM-dd"));
		// The channel "官方" never shows a type tag. Other channels show the tag only for a
		// non-empty type, on a fixed background colour.
		if (channel.equals("官方")) {
			holder.typeText.setVisibility(View.GONE);
		} else {
			if (post.getType().length() > 0) {
				holder.typeText.setVisibility(View.VISIBLE);
				holder.typeText.setText(post.getType());
				holder.typeText.setBackgroundColor(Color.parseColor("#ff5a5f"));
			} else {
				holder.typeText.setVisibility(View.GONE);
			}
		}
		holder.contentText.setText(post.getContent());
		// The grid is shown only when at least one of the eight image fields is set. Tapping a
		// cell opens the viewer at that index of the same list.
		final ArrayList<String> imageUrls = getImageUrls(post);
		if (imageUrls.size() > 0) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			holder.imageGrid.setAdapter(new TieziImageAdapter(imageUrls,
					activity));
			holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					openPhotos(position, imageUrls);
				}
			});
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}

		// A row tap opens the detail screen. The long-press listener set after it consumes the
		// event and asks before deleting.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						com.lorlatec.app.PostDetailActivity.class);
				intent.putExtra("flag", "tiezi");
				intent.putExtra("id", post.getId());
				activity.startActivity(intent);
			}
		});
		view.setOnLongClickListener(new PostLongClickListener(post));

		return view;
	}

	/**
	 * Collects img1 to img8 in order, skipping null and empty fields, and prefixes each with the
	 * server image URL. For example, with only img1 and img3 set the list has two entries, with
	 * img3 at index 1. A null post returns null rather than an empty list.
	 */
	private ArrayList<String> getImageUrls(PostEntity post) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (post == null) {
			imageUrls = null;
		} else {
			if (post.getImg1() != null && !"".equals(post.getImg1())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg1());
			}
			if (post.getImg2() != null && !"".equals(post.getImg2())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg2());
			}
			if (post.getImg3() != null && !"".equals(post.getImg3())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg3());
			}
			if (post.getImg4() != null && !"".equals(post.getImg4())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg4());
			}
			if (post.getImg5() != null && !"".equals(post.getImg5())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg5());
			}
			if (post.getImg6() != null && !"".equals(post.getImg6())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg6());
			}
			if (post.getImg7() != null && !"".equals(post.getImg7())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg7());
			}
			if (post.getImg8() != null && !"".equals(post.getImg8())) {
				imageUrls.add(SERVER_IMAGE_URL + post.getImg8());
			}
		}
		return imageUrls;
	}

	/**
	 * PhotoViewActivity receives the full URL list as "image_urls" and the tapped index as
	 * "image_index".
	 */
	private void openPhotos(int index, ArrayList<String> imageUrls) {
		Intent photosIntent = new Intent(activity, PhotoViewActivity.class);
		photosIntent.putExtra("image_urls", imageUrls);
		photosIntent.putExtra("image_index", index);
		activity.startActivity(photosIntent);
	}

	/**
	 * On status "0", removes the post from the shared list by equals and redraws. The server
	 * message is shown either way.
	 */
	private void deletePost(String id, String type, final PostEntity post) {
		selectedPost = post;
		RequestParams params = HttpUtils.createParams(activity);
		params.put("qid", id);
		params.put("type", type);
		HttpUtils.post(activity, TIEZI_LIST_DELETE_ITEM_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The reply is parsed straight from the response body, while zan and
						// favorite pass theirs through ResponseDecoder first.
						JsonObject jsonObj = (JsonObject) new JsonParser()
								.parse(content);
						MsgEntity msg = new Gson().fromJson(jsonObj,
								MsgEntity.class);
						if (msg.getStatus().equals("0")) {
							posts.remove(post);
							notifyDataSetChanged();
						}
						ToastUtils.show(activity, msg.getMsg());
					}
				});
	}
}
