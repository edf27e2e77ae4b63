package com.lorlatec.app.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.ConversationListActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.MessageCenterEntity;
import com.lorlatec.app.mine.entity.MessageCenterResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.deleteslide.DeleteConfirmDialog;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity {

	/**
	 * One request code is shared by all four category screens, so onActivityResult cannot tell
	 * which one returned.
	 */
	private static final int requestCode = 0x1;

	/**
	 * 私信
	 */
	public static final String CATEGORY_PRIVATE = "1";

	/**
	 * 社区管家
	 */
	public static final String CATEGORY_MANAGER = "3";

	/**
	 * 系统消息
	 */
	public static final String CATEGORY_SYSTEM = "2";

	/**
	 * 订单信息
	 */
	public static final String CATEGORY_ORDER = "4";

	private static final String PRIVATE_TITLE = "私信";

	private static final String managerTitle = "社区管家";
	
	private static final String systemTitle = "系统消息";
	
	private static final String orderTitle = "订单信息";

	private Activity activity;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private LoadingDialog loadingDialog;
	private ArrayList<MessageCenterEntity> messages;
	private MessageAdapter adapter;
	private RelativeLayout noDataLayout;
	/**
	 * 右上角清空布局
	 */
	private TextView clearAllButton;
	private Boolean unusedFlag;

	/**
	 * The anonymous handlers and listeners use this field as their Context instead of the outer
	 * this.
	 */
	public MessageCenterActivity() {
		this.activity = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews has to run before loadMessages, because the response callbacks use the
		// adapter, the list and the empty-state views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		StatusBarUtils.setStatusBar(this);
		initViews();
		loadMessages(true);
		initListeners();
	}

	private void initListeners() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						loadMessages(false);
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// The pull-to-refresh list puts a header row at position 0, so the row position is
				// one ahead of the index into messages.
				final MessageCenterEntity entity = (MessageCenterEntity) adapter.getMessageEntity(position - 1);
				String message_category = entity.getMessage_category();
				final View redView = view.findViewById(R.id.textView_mesageunread);
				// The badge is hidden at once on tap, before any server reply. The reload in
				// onActivityResult later redraws it from server data.
				redView.setVisibility(View.INVISIBLE);
				
				switch (message_category) {
				case CATEGORY_PRIVATE:
					Intent intent = new Intent(activity, ConversationListActivity.class);
					intent.putExtra("type", CATEGORY_PRIVATE);
					intent.putExtra("title", PRIVATE_TITLE);
					intent.putExtra("message_category", CATEGORY_PRIVATE);
					intent.putExtra("message_type", entity.getMessage_type());
					startActivityForResult(intent, requestCode);
					break;
				case CATEGORY_SYSTEM:
					intent = new Intent(activity, SystemmessageActivity.class);
					intent.putExtra("type", CATEGORY_SYSTEM);
					intent.putExtra("title", systemTitle);
					intent.putExtra("message_category", CATEGORY_SYSTEM);
					intent.putExtra("message_type", entity.getMessage_type());
					startActivityForResult(intent, requestCode);
					break;
				case CATEGORY_MANAGER:
					intent = new Intent(activity, ManageMessageActivity.class);
					intent.putExtra("type", CATEGORY_MANAGER);
					intent.putExtra("title", managerTitle);
					intent.putExtra("message_category", CATEGORY_MANAGER);
					intent.putExtra("message_type", entity.getMessage_type());
					startActivityForResult(intent, requestCode);
				   break;
				case CATEGORY_ORDER:
					// Unlike the other categories, the order screen is opened with no extras.
					intent = new Intent(activity, NewOrderMessageActivity.class);
					startActivityForResult(intent, requestCode);
					break;
				}
				// Manager messages stop here, so their unread count is never sent to the server.
				// The badge was still hidden just above.
				if (CATEGORY_MANAGER.equals(message_category))
					return;
				// The red point must be a decimal integer string, such as "3". A value that is not
				// a number throws here.
				final int redPoint = Integer.parseInt((String) entity.getRedpoint());
				// The clear request and the broadcast are only sent when there is an unread count.
				// A zero count changes nothing.
				if (redPoint > 0) {
					sendRedPointClear(entity.getMessage_category(), entity.getMessage_type(),
							entity.getRedpoint());
					Intent mIntent = new Intent();
					// Receivers registered for this action are told that the message center data
					// changed.
					mIntent.setAction("com.estate.requestMessagerCenterDate.action");
					sendBroadcast(mIntent);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterview, View view, final int position, long id) {
                DeleteConfirmDialog.create(MessageCenterActivity.this, "确定要删除这条消息？", 
                        "删除", new DeleteConfirmDialog.DeleteConfirmListener() {
					
					@Override
					public void onClick() {
						// Same header offset as on click: row position minus one is the index into
						// messages.
						MessageCenterEntity entity = (MessageCenterEntity) adapter.getMessageEntity(position - 1);
						if (entity != null) {
							deleteMessage(entity);
						}
					}
				}).show();
                return true;
            }

        });
	}

	private void sendRedPointClear(String message_category, String message_type, String redpoint) {
		RequestParams requestParams = HttpUtils.getRequestParams(activity);
		requestParams.put("mid", "" + userSession.getMid());
		requestParams.put("message_category", message_category);
		requestParams.put("message_type", message_type);
		requestParams.put("redpoint", redpoint);
		HttpUtils.sendRequest(activity, UrlData.URL_DELETE_MESSAGE_REDPOINT,
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity responseEntity = MessageResponseEntity
								.getInstance(content);
						if (responseEntity != null) {
							if ("0".equals(responseEntity.getStatus())) {
								LogUtils.log("SystemmessageActivity", "小红点清除成功");
							}else {
								LogUtils.log("SystemmessageActivity", "小红点清除失败");
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						LogUtils.log("SystemmessageActivity", "小红点清除失败");
					}
				});

	}

	private void deleteMessage(final MessageCenterEntity entity) {
		RequestParams requestParams = HttpUtils.getRequestParams(activity);
		requestParams.put("mid", "" + userSession.getMid());
		requestParams.put("message_category", entity.getMessage_category());
		requestParams.put("id", entity.getId());
		HttpUtils.sendRequest(activity, UrlData.URL_DELETE_MESSAGE_CENTER, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is created on first use and reused by every request on this screen.
				if (loadingDialog == null)
					loadingDialog = new LoadingDialog(activity);
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(content);
				if ("0".equals(responseEntity.getStatus())) {
					if (messages != null) {
						//通过id来移除对应的消息
						for (int i = 0; i < messages.size(); i++) {
							MessageCenterEntity messageCenterEntity = messages.get(i);
							// Rows are matched by id, not by the tapped position, because the list
							// may have been reloaded while the dialog was open.
							if (messageCenterEntity.getId().equals(entity.getId())) {
								messages.remove(i);
							}
						}
						// Other receivers are only notified after the server confirms the delete.
						Intent intent = new Intent();
						intent.setAction("com.estate.requestMessagerCenterDate.action");
						sendBroadcast(intent);
						adapter.notifyDataSetChanged();
						if (adapter.getCount() == 0) {
							clearAllButton.setVisibility(View.INVISIBLE);
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							clearAllButton.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					ToastUtils.show(activity, "删除失败");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// This request can finish while a pull refresh is still showing, so the indicator
				// is only stopped if it is active.
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.show(activity, R.string.network_is_disabled);
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				loadingDialog.dismiss();
			}
		});
    }

	/**
	 * 初始化titleBar和views
	 */
	private void initViews() {
		initTitleBar();
		setTitleText(R.string.message_center);
		
		// titleBar最右边的清空全部按钮
		clearAllButton = findView(R.id.textView_titleBarRight);
		// 无数据时显示的view
		noDataLayout = findView(R.id.rl_no_data_msg);
		clearAllButton.setOnClickListener(this);
		clearAllButton.setText(R.string.clear_all);
		refreshListView = findView(R.id.refreshView_tenement);
		listView = refreshListView.getRefreshableView();
		messages = new ArrayList<MessageCenterEntity>();
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Every screen opened from a row uses this code. Returning from any of them reloads the
		// list without the loading dialog, whatever the result code.
		case MessageCenterActivity.requestCode:
			loadMessages(false);
			break;
		default:
			break;
		}
	}

	private void loadMessages(final boolean showProgress) {
		RequestParams requestParams = HttpUtils.getRequestParams(this);
		// The server flag is "1" for cooperative users and "2" for all others.
		boolean isCooperative = userSession.isCooperative();
		String is_hezuo = "";
		if (!isCooperative) {
			is_hezuo = "2";
		}else {
			is_hezuo = "1";
		}
		requestParams.put("mid", "" + userSession.getMid());
		requestParams.put("eid", "" + userSession.getEid());
		requestParams.put("snsid", "" + userSession.getSnsId());
		requestParams.put("is_hezuo", is_hezuo + "");
		requestParams.put("userid", userSession.getUserId());
		requestParams.put("phonetype", "android");
		requestParams.put("city",userSession.getCity());
		HttpUtils.sendRequest(this, UrlData.URL_MESSAGE_CENTER, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Only the first load shows the dialog. Pull-to-refresh and reloads after
						// a child screen rely on the list's own refresh indicator.
						if (showProgress) {
							if (loadingDialog == null)
								loadingDialog = new LoadingDialog(activity);
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageCenterResponseEntity responseEntity = MessageCenterResponseEntity
								.getInstance(content);
						// A response that cannot be parsed shows a toast. A parsed response with a
						// status other than "0" leaves the list as it was, with no message.
						if (responseEntity == null) {
							ToastUtils.show(activity, R.string.get_data_failure);
						} else if ("0".equals(responseEntity.getStatus())) {
							ArrayList<MessageCenterEntity> message_list = responseEntity
									.getMessage_list();
							// The server list replaces the local one completely. A null list is
							// treated as empty.
							messages.clear();
							if (message_list != null)
								messages.addAll(message_list);
							adapter.notifyDataSetChanged();
							// The clear button is shown only when there are rows, and the
							// empty-state view only when there are none.
							if (adapter.getCount() == 0) {
								clearAllButton.setVisibility(View.INVISIBLE);
								noDataLayout.setVisibility(View.VISIBLE);
							} else {
								clearAllButton.setVisibility(View.VISIBLE);
								noDataLayout.setVisibility(View.INVISIBLE);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ToastUtils.show(activity, R.string.network_is_disabled);
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						refreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Returns an empty string when the context is null or the package cannot be found.
	 */
	private static String getAppVersion(Context context) {
		String versionName = "";
		try {
			if (null == context) {
				return versionName;
			}
			PackageManager pm = context.getPackageManager();
			if (null != pm) {
				PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
						0);
				versionName = pinfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textView_titleBarRight:
			// With no rows, no request is sent and no dialog is opened.
			if (messages.size() == 0) {
				ToastUtils.show(this, "没有消息要清空");
				return;
			}
			ConfirmDialog confirmDialog = new ConfirmDialog(activity);
			confirmDialog.setTitle("清空消息中心");
			confirmDialog.setMessage("清空所有消息？");
			confirmDialog.setButtons(R.string.cancel, R.string.confirm,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == ConfirmDialog.BUTTON_RIGHT) {
						clearAllMessages();
					}
				}
			});
			confirmDialog.create().show();
			break;
		}
	}

	private void clearAllMessages() {
		RequestParams requestParams = HttpUtils.getRequestParams(this);
		requestParams.put("mid", "" + userSession.getMid());
		HttpUtils.sendRequest(this, UrlData.URL_EMPTY_MESSAGE_CENTER, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null)
					loadingDialog = new LoadingDialog(activity);
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity responseEntity = (MessageResponseEntity) JsonUtils.parse(content,
						MessageResponseEntity.class);
				if ("0".equals(responseEntity.getStatus())) {
					messages.clear();
					adapter.notifyDataSetChanged();
					if (adapter.getCount() == 0) {
						clearAllButton.setVisibility(View.INVISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						// The broadcast only goes out once the local list is confirmed empty.
						Intent intent = new Intent();
						intent.setAction("com.estate.requestMessagerCenterDate.action");
						sendBroadcast(intent);
					} else {
						clearAllButton.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.INVISIBLE);
					}
				} else {
					ToastUtils.show(activity, "清空失败");
					// After a failed clear the button stays visible so the user can try again.
					clearAllButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.show(activity, R.string.network_is_disabled);
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				refreshListView.onRefreshComplete();
			}
		});
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int i) {
			return getMessageEntity(i);
		}

		public MessageCenterEntity getMessageEntity(int i) {
			return messages.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The item id is the row position, so ids are not stable across reloads.
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// Rows are recycled. The holder caches the child views so findViewById runs only once
			// per inflated row.
			if (view == null) {
				view = LayoutInflater.from(getApplication()).inflate(
						R.layout.item_message_center, null);
				viewHolder = new ViewHolder();
				viewHolder.contentLayout = (LinearLayout) view
						.findViewById(R.id.linearlayout_messageitem);
				viewHolder.itemLayout = (RelativeLayout) view
						.findViewById(R.id.view_messageitem);
				viewHolder.titleView = (TextView) view
						.findViewById(R.id.textView_messagetitle);
				viewHolder.descView = (TextView) view
						.findViewById(R.id.textView_messagedesc);
				viewHolder.unreadView = (TextView) view
						.findViewById(R.id.textView_mesageunread);
				viewHolder.iconView = (ImageView) view
						.findViewById(R.id.imageView_messageicon);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			MessageCenterEntity messageEntity = messages.get(position);
			// Only the first row has its margins reset to zero. Other rows keep the margins from
			// the item layout.
			if (position == 0) {
				((LinearLayout.LayoutParams) viewHolder.itemLayout
						.getLayoutParams()).setMargins(0, 0, 0, 0);
			}
			viewHolder.descView.setText(messageEntity.getMessage_content());
			viewHolder.unreadView.setText(messageEntity.getRedpoint());
			// The badge uses INVISIBLE rather than GONE so the row layout does not shift when the
			// count drops to zero.
			if (Integer.parseInt((String) messageEntity.getRedpoint()) > 0) {
				viewHolder.unreadView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.unreadView.setVisibility(View.INVISIBLE);
			}
			switch (messageEntity.getMessage_category()) {
			case CATEGORY_PRIVATE:
				viewHolder.titleView.setText("私信");
				viewHolder.iconView.setImageResource(getCategoryIcon(CATEGORY_PRIVATE));
				break;
			case CATEGORY_SYSTEM:
				viewHolder.titleView.setText("系统消息");
				viewHolder.iconView.setImageResource(getCategoryIcon(CATEGORY_SYSTEM));
				break;
			case CATEGORY_MANAGER:
				viewHolder.titleView.setText("社区管家");
				viewHolder.iconView.setImageResource(getCategoryIcon(CATEGORY_MANAGER));
				break;
			case CATEGORY_ORDER:
				viewHolder.titleView.setText("订单信息");
				viewHolder.iconView.setImageResource(getCategoryIcon(CATEGORY_ORDER));
				break;
			}
			return view;
		}
	}

	/**
	 * 根据消息分类获取对应的icon
	 */
	private int getCategoryIcon(String category) {
		// 默认为私信的icon
		int id = R.drawable.icon_private_message;
		// A null or empty category falls back to the private message icon. An unknown category
		// also keeps that icon.
		if (category != null && !"".equals(category)) {
			switch (category) {
			case CATEGORY_PRIVATE:
				id = R.drawable.icon_private_message;
				break;
			case CATEGORY_MANAGER:
				id = R.drawable.icon_manager_message;
				break;
			case CATEGORY_SYSTEM:
				id = R.drawable.icon_system_message;
				break;
				// Order messages share the manager icon.
				case CATEGORY_ORDER:
					id = R.drawable.icon_manager_message;
					break;
			}
		}
		return id;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest whole number. For example, 45 px at
	 * density 2.0 gives 22.5 + 0.5 = 23 dp.
	 */
	private int pxToDp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	private class ViewHolder {
		public LinearLayout contentLayout;
		public RelativeLayout itemLayout;
		public TextView titleView;
		public TextView descView;
		public TextView unreadView;
		public ImageView iconView;
	}
}
