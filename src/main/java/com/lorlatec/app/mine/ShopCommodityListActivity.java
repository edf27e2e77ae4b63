/*
 * Shows the goods of one shop, whose id comes from the launching intent's "id" extra, as a list
 * fetched from the server. onCreate binds the views, sets the title bar, starts the load, wires
 * the listeners and registers a broadcast receiver, in that order. Tapping a row opens
 * AddCommodityActivity in "update" mode with that row's fields. The title-bar "添加" opens it in
 * "add" mode, and a long press asks for confirmation before sending a delete request. The
 * commodities list is shared by the load, click and delete paths, and the receiver reloads it when
 * the add-commodity action is broadcast.
 */
package com.lorlatec.app.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.adapter.CommodityAdapter;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.ShopGoodsEntity;
import com.lorlatec.entity.ShopGoodsResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.ViewUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

//点击条目：编辑商品信息
//长按条目：删除商品
public class ShopCommodityListActivity extends Activity {
	private Context context = this;
	private View loadingView;
	private ImageButton backButton;
	private ListView listView;
	private TextView titleView, rightTitleView;
	private String shopId;// 此店铺ID
	private CommodityAdapter adapter;
	private CommodityAddedReceiver receiver;
	/**
	 * Stays null until the first successful load; the click handlers check for null before
	 * indexing into it.
	 */
	private ArrayList<ShopGoodsEntity> commodities;
	private ConfirmDialog confirmDialog;
	private MyPreference preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shop_commodity_list);
		StatusBarUtils.setStatusBar(this);
		// Read before loadCommodities, which sends it as the request's id.
		shopId = getIntent().getStringExtra("id");
		initViews();
		initTitleBar();
		loadCommodities();
		setListeners();
		// Needs the receiver built in initViews, so it must stay after initViews; onDestroy
		// unregisters it.
		registerAddReceiver();
	}

	public void initViews() {
		preference = MyPreference.getInstance(this);
		loadingView = findViewById(R.id.linearLayout_loading);
		ViewUtils.setupLoading(this, loadingView);
		receiver = new CommodityAddedReceiver();
		listView = (ListView) findViewById(R.id.lv_shop_commodity_list);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		rightTitleView = (TextView) findViewById(R.id.textView_titleBarRight);
	}

	/**
	 * Posts the shop id to the goods-list endpoint. On status "0" it refills the list and sets an
	 * adapter. A response that cannot be parsed shows an error toast, and any other status leaves
	 * the list as it was, with no message.
	 */
	public void loadCommodities() {
		RequestParams params = HttpUtils.getBaseParams(this);
		params.put("id", shopId);
		HttpUtils.sendRequest(this, UrlData.ShopShangPinList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						ShopGoodsResponseEntity responseEntity = ShopGoodsResponseEntity
								.getInstance(content);
						if (responseEntity == null) {
							ToastUtils.showToast(context, R.string.get_data_error);
						} else {
							if ("0".equals(responseEntity.getStatus())) {// 0代表成功
								ArrayList<ShopGoodsEntity> volist = responseEntity.getVolist();
								// Created lazily so that later reloads reuse the same list object.
								if (commodities == null) {
									commodities = new ArrayList<ShopGoodsEntity>();
								}
								if (volist != null) {
									// Clearing and refilling in place keeps this the list the
									// click and delete handlers index into; a null volist keeps
									// the old rows.
									commodities.clear();
									commodities.addAll(volist);
								}
								// A new adapter is built on every successful load, including
								// reloads started by the receiver.
								adapter = new CommodityAdapter(context, commodities);
								listView.setAdapter(adapter);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the loading view is hidden either way.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
	}

	public void initTitleBar() {
		titleView.setText("商品列表");
		rightTitleView.setVisibility(View.VISIBLE);
		rightTitleView.setText("添加");
	}

	public void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (commodities != null) {
					// position indexes commodities directly because the adapter is built on this
					// same list.
					ShopGoodsEntity shopGoodsEntity = commodities.get(position);
					editCommodity(shopGoodsEntity);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The dialog is built once and reused; its title, message and buttons are set
				// again on each long press so the listener captures the current position.
				if (confirmDialog == null) {
					confirmDialog = new ConfirmDialog(ShopCommodityListActivity.this);
				}
				confirmDialog.setTitle("提示");
				confirmDialog.setMessage("确认要删除此商品么");
				confirmDialog.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 2 为确认按钮
						if (which == ConfirmDialog.BUTTON_RIGHT) {
							// The row is looked up when the button is pressed, so whatever sits at
							// that index then is deleted.
							if (commodities != null && commodities.get(position) != null) {
								deleteCommodity(commodities.get(position));
							} else {
								ToastUtils.showToast(context, "删除失败！");
							}
						}
					}
				});
				confirmDialog.createDialog().show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		rightTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ShopCommodityListActivity.this, AddCommodityActivity.class);
				intent.putExtra("id", shopId);
				// Add mode passes an empty sid, while editCommodity passes the commodity's id.
				intent.putExtra("sid", "");
				intent.putExtra("type", "add");
				startActivity(intent);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	public void editCommodity(ShopGoodsEntity commodity) {
		if (commodity != null) {
			Intent intent = new Intent(this, AddCommodityActivity.class);
			intent.putExtra("type", "update");
			intent.putExtra("id", shopId);
			// The id is turned into text, so an id of 15 is sent as "15".
			intent.putExtra("sid", commodity.getId() + "");
			if (commodity.getPicurl() != null) {
				intent.putExtra("url", commodity.getPicurl());
			}
			if (commodity.getTitle() != null) {
				intent.putExtra("title", commodity.getTitle());
			}
			// String.valueOf never yields null here, so the price extra is always added as text.
			if (String.valueOf(commodity.getPrice()) != null) {
				intent.putExtra("price", commodity.getPrice() + "");
			}
			startActivity(intent);
		}
	}

	/**
	 * Sends the commodity id to the delete endpoint. On status "0" it shows a success toast,
	 * removes the same object from the list and refreshes the adapter. A response that cannot be
	 * parsed, or any other status, shows an error toast instead.
	 */
	public void deleteCommodity(final ShopGoodsEntity commodity) {
		if (commodity != null) {
			RequestParams params = HttpUtils.getBaseParams(this);
			params.put("id", commodity.getId());
			HttpUtils.sendRequest(this, UrlData.ShopDeleteShangPin, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
							if (entity == null || !"0".equals(entity.getStatus())) {
								ToastUtils.showToast(context, R.string.error_delete);
							} else {
								ToastUtils.showToast(context, R.string.success_delete);
								if (commodities.contains(commodity)) {
									commodities.remove(commodity);
									adapter.notifyDataSetChanged();
								}
							}
						}
					});
		}
	}

	public void registerAddReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Only this action passes the filter, and it must match the action string the sender
		// broadcasts.
		intentFilter.addAction("com.estate.createshop.add.commodity");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(receiver);
	}

	class CommodityAddedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.estate.createshop.add.commodity")) {
				loadCommodities();
			}
		}
	}
}
