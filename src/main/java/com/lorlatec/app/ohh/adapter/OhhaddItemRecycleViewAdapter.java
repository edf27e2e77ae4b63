/*
 * Binds each group row of the edit screen: it sets the group name, fills a nested four-column grid
 * with the group's buttons, and wires drag reordering, delete-mode toggling and deletion. A
 * recycled nested RecyclerView keeps state from earlier binds, so each bind first detaches the
 * touch helper and item-touch listener it added before, tracked through touchHelpers and a view
 * tag. Tapping a grid cell either opens the button setting screen (last cell) or posts a button
 * delete, and the row's delete label posts a group delete after confirmation. On a "200" status,
 * both deletions change the shared groupList in place, notify the adapters and broadcast
 * deleteButtonAction through the activity.
 */
package com.lorlatec.app.ohh.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ohh.OhhControlButtonSettingActivity;
import com.lorlatec.app.ohh.OhhSortEditSettingActivity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.lorlatec.app.ohh.helper.EditModeListener;
import com.lorlatec.app.ohh.helper.MyItemTouchCallback;
import com.lorlatec.app.ohh.helper.OnRecyclerItemClickListener;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.OhhGridview;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 编辑界面中属性的适配器
 */
public class OhhaddItemRecycleViewAdapter extends HeaderAndFooterAdapter<OhhSmartHomeGroupEntity> implements
		MyItemTouchCallback.DragCallbackListener {

	OhhSortEditSettingActivity activity;
	private LoadingDialog loadingDialog;
	/**
	 * Holds one ItemTouchHelper per nested RecyclerView so the next bind of the same view can
	 * detach it; the weak keys let entries go once a view is collected.
	 */
	private final WeakHashMap<RecyclerView, ItemTouchHelper> touchHelpers = new WeakHashMap<RecyclerView, ItemTouchHelper>();
	/**
	 * The same list object handed to the base adapter; the delete callbacks remove entries from it
	 * directly before notifying.
	 */
	ArrayList<OhhSmartHomeGroupEntity> groupList;
	private EditModeListener actionListener;
	MyPreference preferences = MyPreference.getInstance(activity);

	public OhhaddItemRecycleViewAdapter(OhhSortEditSettingActivity activity, ArrayList<OhhSmartHomeGroupEntity> groupList, int layoutId, EditModeListener actionListener) {
		super(layoutId, groupList);
		this.activity = activity;
		this.groupList = groupList;
		this.actionListener = actionListener;

	}

	/**
	 * @param holder   Item的Holder，其中参数可以自行进行定制
	 * @param group    绑定的数据
	 * @param position Item的位置
	 */
	@Override
	public void convert(final RcyBaseHolder holder, final OhhSmartHomeGroupEntity group, final int position) {
		final RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
		TextView deleteAllView = (TextView) holder.getView(R.id.tv_item_ohh_delect_all);

		holder.setText(R.id.tv_head_type, group.getName());

		// A group with a null button list only hides the grid and returns, so no grid adapter,
		// drag helper or click listeners are set up for that bind.
		if (group.getButtonlist() == null) {
			recyclerView.setVisibility(View.GONE);
			return;
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
		LogUtils.debug("JIAO", "convert -------- " + position);
		// A fresh grid adapter is built on every bind, tied to this group, its row position and
		// the nested view.
		final OhhSetItemGridViewAdapter itemAdapter = new OhhSetItemGridViewAdapter(group, position, actionListener, recyclerView);
		recyclerView.setAdapter(itemAdapter);
		// Detaching the previous helper first matters: without it every rebind of a recycled row
		// would attach one more helper and a single drag would be handled several times.
		ItemTouchHelper oldTouchHelper = touchHelpers.get(recyclerView);
		if (oldTouchHelper != null) {
			oldTouchHelper.attachToRecyclerView(null);
		}
		final ItemTouchHelper touchHelper = new ItemTouchHelper(new MyItemTouchCallback(itemAdapter));
		touchHelper.attachToRecyclerView(recyclerView);
		touchHelpers.put(recyclerView, touchHelper);

		// The item-touch listener from an earlier bind is kept under view_tag_first and removed
		// here for the same reason as the old touch helper.
		Object tag = recyclerView.getTag(R.id.view_tag_first);
		if (tag != null && tag instanceof OnRecyclerItemClickListener) {
			recyclerView.removeOnItemTouchListener((OnRecyclerItemClickListener) tag);
		}
		final OnRecyclerItemClickListener clickListener = new OnRecyclerItemClickListener(recyclerView) {
			@Override
			public void onLongClick(final float x, final float y) {
				LogUtils.debug("JIAO", "onLongClick + position : " + position);
				View childView = recyclerView.findChildViewUnder(x, y);
				final RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
				// Long press on the cell at buttonlist.size() - 1 is ignored, so that trailing
				// cell can never be dragged; with 5 entries, position 4 does nothing.
				if (childViewHolder.getLayoutPosition() == group.getButtonlist().size() - 1) {
					return;
				}
				// The first long press only turns delete mode on and starts the drag 100 ms later,
				// looking the child up again at the same x and y so the drag uses the holder
				// present after the grid updates; once delete mode is on, the drag starts at once.
				if (!itemAdapter.isShowDelete()) {
					itemAdapter.setShowDelete(true);

					recyclerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							View childView = recyclerView.findChildViewUnder(x, y);
							RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childView);
							touchHelper.startDrag(childViewHolder);
						}
					},100);

				} else {
					touchHelper.startDrag(childViewHolder);
				}
			}

			// Tapping empty space in the grid leaves delete mode.
			@Override
			public void onSpaceClick(RecyclerView recyclerView) {
				super.onSpaceClick(recyclerView);
				LogUtils.debug("JIAO", "onSpaceClick");
				if (itemAdapter.isShowDelete()) {
					itemAdapter.setShowDelete(false);
				}
			}
		};
		// Tapping the row itself also leaves delete mode, outside the grid.
		holder.setOnClickListener(R.id.rl_item_parent, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemAdapter.isShowDelete()) {
					itemAdapter.setShowDelete(false);
				}
			}
		});
		recyclerView.addOnItemTouchListener(clickListener);
		// Storing the listener in the tag is what lets the next bind of this view find and remove
		// it.
		recyclerView.setTag(R.id.view_tag_first, clickListener);


		// The four-column vertical layout manager is recreated on every bind.
		OhhGridview recyclerGridview = new OhhGridview(activity, 4, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(recyclerGridview);
		itemAdapter.setListener(new OhhSetItemGridViewAdapter.GridItemClickListener() {
			@Override
			public void onItemClick(View view, int ParentPosition, int positionChild, OhhSetItemGridViewAdapter grridAdapter) {
				// ParentPosition indexes groupList; the last cell opens
				// OhhControlButtonSettingActivity with the group's group_id, id and button list as
				// extras, while any other cell is deleted at once without a confirmation dialog.
				if (positionChild == groupList.get(ParentPosition).getButtonlist().size() - 1) {
					Intent intent = new Intent(activity, OhhControlButtonSettingActivity.class);
					intent.putExtra("addgroupid", groupList.get(ParentPosition).getGroup_id());
					intent.putExtra("addid", groupList.get(ParentPosition).getId());
					intent.putExtra("group", groupList.get(ParentPosition).getButtonlist());
					activity.startActivity(intent);
					return;
				}
				deleteControlButton(view, ParentPosition, positionChild, grridAdapter);
			}
		});

		deleteAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.setTitle(R.string.title_tip);
				dialog.setMessage(R.string.delete_group);
				dialog.setButtons(R.string.cancel, R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == ConfirmDialog.BUTTON_RIGHT) {
							// position was captured at bind time, so it matches groupList only
							// because rows after a removed group are rebound in deleteGroup.
							deleteGroup(position);
						}
					}
				});
				dialog.build().show();
			}
		});
	}

	/**
	 * Posts the cell's button_id with the member id, sid and password; the loading dialog is made
	 * lazily once, shared with deleteGroup, shown in onStart and dismissed in onFinish.
	 */
	private void deleteControlButton(final View view, final int ParentPosition, final int positionChild, final OhhSetItemGridViewAdapter grridAdapter) {
		RequestParams params = HttpUtils.createParams(activity);
		params.put("mid", "" + preferences.getMemberId());
		params.put("sid", preferences.getSid());
		params.put("password", preferences.getOhhPassword());
		params.put("button_id", groupList.get(ParentPosition).getButtonlist().get(positionChild).getButton_id());
		LogUtils.debug("OhhSettingActivity删除的Button=========>", groupList.get(ParentPosition).getButtonlist().get(positionChild).getButton_id());
		HttpUtils.post(activity, UrlData.OHH_DELECT_CONTROL_GROUP_BUTTON, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				MessageResponseEntity messageResponseEntity = JsonUtils.fromJson(response, MessageResponseEntity.class);
				// The status is compared as the string "200"; any other status shows the server
				// message and leaves the list and grid untouched.
				if (messageResponseEntity.getStatus().equals("200")) {
					ToastUtils.showToast(activity, R.string.delete_success);

					// The entry is removed from the model before notifyItemRemoved, so the grid's
					// item count already matches when it updates.
					groupList.get(ParentPosition).getButtonlist().remove(positionChild);

					grridAdapter.untrackItemView(view);
					grridAdapter.notifyItemRemoved(positionChild);

					// Sent only after a confirmed delete, so the activity hears of changes the
					// server accepted.
					sendRefreshBroadcast();
				} else {
					ToastUtils.showToast(activity, "" + messageResponseEntity.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(activity, R.string.error_delete);
			}
		});
	}

	/**
	 * Posts the group's group_id with the member id, password and sid; failure shows a toast and
	 * leaves the list as it was.
	 */
	private void deleteGroup(final int position) {
		RequestParams params = HttpUtils.createParams(activity);
		params.put("mid", "" + preferences.getMemberId());
		params.put("password", preferences.getOhhPassword());
		params.put("sid", preferences.getSid());
		params.put("group_id", groupList.get(position).getGroup_id());

		HttpUtils.post(activity, UrlData.OHH_DELECT_CONTROL_GROUP, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(activity, R.string.delete_failed);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				MessageResponseEntity messageResponseEntity = JsonUtils.fromJson(response, MessageResponseEntity.class);
				if (messageResponseEntity.getStatus().equals("200")) {
					ToastUtils.showToast(activity, R.string.delete_success);

					groupList.remove(position);
					// Adapter rows sit one ahead of groupList indexes, so data index 1 is adapter
					// row 2.
					notifyItemRemoved(position + 1);
					// When the removed group was the last one, position equals the new size and no
					// later rows need rebinding.
					if (position != groupList.size()) {
						// Rows after the removed one are rebound so that their captured positions
						// match groupList again. For example, removing index 1 of 4 groups leaves
						// 3, and rows are notified from row 2 for 2 rows.
						notifyItemRangeChanged(position + 1, groupList.size() - position);
					}
					sendRefreshBroadcast();
				} else {
					ToastUtils.showToast(activity, "" + messageResponseEntity.getMsg());
				}
			}
		});
	}

	@Override
	public void onDragEnd() {

	}

	/**
	 * Sends an intent carrying only the deleteButtonAction action, with no extras, through the
	 * activity.
	 */
	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction(OhhSortEditSettingActivity.deleteButtonAction);
		activity.sendBroadcast(intent);
	}

}
