/*
 * Binds one user's posts to list rows. Every row shows the nickname and head image held by the
 * adapter, plus the post's title, content, time, a grid of up to eight pictures and up to four
 * praiser faces. getView recycles rows through a holder and puts the post or its position in view
 * tags, which the click handlers read back to open details, delete or toggle praise. Delete and
 * praise call HttpHelper and, on status "0", change the shared list or post, set the host's
 * dataChanged flag and redraw. Handlers cast the context to Activity, BaseActivity and
 * PersonalIndexActivity, so it must be all three.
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
import com.lorlatec.utils.ActionGuard;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.HttpHelper;
import com.lorlatec.utils.ImageLoadHelper;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.TimeUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Acts as the one click listener for each row's head, item, praise and delete views and as item
 * listener for every image grid, so the handlers tell sources apart by view id.
 */
public class PersonalPostAdapter2 extends BaseAdapter implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ArrayList<PraiseEntity> praiseList;
	private ArrayList<IndexPostEntity> posts;
	public ImageLoadHelper imageLoader;
	/**
	 * Shared by all rows rather than read from each post.
	 */
	private String headUrl,nickname;
	private Context context;
	private ListView listView;
	private TextView praiseCountView;
	private PostListHost postHost;
	/**
	 * Created on the first delete request and reused for every later one.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Read only when a row is first inflated; values other than 1 and 2 leave the delete icon as
	 * the layout declares it.
	 */
	private int deleteMode = 0;//1显示删除按钮，2隐藏删除按钮
	private RefreshCallback callback;
	
	public interface RefreshCallback{
		public void onRefresh();
	}

	public PersonalPostAdapter2(Context context,ArrayList<IndexPostEntity> posts,String headUrl,String nickname,
			int deleteMode,RefreshCallback callback,TextView praiseCountView) {
		// A null list becomes an empty one; otherwise the caller's list itself is kept, so
		// removals in deletePost also change it.
		this.posts = posts==null?new ArrayList<IndexPostEntity>():posts;
		this.context = context;
		this.headUrl = headUrl;
		this.nickname = nickname;
		// This loader is built with the round default head drawable and draws both the head image
		// and the praiser faces.
		imageLoader = ImageLoadHelper.withDefaultImage(R.drawable.default_head_circle);
		this.deleteMode = deleteMode;
		this.callback = callback;
		this.praiseCountView = praiseCountView;
	}
	
	/**
	 * Only updates the field; rows change on the next redraw, such as after notifyDataSetChanged.
	 */
	public void setHeadUrl(String url){
		headUrl = url;
	}
	
	public void setNickname(String nickname){
		this.nickname = nickname;
	}
	
	@Override
	public int getCount() {
		return posts.size();
	}

	public IndexPostEntity getPost(int position){
		return posts.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when a post is deleted.
		return position;
	}
	
	@Override
	public Object getItem(int position) {
		return getPost(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder = null;
		// Views and listeners are wired once per inflated row; recycled rows take the holder from
		// the tag and are only rebound below.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_index, parent,false);
			holder = new PostViewHolder();
			holder.nameView = findView(convertView, R.id.textView_name);
			holder.titleView = findView(convertView, R.id.textView_title);
			holder.contentView = findView(convertView, R.id.textView_detail);
			holder.headView = findView(convertView, R.id.imageView_head);
			holder.headView.setOnClickListener(this);
			holder.timeView = findView(convertView, R.id.textView_time);
			holder.praiseButton = findView(convertView, R.id.view_praise);
			holder.itemView = findView(convertView, R.id.view_item);
			holder.praiseButton.setOnClickListener(this);
			holder.itemView.setOnClickListener(this);
			holder.praiseTextView = findView(convertView, R.id.textView_praise);
			holder.imageGrid = findView(convertView, R.id.gridView_img);
			holder.imageGrid.setOnItemClickListener(this);
			holder.praiseCountView = findView(convertView, R.id.textView_praiseNum);
			holder.deleteView = findView(convertView, R.id.imageView_delete);
			// Delete visibility is fixed at inflation, because recycled rows skip this branch.
			switch (deleteMode) {
			case 1:
				holder.deleteView.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.deleteView.setVisibility(View.GONE);
				break;
			}
			holder.praiseListView = findView(convertView, R.id.refreshView_personal_gentie_list);
			holder.photoView0 = findView(convertView, R.id.imageView_img0);
			holder.photoView1 = findView(convertView, R.id.imageView_img1);
			holder.photoView2 = findView(convertView, R.id.imageView_img2);
			holder.photoView3 = findView(convertView, R.id.imageView_img3);
			convertView.setTag(holder);
		}else{
			holder = (PostViewHolder) convertView.getTag();
		}
		
		// Any exception while binding, such as a non-numeric time string, is printed and the row
		// is returned with whatever was set so far, which may include data from a recycled post.
		try {
			IndexPostEntity post = getPost(position);
			if(post!=null){
				holder.itemView.setTag(post);
				// The praise button carries the position, not the post; togglePraise looks the
				// post up again by that index.
				holder.praiseButton.setTag(Integer.valueOf(position));
				holder.headView.setTag(post);//绑定头像点击事件数据
				// Unlike the other listeners, the delete listener is attached on every bind; its
				// tag hands the handler the post to delete.
				holder.deleteView.setOnClickListener(this);
				holder.deleteView.setTag(post);//绑定删除点击事件数据
				holder.nameView.setText(nickname);
				holder.titleView.setText(post.getTitle());
				holder.contentView.setText(post.getContent());
				// All rows show the adapter's headUrl, not an image from the post.
				imageLoader.displayImage(holder.headView, headUrl);
				String formatTime = TimeUtils.formatTime(Long.valueOf(post.getCmttime()));
				holder.timeView.setText(formatTime);
				//绑定图片数据
				ArrayList<String> imgUrls = buildImageUrls(post);
				// The URL list goes on the grid's tag only when it is non-empty; onItemClick reads
				// it from there, and a hidden grid takes no taps.
				if(imgUrls.size()>0){
					holder.imageGrid.setVisibility(View.VISIBLE);
					holder.imageGrid.setAdapter(new TieziImageAdapter(imgUrls,context));
					holder.imageGrid.setTag(imgUrls);
				}else{
					holder.imageGrid.setVisibility(View.GONE);
				}
				// The count is shown in parentheses, e.g. zan "3" is shown as "(3)".
				holder.praiseCountView.setText("("+post.getZan()+")");
				// Only the exact string "1" marks the post as praised by the current user;
				// anything else, null included, clears the selection.
				if("1".equals(post.getIsZan())){
					holder.praiseTextView.setSelected(true);
				}else{
					holder.praiseTextView.setSelected(false);
				}
				//点赞数据
				bindPraises(post.getZanlist(), holder);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * All four face slots are hidden first, because a recycled row may still show faces from
	 * another post.
	 */
	private void bindPraises(PraiseResponseEntity zanlist,PostViewHolder holder){
		holder.photoView0.setVisibility(View.GONE);
		holder.photoView1.setVisibility(View.GONE);
		holder.photoView2.setVisibility(View.GONE);
		holder.photoView3.setVisibility(View.GONE);
		// Faces are shown only for a list whose status is "0"; a null response, a null list or any
		// other status leaves all slots hidden.
		if(zanlist==null||zanlist.getList()==null||(!"0".equals(zanlist.getStatus()))){
			return;
		}
		ArrayList<PraiseEntity> praises = zanlist.getList();
		// Caps the faces at four: six praisers fill slots 0 to 3, two praisers fill slots 0 and 1.
		int max = praises.size()>4?4:praises.size();
		for(int i=0;i<max;i++){
			PraiseEntity praise = praises.get(i);
			// A null entry leaves its own slot hidden without shifting later faces, so four
			// entries with entry 2 null show slots 0, 1 and 3.
			if(praise==null){
				continue;
			}
			switch (i) {
			case 0:
				// The face value is passed as is, while post pictures get SERVER_IMAGE_URL
				// prepended.
				imageLoader.displayImage(holder.photoView0, praise.getS_comface());
				holder.photoView0.setVisibility(View.VISIBLE);
				break;
			case 1:
				imageLoader.displayImage(holder.photoView1, praise.getS_comface());
				holder.photoView1.setVisibility(View.VISIBLE);
				break;
			case 2:
				imageLoader.displayImage(holder.photoView2, praise.getS_comface());
				holder.photoView2.setVisibility(View.VISIBLE);
				break;
			case 3:
				imageLoader.displayImage(holder.photoView3, praise.getS_comface());
				holder.photoView3.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public <V extends View>V findView(View parent,int id){
		return (V) parent.findViewById(id);
	}
	
	/**
	 * Kept in each row's tag, so views are looked up only once per inflated row.
	 */
	class PostViewHolder{

		TextView nameView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		CircularImage headView;
		ListView praiseListView;
		TextView praiseTextView;
		View praiseButton;
		View itemView;
		MyGridView imageGrid;
		CircularImage photoView0;
		CircularImage photoView1;
		CircularImage photoView2;
		CircularImage photoView3;
		ImageView deleteView;
		TextView praiseCountView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.view_praise:
			// Taps are ignored while ActionGuard.isBlocked reports true for this context.
			if(!ActionGuard.isBlocked(context)){
				Integer pos = (Integer) v.getTag();
				togglePraise(pos, v);
			}
			break;
		// Opens the detail screen with flag "tiezi" and the post id, using the post that getView
		// put on the item view's tag.
		case R.id.view_item:{
				IndexPostEntity post = (IndexPostEntity) v.getTag();
				if(post!=null){
					intent = new Intent(context, PostDetailActivity.class);
					intent.putExtra("flag", "tiezi");
					intent.putExtra("id", post.getId());
					context.startActivity(intent);
				}
			}
			break;
		case R.id.imageView_delete:{
				IndexPostEntity post = (IndexPostEntity) v.getTag();
				deletePost(post.getId(), post.getType(),post);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the post's id and type to the delete URL. On status "0" it removes the captured post
	 * from the list, flags the host activity and redraws; the server message is toasted whatever
	 * the status.
	 */
	private void deletePost(String qid,String type,final IndexPostEntity entity){
		RequestParams params = HttpHelper.createParams(context);
		params.put("qid", qid);
		params.put("type", type);
		HttpHelper.request(context, UrlData.TIEZI_LIST_DELETE_ITEM_URL, params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
				// The dialog in the field is shown at start and dismissed in onFinish, for success
				// and failure alike.
				if(loadingDialog==null){
					loadingDialog = new LoadingDialog((Activity) context);
				}
				loadingDialog.show();
			};
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			};
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JsonParser parser = new JsonParser();
				// The response must be a JSON object; the cast fails for any other JSON shape.
				JsonObject json = (JsonObject) parser.parse(content);
				Gson gson = new Gson();
				MsgEntity msg = gson.fromJson(json, MsgEntity.class);
				if(msg.getStatus().equals("0")){
					((PersonalIndexActivity) context).dataChanged=true;
					// Removes the first element equal to the captured post, so the tapped post
					// goes even if positions changed meanwhile.
					PersonalPostAdapter2.this.posts.remove(entity);
					notifyDataSetChanged();
					// The external count view must hold plain integer text; each delete lowers it
					// by one but never below zero, e.g. "3" becomes "2" and "0" stays "0".
					int count = Integer.parseInt((String) praiseCountView.getText());
					if(count!=0){
						count = count -1;
						praiseCountView.setText(count+"");
					}
				}
				ToastUtils.show(context, msg.getMsg());
			}
		});
	}
	
	/**
	 * Sends a praise toggle for the post at this position. The server's is_zan reply decides
	 * whether it was a praise or a cancel, and the post's flag, count and praiser list are updated
	 * locally to match before the rows are redrawn.
	 */
	private void togglePraise(final int position,View view){
		final IndexPostEntity post = posts.get(position);
		if(post!=null){
			RequestParams params = HttpHelper.createParams(context);
			params.put("qid", post.getId());
			params.put("mid", "" + MyPreference.getInstance(context).getMid());
			params.put("type", post.getType());
			HttpHelper.request(context, UrlData.TIEZI_LIST_ZAN_URL, params, new AsyncHttpResponseHandler(){
				
				// Each request gets its own dialog, unlike deletePost, which reuses one field.
				private LoadingDialog dialog;
				
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					CancelPraiseEntity entity = CancelPraiseEntity.getInstance(content);
					// Nothing changes locally unless the status is "0".
					if(entity.getStatus().equals("0")){
						((PersonalIndexActivity) context).dataChanged=true;
						// The post captured at tap time is used, so rows moved by a delete do not
						// matter.
						IndexPostEntity item = post;
						// is_zan from the reply, not the old flag, picks the branch below; a value
						// other than "1" or "0" only updates the flag and the list status.
						item.setIsZan(entity.getIs_zan());
						// The praiser list may be null and is created on praise, but the zan list
						// object holding it is read directly, so it must already exist.
						ArrayList<PraiseEntity> praises = item.getZanlist().getList();
						//更新点赞数据
						item.getZanlist().setStatus("0");
						if(entity.getIs_zan().equals("1")){
							//点赞
							item.setZan("" + (Integer.valueOf(item.getZan())+1));
							// The new praiser takes the current user's face and nickname from the
							// activity's preference, the same nickname the cancel branch later
							// matches on.
							PraiseEntity praise = new PraiseEntity();
							praise.setS_comface(((BaseActivity)context).preference.getComface());
							praise.setNickname(((BaseActivity)context).preference.getNickname());
							if(praises==null){
								praises = new ArrayList<PraiseEntity>();
							}
							// Both branches insert at the front, so the newest praiser takes face
							// slot 0.
							if(praises.size()==0){
								praises.add(praise);
							}else{
								praises.add(0, praise);
							}
							ToastUtils.show(context, "点赞成功，数量+1");
						}
						else if(entity.getIs_zan().equals("0")){
							//取消点赞
							item.setZan(""+(Integer.valueOf(item.getZan())-1));
							// Removes the first entry that carries this user's own nickname.
							if(praises!=null){
								// A cancel removes only the first entry whose nickname matches the
								// user's; e.g. zan "5" becomes "4" and that face leaves the row.
								String myNickname = ((BaseActivity)context).preference.getNickname();
								for(int i=0;i<praises.size();i++){
									PraiseEntity p = praises.get(i);
									if(p!=null&&myNickname!=null&&myNickname.equals(p.getNickname())){
										praises.remove(i);
										break;
									}
								}
							}
							ToastUtils.show(context, "取消点赞成功");
						}
						// Writing the list back is needed when it was created above for the post's
						// first praise.
						item.getZanlist().setList(praises);
						// Redraws all rows so the new flag, count and faces appear.
						notifyDataSetChanged();
					}
				}
				
				@Override
				public void onStart() {
					super.onStart();
					if(dialog==null){
						dialog = new LoadingDialog((Activity) context);
					}
					dialog.show();
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The URL list comes from the grid's tag set in getView; the tapped grid position is its
		// index in that list and becomes the picture the viewer opens first.
		ArrayList<String> urls = (ArrayList<String>) parent.getTag();
		if(urls!=null){
			openPhotoViewer(position,urls);
		}
	}
	
	private void openPhotoViewer(int index,ArrayList<String> imgUrls){
		// The viewer receives the full list under "image_urls" and the tapped index under
		// "image_index".
		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putExtra("image_urls", imgUrls);
		intent.putExtra("image_index", index);
		context.startActivity(intent);
	}
	
	private ArrayList<String> loadImageUrls(){
		return loadImageUrls();
	}
	
	/**
	 * Collects img1 to img8 in order, skipping null or empty values and prepending
	 * SERVER_IMAGE_URL; with only img1 and img3 set it returns two URLs, so grid position 1 is
	 * img3. A null post gives null rather than an empty list.
	 */
	private ArrayList<String> buildImageUrls(IndexPostEntity post){
		ArrayList<String> urls = new ArrayList<String>();
		if(post==null){
			urls = null;
		}else{
			if(post.getImg1()!=null&&!"".equals(post.getImg1())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg1());
			}
			if(post.getImg2()!=null&&!"".equals(post.getImg2())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg2());
			}
			if(post.getImg3()!=null&&!"".equals(post.getImg3())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg3());
			}
			if(post.getImg4()!=null&&!"".equals(post.getImg4())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg4());
			}
			if(post.getImg5()!=null&&!"".equals(post.getImg5())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg5());
			}
			if(post.getImg6()!=null&&!"".equals(post.getImg6())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg6());
			}
			if(post.getImg7()!=null&&!"".equals(post.getImg7())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg7());
			}
			if(post.getImg8()!=null&&!"".equals(post.getImg8())){
				urls.add(UrlData.SERVER_IMAGE_URL+post.getImg8());
			}
		}
		return urls;
	}
}
