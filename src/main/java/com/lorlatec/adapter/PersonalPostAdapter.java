/*
 * Lists one user's posts in item_personal_index rows, all showing the same nickname and head URL,
 * and handles taps on rows, praise areas, delete icons and image grids. getView stores the post,
 * or for the praise area the row index, as view tags, and onClick reads them back to open the
 * detail screen, toggle praise or delete. Praise and delete requests go to the server through
 * HttpUtils. On status "0" their handlers change the shared posts list or the tapped post in
 * place, set PersonalIndexActivity.dataChanged and call notifyDataSetChanged to redraw. Taps on a
 * grid image pass that grid's URL list to PhotoViewActivity.
 */
package com.lorlatec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.PostDetailActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.neighbor.PersonalIndexActivity;
import com.lorlatec.app.neighbor.entity.CancelPraiseEntity;
import com.lorlatec.app.neighbor.entity.IndexPostEntity;
import com.lorlatec.app.neighbor.entity.PraiseEntity;
import com.lorlatec.app.neighbor.entity.PraiseResponseEntity;
import com.lorlatec.entity.MsgEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class PersonalPostAdapter extends BaseAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Never null after construction, and held by reference, so a successful delete also removes
	 * the post from the caller's list.
	 */
	private ArrayList<IndexPostEntity> posts;
	private ArrayList<PraiseEntity> praiseList;
	private Context context;
	private String headUrl;
	private String nickname;
	/**
	 * One loader, with a circular default head, draws both the author head and the up to four
	 * praiser heads.
	 */
	public ImageLoader2 headImageLoader;
	/**
	 * Created the first time a delete starts and reused by later deletes.
	 */
	private LoadingDialog progressDialog;
	private PostListHost postListHost;
	private ListView listView;
	/**
	 * 1 shows the delete icon and 2 hides it; any other value leaves the layout's own visibility.
	 */
	private int displayMode = 0;
	private Callback2 listener;
	/**
	 * A TextView owned elsewhere whose text is parsed as an integer and lowered by one after each
	 * successful delete.
	 */
	private TextView praiseCountView;


	public Object getItem(int paramInt) {
		return getPost(paramInt);
	}

	public PersonalPostAdapter(Context context,
			ArrayList<IndexPostEntity> posts, String headUrl, String nickname,
			int displayMode, Callback2 listener, TextView praiseCountView) {
		// A null list becomes an empty one, so getCount and getPost can use posts without null
		// checks.
		this.posts = posts == null ? new ArrayList<IndexPostEntity>() : posts;
		this.context = context;
		this.headUrl = headUrl;
		this.nickname = nickname;
		headImageLoader = ImageLoader2.create(R.drawable.default_head_circle);
		this.displayMode = displayMode;
		this.listener = listener;
		this.praiseCountView = praiseCountView;

	}

	/**
	 * Applies from the next getView; it does not redraw by itself, so call notifyDataSetChanged
	 * afterwards.
	 */
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getCount() {
		return posts.size();
	}

	public IndexPostEntity getPost(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..getCount()-1.
		return posts.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		View view = null;
		PostViewHolder viewHolder = null;
		// 如果缓存不存在
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_personal_index, parent, false);
			viewHolder = new PostViewHolder();
			// 获取组件
			viewHolder.nameView = findView(view, R.id.textView_name);
			viewHolder.titleView = findView(view, R.id.textView_title);
			viewHolder.detailView = findView(view, R.id.textView_detail);
			viewHolder.headView = findView(view, R.id.imageView_head);
			// Listeners are attached once per inflated row because they are the adapter itself;
			// per-row data travels through the tags set on each bind.
			viewHolder.headView.setOnClickListener(this);
			viewHolder.timeView = findView(view, R.id.textView_time);
			viewHolder.praiseView = findView(view, R.id.view_praise);
			viewHolder.itemView = findView(view, R.id.view_item);
			viewHolder.praiseView.setOnClickListener(this);
			viewHolder.itemView.setOnClickListener(this);
			viewHolder.praiseButton = findView(view, R.id.textView_praise);
			viewHolder.imageGrid = findView(view, R.id.gridView_img);
			viewHolder.imageGrid.setOnItemClickListener(this);
			viewHolder.praiseNumView = findView(view,
					R.id.textView_praiseNum);
			viewHolder.deleteView = findView(view, R.id.imageView_delete);
			// Read only at inflation, which is enough because displayMode never changes after
			// construction.
			switch (displayMode) {
			case 1:
				viewHolder.deleteView.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.deleteView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			viewHolder.listView = findView(view,
					R.id.refreshView_personal_gentie_list);
			viewHolder.praiseHead0 = findView(view, R.id.imageView_img0);
			viewHolder.praiseHead1 = findView(view, R.id.imageView_img1);
			viewHolder.praiseHead2 = findView(view, R.id.imageView_img2);
			viewHolder.praiseHead3 = findView(view, R.id.imageView_img3);
			// 缓存暂时存放对象
			view.setTag(viewHolder);
		}
		// 如果缓存存在
		else {
			view = convertView;
			// 获取缓存
			viewHolder = (PostViewHolder) view.getTag();
		}
		// 获取对应数据
		try {
			IndexPostEntity post = (IndexPostEntity) getPost(index);
			if (post != null) {
				viewHolder.itemView.setTag(post);
				// The praise area carries the index rather than the post because togglePraise
				// looks the post up with posts.get(index).
				viewHolder.praiseView.setTag(Integer.valueOf(index));
				viewHolder.headView.setTag(post);
				viewHolder.deleteView.setOnClickListener(this);
				viewHolder.deleteView.setTag(post);
				viewHolder.nameView.setText(nickname);
				viewHolder.titleView.setText(post.getTitle());
				viewHolder.detailView.setText(post.getContent());
				// Every row shows the same headUrl because all posts belong to one user.
				headImageLoader.display(viewHolder.headView, headUrl);
				// cmttime must be a decimal millisecond string; null or non-numeric text throws
				// NumberFormatException, caught below, and the rest of the row keeps its recycled
				// contents.
				String timeInfo = DateUtils.formatTime(Long.valueOf(post.getCmttime()));
				viewHolder.timeView.setText(timeInfo);
				ArrayList<String> images = collectImageUrls(post);
				// 加载图片
				if (images.size() > 0) {
					viewHolder.imageGrid.setVisibility(View.VISIBLE);
					// A new image adapter is made on each bind, and the URL list is also kept as
					// the grid's tag so onItemClick can hand it to the photo viewer.
					viewHolder.imageGrid.setAdapter(new TieziImageAdapter(images,
							context));
					viewHolder.imageGrid.setTag(images);
				} else {
					viewHolder.imageGrid.setVisibility(View.GONE);
				}

				// 点赞数量
				viewHolder.praiseNumView.setText("(" + post.getZan() + ")");
				// Only "1" marks the praise button as selected; any other value, null included,
				// clears it.
				if ("1".equals(post.getIsZan())) {
					viewHolder.praiseButton.setSelected(true);

				} else {
					viewHolder.praiseButton.setSelected(false);
				}
				bindPraises(post.getZanlist(), viewHolder);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 返回当前要显示的View
		return view;

	}

	/**
	 * All four head slots are hidden first, then, when the status is "0" and the list is present,
	 * the first four non-null entries are shown in order. Example: 6 praises fill slots 0 to 3; 2
	 * praises fill slots 0 and 1 and leave 2 and 3 hidden. A null entry leaves its slot hidden.
	 */
	private void bindPraises(PraiseResponseEntity response,
			PostViewHolder viewHolder) {
		if (response == null || response.getList() == null
				|| response.getList().size() == 0
				|| !"0".equals(response.getStatus())) {
			viewHolder.praiseHead0.setVisibility(View.GONE);
			viewHolder.praiseHead1.setVisibility(View.GONE);
			viewHolder.praiseHead2.setVisibility(View.GONE);
			viewHolder.praiseHead3.setVisibility(View.GONE);
		}
		if (response != null && response.getList() != null
				&& "0".equals(response.getStatus())) {
			viewHolder.praiseHead0.setVisibility(View.GONE);
			viewHolder.praiseHead1.setVisibility(View.GONE);
			viewHolder.praiseHead2.setVisibility(View.GONE);
			viewHolder.praiseHead3.setVisibility(View.GONE);
			ArrayList<PraiseEntity> praises = response.getList();
			int lenth = praises.size();
			if (lenth > 4) {
				lenth = 4;
			}
			for (int i = 0; i < lenth; i++) {
				PraiseEntity t = praises.get(i);
				if (t != null) {
					switch (i) {
					case 0:
						headImageLoader.display(viewHolder.praiseHead0,
								t.getS_comface());
						viewHolder.praiseHead0.setVisibility(View.VISIBLE);
						break;
					case 1:
						headImageLoader.display(viewHolder.praiseHead1,
								t.getS_comface());
						viewHolder.praiseHead1.setVisibility(View.VISIBLE);
						break;
					case 2:
						headImageLoader.display(viewHolder.praiseHead2,
								t.getS_comface());
						viewHolder.praiseHead2.setVisibility(View.VISIBLE);
						break;
					case 3:
						headImageLoader.display(viewHolder.praiseHead3,
								t.getS_comface());
						viewHolder.praiseHead3.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
	}

	// 根据id查找组件
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View view, int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment, not here.
		return (V) view.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Three kinds of view share this listener; the tag holds a post for the row and the delete
		// icon, and an Integer index for the praise area.
		switch (v.getId()) {
		case R.id.view_item:
			IndexPostEntity post = (IndexPostEntity) v.getTag();
			if (post != null) {
				intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("flag", "tiezi");
				intent.putExtra("id", post.getId());
				context.startActivity(intent);
			}
			break;
		case R.id.view_praise:
			// When needLogin returns true, the tap ends here and no request is sent.
			if (LoginUtil.needLogin(context)) {
				return;
			}
			// Reads back the index that getView stored as an Integer on the praise area.
			int index = (Integer) v.getTag();
			togglePraise(index, v);
			break;
		case R.id.imageView_delete:
			// The delete icon's tag is the post itself, so its id and type are sent and the same
			// object can be removed on success.
			IndexPostEntity posts = (IndexPostEntity) v.getTag();
			deletePost(posts.getId(), posts.getType(), posts);

			break;
		}
	}

	/**
	 * Sends qid and type. On status "0" it drops the post locally, sets PersonalIndexActivity.dataChanged
	 * and lowers the number in praiseCountView. The server message is toasted either way. context
	 * must be an Activity, and a PersonalIndexActivity for the success path.
	 */
	private void deletePost(String id, String type, final IndexPostEntity post) {
		RequestParams params = HttpUtils.createParams(context);
		params.put("qid", id);
		params.put("type", type);
		HttpUtils.send(context, UrlData.TIEZI_LIST_DELETE_ITEM_URL,
				params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// 展示spin
				if (progressDialog == null) {
					// The cast requires context to be an Activity, or the request throws
					// ClassCastException as it starts.
					progressDialog = new LoadingDialog(
							(Activity) context);
				}
				progressDialog.show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// 判断返回状态
					Gson gson = new Gson();
					MsgEntity entity = gson.fromJson(
							(JsonObject) new JsonParser().parse(t),
							MsgEntity.class);
					// Only status "0" changes local state; the server message is shown whatever
					// the status is.
					if(entity.getStatus().equals("0")){
						((PersonalIndexActivity)context).dataChanged = true;
						// remove(Object) removes the first matching post from the list shared with
						// the caller.
						posts.remove(post);
						// 刷新显示
						PersonalPostAdapter.this.notifyDataSetChanged();
						// Example: text "5" becomes "4"; at "0" it stays "0". Text that is not a
						// plain integer string throws and leads to the "操作失败" toast.
						int k = Integer.parseInt((String) praiseCountView.getText());
						if(k!=0){
							k = k-1;
							praiseCountView.setText(""+k);
							}
						}
					ToastUtils.show(context,entity.getMsg());
				}catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(context, "操作失败");
	            }
			}
		});
	}

	/**
	 * The server decides the new state. is_zan "1" raises the count and puts the current user's
	 * head first; "0" lowers the count and drops the user's own praise entry. context must be both a
	 * BaseActivity and a PersonalIndexActivity. Example: zan "3" becomes "4" on a praise.
	 */
	private void togglePraise(final int index, final View v) {

		// The post at the tapped index is captured now, before the request is sent.
		IndexPostEntity resultBean = posts.get(index);
		if (resultBean != null) {
			final IndexPostEntity tappedPost = resultBean;
			RequestParams params = HttpUtils.createParams(context);
			params.put("qid", resultBean.getId());
			// The member id is sent as a string built from the value stored in MyPreference.
			params.put("mid", "" + MyPreference.getInstance(context).getMemberId());
			params.put("type", resultBean.getType());
			HttpUtils.send(context, UrlData.TIEZI_LIST_ZAN_URL,
					params, new AsyncHttpResponseHandler() {
						// Each praise request makes its own dialog, whereas delete requests share
						// progressDialog.
						private LoadingDialog dialog;

						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								// 判断返回状态
								CancelPraiseEntity data = CancelPraiseEntity
										.getInstance(t);
								// Any status other than "0" changes nothing and shows no toast.
								if ("0".equals(data.getStatus())) {
									((PersonalIndexActivity)context).dataChanged = true;
									// The post captured at tap time is used, so rows moved by a
									// delete do not matter.
									IndexPostEntity resultBean = tappedPost;
									resultBean.setIsZan(data.getIs_zan());
									PraiseResponseEntity zan =resultBean.getZanlist();
									ArrayList<PraiseEntity> list = resultBean
											.getZanlist().getList();
									// Setting the status to "0" makes bindPraises draw the heads
									// even if the list it came with had another status.
									resultBean.getZanlist().setStatus("0");
									if (data.getIs_zan().equals("1")) {
										int zan0 = Integer.valueOf(
												resultBean
														.getZan())
										.intValue();
										zan0++;
										resultBean.setZan(zan0
												+ "");
										PraiseEntity t2 = new PraiseEntity();
										String userPic = ((BaseActivity)context).userPreference.getUserHead();
										String userNickName = ((BaseActivity)context).userPreference.getUserNickname();
										t2.setS_comface(userPic);
										t2.setNickname(userNickName);
										// A missing list is created here and attached to the post
										// through setList further down.
										if (list == null) {
											list = new ArrayList<PraiseEntity>();
										}
										// Both branches put the new entry at index 0, so
										// bindPraises shows the current user in head slot 0.
										if (list.size() == 0) {
											list.add(t2);
										} else {
											list.add(0, t2);
										}
										ToastUtils.show(context, "点赞成功，数量+1");
									} else if (data.getIs_zan()
											.equals("0")) {
										int zan0 = Integer.valueOf(
												resultBean
														.getZan())
										.intValue();
										zan0--;
										resultBean.setZan(zan0
												+ "");
										String myNickname = ((BaseActivity)context).userPreference.getUserNickname();
										// Entries are matched by nickname, and only the first
										// match is removed.
										for (int i = 0; list != null && i < list.size(); i++) {
											if (list.get(i) != null && myNickname != null
													&& myNickname.equals(list.get(i).getNickname())) {
												list.remove(i);
												break;
											}
										}
										ToastUtils.show(context, "取消点赞成功");
									}
									// Needed so a list created above becomes part of the post; for
									// an existing list it reassigns the same object.
									zan.setList(list);
									PersonalPostAdapter.this.notifyDataSetChanged();
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.show(context, "操作失败");
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							if (dialog == null) {
								dialog = new LoadingDialog(
										(Activity) context);
							}
							dialog.show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View y, int position, long id) {
		// The parent is the grid whose tag getView set to its URL list, and position is the tapped
		// image's index in that list.
		ArrayList<String> images = (ArrayList<String>) parent.getTag();
		if (images != null) {
			openPhotoView(position, images);
		}
	}

	private void openPhotoView(int index, ArrayList<String> images) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		// PhotoViewActivity receives the full URL list under "image_urls" and the tapped position
		// under "image_index".
		intent.putExtra("image_urls", images);
		intent.putExtra("image_index", index);
		context.startActivity(intent);
	}



	private ArrayList<String> getImageUrls() {
		return getImageUrls();
	}

	/**
	 * Checks img1 to img8 in order, skips null or empty values and prefixes the rest with the
	 * server image base URL. Example: img1 "a.jpg", img2 "", img3 "b.jpg" gives two URLs, so grid
	 * position 1 opens img3. A null post returns null instead of an empty list.
	 */
	private ArrayList<String> collectImageUrls(IndexPostEntity data) {
		ArrayList<String> images = new ArrayList<String>();
		if (data == null) {
			return null;
		}
		if (data.getImg1() != null && !"".equals(data.getImg1())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg1());
		}
		if (data.getImg2() != null && !"".equals(data.getImg2())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg2());
		}
		if (data.getImg3() != null && !"".equals(data.getImg3())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg3());
		}
		if (data.getImg4() != null && !"".equals(data.getImg4())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg4());
		}
		if (data.getImg5() != null && !"".equals(data.getImg5())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg5());
		}
		if (data.getImg6() != null && !"".equals(data.getImg6())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg6());
		}
		if (data.getImg7() != null && !"".equals(data.getImg7())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg7());
		}
		if (data.getImg8() != null && !"".equals(data.getImg8())) {
			images.add(UrlData.SERVER_IMAGE_URL
					+ data.getImg8());
		}
		return images;
	}

	/**
	 * Filled once per inflated row and kept as that row's tag; the four praiseHead slots match the
	 * at most four heads drawn by bindPraises.
	 */
	class PostViewHolder {
		TextView nameView;
		TextView titleView;
		TextView detailView;
		CircularImage headView;
		TextView timeView;
		View praiseView;
		TextView praiseButton;
		View itemView;
		MyGridView imageGrid;
		TextView praiseNumView;
		ListView listView;
		CircularImage praiseHead0;
		CircularImage praiseHead1;
		CircularImage praiseHead2;
		CircularImage praiseHead3;
		ImageView deleteView;
	}

	/**
	 * The constructor takes an implementation and keeps it in listener.
	 */
	public interface Callback2{
		void onDone();
	}

}
