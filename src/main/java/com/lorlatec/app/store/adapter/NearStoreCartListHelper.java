/*
 * Shows a shopping cart in a RecyclerView as one flat list of goods grouped by merchant, with a
 * sticky merchant header and a per-merchant footer total, and keeps the selection, selected count
 * and selected price in step with the hosting NearStoreShoppingCartActivity. The constructor
 * flattens each merchant's goods into the shared goods list and map, then setupList wires the row
 * adapter, header and footer decorations and header touch handling. Row clicks, header taps and
 * the public select/remove/edit methods all go through selectGoods and deselectGoods, which adjust
 * merchant and global totals, followed by refreshSummary and an adapter notify. The context must
 * be a NearStoreShoppingCartActivity, since callbacks cast it.
 */
package com.lorlatec.app.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.store.NearStoreShoppingCartActivity;
import com.lorlatec.app.store.entity.NearStoreShoppingGoodsEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingMerchantEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.MathUtil;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.dialog.NumberInputDialog;
import com.lorlatec.widget.recyclerviewItemdecoration.RcyFooterItemDecoration;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderAdapter;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderClickListener;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeadersTouchListener;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyRecyclerViewHeaderItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearStoreCartListHelper implements View.OnClickListener {
	private Context activity;
	private RecyclerView recyclerView;
	private RcyBaseAdapterHelper<NearStoreShoppingGoodsEntity> adapter;
	private RecyclerView.LayoutManager layoutManager;
	private StickyRecyclerViewHeaderItemDecoration headerDecoration;
	private RcyFooterItemDecoration footerDecoration;

	private DecimalFormat priceFormat;
	/**
	 * Merchants keyed by merchant id; each good's merchant is looked up here while binding and on
	 * clicks.
	 */
	private HashMap<Integer, NearStoreShoppingMerchantEntity> merchants;
	/**
	 * Flattened goods of all merchants, added merchant by merchant so each merchant's goods are
	 * contiguous; the same list backs the row adapter and both header and footer adapters, so
	 * edits here must be followed by an adapter notify.
	 */
	private ArrayList<NearStoreShoppingGoodsEntity> goods;
	/**
	 * Running sum of getTotalPrice for selected goods that are in stock at an open merchant;
	 * changed only by selectGoods, deselectGoods and the count changes.
	 */
	private double selectedTotal;
	/**
	 * Number of goods with the select flag set, including unavailable ones picked in edit mode.
	 */
	private int selectedCount;
	private boolean inEditMode;
	private EditText inputField;
	/**
	 * When non-empty, setupList preselects this merchant's goods; it must parse as an int.
	 */
	private String merchantIdFilter;
	/**
	 * Set by removeSelected so removeGoods skips the per-item touch lock.
	 */
	private boolean batchRemoving;
	/**
	 * While true, header taps are ignored; cleared 500 ms after a single removal.
	 */
	private boolean touchLocked;
	private Handler handler;
	/**
	 * Set after count changes or removals; read through isChanged.
	 */
	private boolean changed;
	String currencySymbol;
	public NearStoreCartListHelper(Activity context, List<NearStoreShoppingMerchantEntity> data,
			RecyclerView view, String merchantId) {
		activity = context;
		recyclerView = view;
		merchants = new HashMap<Integer, NearStoreShoppingMerchantEntity>();
		goods = new ArrayList<NearStoreShoppingGoodsEntity>();
		for (NearStoreShoppingMerchantEntity merchant : data) {
			goods.addAll(merchant.getGoods());
			merchants.put(merchant.getMerchant_id(), merchant);
		}
		currencySymbol = context.getString(R.string.yuan);

		merchantIdFilter = merchantId;

		setupList();
		priceFormat = StringUtils.getPriceFormat();
	}

	private void setupList() {
		createAdapter();
		StickyHeaderAdapter headerAdapter = createHeaderAdapter();
		StickyHeaderAdapter footerAdapter = createFooterAdapter();
		footerDecoration = new RcyFooterItemDecoration(recyclerView,
				footerAdapter);
		headerDecoration = new StickyRecyclerViewHeaderItemDecoration(
				recyclerView, headerAdapter, false);
		headerDecoration.setAdapter(adapter);
		footerDecoration.setAdapter(adapter);
		layoutManager = recyclerView.getLayoutManager();
		recyclerView.addItemDecoration(headerDecoration);
		recyclerView.addItemDecoration(footerDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(layoutManager);
		// Preselects the filtered merchant's goods; a filter that is not numeric makes parseInt
		// throw NumberFormatException.
		if (!StringUtils.isEmpty(merchantIdFilter)) {
			int id = Integer.parseInt(merchantIdFilter);
			NearStoreShoppingMerchantEntity filtered = null;
			// Because goods of one merchant are contiguous, the scan stops at the first good of
			// another merchant once the filtered run has begun.
			for (NearStoreShoppingGoodsEntity good : goods) {
				int goodMId = good.getMerchant_id();
				if (id == goodMId) {
					if (filtered == null) {
						filtered = merchants.get(goodMId);
					}
					selectGoods(good, filtered);
				} else if (filtered != null) {
					break;
				}
			}
			refreshSummary();
		}
		// Decorations were given the adapter above, but the RecyclerView gets it only after the
		// preselection so the first bind already sees selected state.
		recyclerView.setAdapter(adapter);
		StickyHeadersTouchListener touchListener = new StickyHeadersTouchListener(
				recyclerView, headerDecoration.getHeaderProvider());
		setupTouchListener(touchListener);
		recyclerView.addOnItemTouchListener(touchListener);
	}

	private void createAdapter() {
		adapter = new RcyBaseAdapterHelper<NearStoreShoppingGoodsEntity>(
				R.layout.item_store_cart_good, goods) {
			@Override
			public void convert(RcyBaseHolder cardHolder,
					final NearStoreShoppingGoodsEntity good, final int position) {
				// nums is stock on hand and cartNums the quantity in the cart; the shown count is
				// clamped to stock, so cartNums 5 with nums 3 shows 3.
				final int nums = good.getNums();
				final int cartNums = good.getCart_nums();
				final NearStoreShoppingMerchantEntity merchant = merchants
						.get(good.getMerchant_id());
				ImageView imageView = (ImageView) cardHolder
						.getView(R.id.iv_good_picture);
				String url = good.getThumbnail_url();
				// The picture's tag holds the last URL bound to it (set at the end of the chain
				// below), so a recycled view already showing this image is not reloaded.
				if (imageView.getTag() == null
						|| !imageView.getTag().equals(url)) {
					ImageLoader2.getInstance().displayImage(imageView, UrlData.SERVER_IMAGE_URL+url);
				}
				// Add, reduce and count views carry the good plus its merchant under
				// view_tag_first, the checkbox and delete button carry the good plus its adapter
				// position, and the description area carries only the good id; onClick reads these
				// tags.
				cardHolder
						.setText(R.id.tv_good_des, good.getName())
						.setText(
								R.id.tv_good_price,
								currencySymbol + priceFormat.format(good
										.getPrice()))
						.setText(R.id.tv_good_sku, good.getSku())
						.setText(
								R.id.tv_good_count,
								(cartNums > nums ? nums : cartNums) + "")
						.setOnClickListener(R.id.ib_good_add,
								NearStoreCartListHelper.this)
						.setTag(R.id.ib_good_add, good)
						.setTagWithKey(R.id.ib_good_add,
								R.id.view_tag_first, merchant)
						.setOnClickListener(R.id.ib_good_reduce,
								NearStoreCartListHelper.this)
						.setTag(R.id.ib_good_reduce, good)
						.setTagWithKey(R.id.ib_good_reduce,
								R.id.view_tag_first, merchant)
						.setOnClickListener(R.id.tv_good_count,
								NearStoreCartListHelper.this)
						.setTag(R.id.tv_good_count, good)
						.setTagWithKey(R.id.tv_good_count,
								R.id.view_tag_first, merchant)
						.setOnClickListener(R.id.cb_selecte,
								NearStoreCartListHelper.this)
						.setTag(R.id.cb_selecte, good)
						.setTagWithKey(R.id.cb_selecte,
								R.id.view_tag_first, position)
						.setOnClickListener(R.id.bt_good_delete,
								NearStoreCartListHelper.this)
						.setTag(R.id.bt_good_delete, good)
						.setTagWithKey(R.id.bt_good_delete,
								R.id.view_tag_first, position)
						.setOnClickListener(R.id.rl_cart_good_des,
								NearStoreCartListHelper.this)
						.setTag(R.id.rl_cart_good_des, good.getId())
						.setTag(R.id.iv_good_picture, (Object) good.getThumbnail_url());

				// An out-of-stock good shows the out-of-stock label; the overlay icon is shown for
				// it, or for any good of a closed merchant, except in edit mode.
				if (nums == 0) {
					cardHolder.setVisible(R.id.tv_out_of_stork, true);
					if (inEditMode) {
						cardHolder.setVisible(R.id.iv_out_of_stork, false);
					} else {
						cardHolder.setVisible(R.id.iv_out_of_stork, true);
					}
				} else {
					if (merchant.isOpen()) {
						cardHolder.setVisible(R.id.iv_out_of_stork, false);
					} else {
						if (inEditMode) {
							cardHolder.setVisible(R.id.iv_out_of_stork, false);
						} else {
							cardHolder.setVisible(R.id.iv_out_of_stork, true);
						}

					}
					cardHolder.setVisible(R.id.tv_out_of_stork, false);
				}
				if (inEditMode) {
					cardHolder.setVisible(R.id.bt_good_delete, true);
				} else {
					cardHolder.setVisible(R.id.bt_good_delete, false);
					// Binding outside edit mode also clears any selection on a closed merchant's
					// good, so totals change as rows are drawn.
					if (!merchant.isOpen() && good.isSelect()) {
						deselectGoods(good, merchant);
					}
				}
				cardHolder.setChecked(R.id.cb_selecte, good.isSelect());
			}
		};
	}

	private StickyHeaderAdapter createHeaderAdapter() {
		StickyHeaderAdapter adapter = new StickyHeaderAdapter<NearStoreShoppingGoodsEntity>(
				goods, R.layout.item_store_cart_header) {
			@Override
			public long getHeaderId(int position) {
				// Positions past the end are clamped to the last good so the last merchant's
				// header is still reported; an empty goods list would make get(-1) throw.
				if (position >= goods.size()) {
					position = goods.size() - 1;
				}
				return goods.get(position).getMerchant_id();
			}

			@Override
			public void bindHeader(RcyBaseHolder cardHolder,
					NearStoreShoppingGoodsEntity good, int position) {
				int id = good.getMerchant_id();
				final NearStoreShoppingMerchantEntity merchant = merchants
						.get(id);
				// Records the adapter position where this merchant's header is drawn.
				merchant.setStartPosition(position);
				cardHolder.setText(R.id.tv_store_name,
						merchant.getMerchant_name());
				cardHolder.setTag(R.id.tv_store_name, merchant.getMerchant_id());
				cardHolder.setTag(R.id.bt_store_gather, merchant.getMerchant_id());
				// The checkbox carries the merchant entity, which the header click handler reads
				// to select or clear all of its goods.
				cardHolder.setTag(R.id.cb_store_select, merchant);
				cardHolder.setTagWithKey(R.id.cb_store_select,
						R.id.view_tag_first, position);
				boolean isSelect = merchant.isSelect();
				// A closed merchant shows the rest label and hides freight and the gather button;
				// an open one shows freight and gather only while the merchant is selected.
				if (!merchant.isOpen()) {
					cardHolder.setVisible(R.id.tv_rest, true)
							.setVisible(R.id.tv_store_freight, false)
							.setVisible(R.id.bt_store_gather, false);
					
					if( !inEditMode ){
						cardHolder.setVisible(R.id.iv_out_of_stork, true);
					}else{
						cardHolder.setVisible(R.id.iv_out_of_stork, false);
					}
				} else {
					cardHolder.setVisible(R.id.iv_out_of_stork, false)
							.setVisible(R.id.tv_rest, false)
							.setVisible(R.id.tv_store_freight,
									merchant.isSelect())
							.setVisible(R.id.bt_store_gather,
									merchant.isSelect());
				}
				if (merchant.isCanDeliery()) {
					cardHolder.setChecked(R.id.cb_store_select, isSelect);
					if (isSelect) {
						String hintText = null;
						// For a selected deliverable merchant, free shipping shows the fixed hint
						// and no gather button; otherwise the gather button appears only when the
						// freight hint does not begin with the delivery_cost text and the store is
						// open.
						if (merchant.isPinkage()) {
							hintText = activity
									.getString(R.string.avoid_delivery_cost);
							cardHolder.setVisible(R.id.bt_store_gather, false);
						} else {
							hintText = merchant
									.getFreightHint(NearStoreCartListHelper.this.activity);
							if (!hintText
									.startsWith(activity
											.getString(R.string.delivery_cost))) {
								if (merchant.isOpen()) {
									cardHolder.setVisible(
											R.id.bt_store_gather, true);
								}
							} else {
								cardHolder
										.setVisible(R.id.bt_store_gather, false);
							}

						}
						cardHolder.setText(R.id.tv_store_freight, hintText);
						cardHolder.setChecked(R.id.cb_store_select,
								merchant.isSelect());
					}
				} else {
					// A merchant that cannot deliver shows its delivery hint instead, and the
					// gather button follows the selection only while the merchant is open.
					cardHolder.setText(R.id.tv_store_freight,
							merchant.getDelieryHint(NearStoreCartListHelper.this.activity));
					cardHolder.setChecked(R.id.cb_store_select,
							merchant.isSelect());
					if (merchant.isOpen()) {
						cardHolder.setVisible(R.id.bt_store_gather,
								merchant.isSelect());
						cardHolder.setVisible(R.id.iv_out_of_stork, false);
					} else {
						cardHolder.setVisible(R.id.bt_store_gather, false);
						if( !inEditMode ){
							cardHolder.setVisible(R.id.iv_out_of_stork, true);
						}else{
							cardHolder.setVisible(R.id.iv_out_of_stork, false);
						}
					}
				}
				// An open merchant whose every good is flagged isOos gets the overlay icon outside
				// edit mode; a merchant with an empty goods list also matches, since 0 equals 0.
				if( merchant.isOpen() && !inEditMode ){
					int count =0;
					for( NearStoreShoppingGoodsEntity entity : merchant.getGoods()){
						if( entity.isOos()){
							count++;
						}
					}
					if( count == merchant.getGoods().size()){
						cardHolder.setVisible(R.id.iv_out_of_stork, true);
					}
				}
			}
		};
		return adapter;
	}

	private StickyHeaderAdapter createFooterAdapter() {
		StickyHeaderAdapter adapter = new StickyHeaderAdapter<NearStoreShoppingGoodsEntity>(
				goods, R.layout.layout_shopping_cart_store_footer) {
			@Override
			public long getHeaderId(int position) {
				// Past the end the footer id is -1, unlike the header adapter, which clamps to the
				// last good.
				if (position >= goods.size()) {
					return -1;
				}
				return goods.get(position).getMerchant_id();
			}

			@Override
			public void bindHeader(RcyBaseHolder cardHolder,
					NearStoreShoppingGoodsEntity good, int position) {
				int id = good.getMerchant_id();
				// The footer shows the merchant's running total of selected goods, without the
				// currency symbol.
				double total = merchants.get(id).getTotalMoney();
				cardHolder.setText(R.id.tv_store_total_pay,
						"" + priceFormat.format(total));
			}
		};
		return adapter;
	}

	private void setupTouchListener(StickyHeadersTouchListener touchListener) {
		touchListener
				.setOnHeaderClickListener(new StickyHeaderClickListener() {

					@Override
					public void onHeaderClick(View headerView, long headerId, float x,
							float y) {
						// Ignores taps while a single-item removal animation is still running.
						if (touchLocked) {
							return;
						}
						View gather = headerView.findViewById(R.id.bt_store_gather);
						// Hit testing uses only the tap's x coordinate: a tap in the gather
						// button's right-hand region opens that merchant's store, and gather is
						// checked before the checkbox and then the store name.
						if( gather.getVisibility() == View.VISIBLE ){
							int headerWidth = headerView.getMeasuredWidth();
							int paddingRight = ((Button) gather).getRight() - ((Button)gather).getMeasuredWidth();
							if( x > headerWidth - ((Button) gather).getMeasuredWidth() - paddingRight ){
								int id =  (int) ((Button) gather).getTag();
								((NearStoreShoppingCartActivity) activity).openStore(id);
								return;
							}
						}
						CheckBox cb = (CheckBox) headerView
								.findViewById(R.id.cb_store_select);
						if (cb.getVisibility() == View.VISIBLE) {
							// A tap left of the checkbox's right edge flips the merchant's
							// select-all flag and selects or clears every good of the merchant;
							// selectGoods may still refuse unavailable goods outside edit mode.
							if (x < cb.getLeft() + cb.getMeasuredWidth()) {
								NearStoreShoppingMerchantEntity merchant = (NearStoreShoppingMerchantEntity) cb
										.getTag();
								boolean isSelectAll = merchant.isSelectAll();
								cb.setChecked(!isSelectAll);
								merchant.setSelectAll(!isSelectAll);
								if (!isSelectAll) {
									for (NearStoreShoppingGoodsEntity good : merchant.getGoods()) {
										if (!good.isSelect()) {
											selectGoods(good, merchant);
										}
									}
								} else {
									for (NearStoreShoppingGoodsEntity good : merchant.getGoods()) {
										if (good.isSelect()) {
											deselectGoods(good, merchant);
										}
									}
								}
								refreshSummary();
								adapter.notifyDataSetChanged();
								return;
							}
						
						}
						TextView textView = (TextView) headerView
								.findViewById(R.id.tv_store_name);
						int textLeft = textView.getLeft();
						// The store name area is widened by 100 pixels past the text's right edge,
						// but taps at or left of its left edge do not count.
						if( x < textLeft + textView.getMeasuredWidth()+100 && x > textLeft){
							int id = (int) textView.getTag();
							((NearStoreShoppingCartActivity) activity).openStore(id);
							return;
						}

					}
				});
	}

	@Override
	public void onClick(View view) {
		// Each case reads back the tags that convert set on the clicked view.
		switch (view.getId()) {
		case R.id.ib_good_add: {
			increaseCount(1, (NearStoreShoppingGoodsEntity) view.getTag(),
					(NearStoreShoppingMerchantEntity) view
							.getTag(R.id.view_tag_first));
		}
			break;
		case R.id.ib_good_reduce:
			decreaseCount(1, (NearStoreShoppingGoodsEntity) view.getTag(),
					(NearStoreShoppingMerchantEntity) view
							.getTag(R.id.view_tag_first));
			break;
		case R.id.tv_good_count:
			showQuantityDialog(view);
			break;
		// The merchant is taken from the map by the good's merchant id, not from a view tag,
		// because the checkbox's view_tag_first holds a position.
		case R.id.cb_selecte:
			NearStoreShoppingGoodsEntity good = (NearStoreShoppingGoodsEntity) view
					.getTag();
			boolean isSelect = good.isSelect();
			NearStoreShoppingMerchantEntity merchant = merchants.get(good
					.getMerchant_id());
			if (!isSelect) {
				selectGoods(good, merchant);
			} else {
				deselectGoods(good, merchant);
			}
			refreshSummary();
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_good_delete:
			NearStoreShoppingGoodsEntity goodsEntity = (NearStoreShoppingGoodsEntity) view.getTag();
			((NearStoreShoppingCartActivity) activity).deleteCartGoods(
					goodsEntity.getCart_id() + "", goodsEntity);
			break;
		case R.id.rl_cart_good_des:
			int goodId  = (int) view.getTag();
			((NearStoreShoppingCartActivity)activity).openGoodsDetail(goodId + "");
			break;
		default:
			break;
		}
	}

	private void showQuantityDialog(View view) {
		final NearStoreShoppingMerchantEntity merchant = (NearStoreShoppingMerchantEntity) view
				.getTag(R.id.view_tag_first);
		final NearStoreShoppingGoodsEntity goods = (NearStoreShoppingGoodsEntity) view
				.getTag();
		// The dialog starts at the current cart quantity, and the confirmed value is applied as a
		// difference: 3 to 7 adds 4, 7 to 3 removes 4, and an equal value takes the decrease path
		// with 0.
		final int cartNums = goods.getCart_nums();
		NumberInputDialog numberInputDialog = new NumberInputDialog(activity);
		numberInputDialog.setNumber(cartNums + "");
		numberInputDialog
				.setOnNumberConfirmListener(new NumberInputDialog.OnNumberConfirmListener() {
					@Override
					public void onConfirm(int value) {
						if (value > cartNums) {
							int difference = value - cartNums;
							increaseCount(difference, goods, merchant);
						} else {
							int difference = cartNums - value;
							decreaseCount(difference, goods, merchant);
						}
					}
				});

	}
	private void refreshSummary() {
		NearStoreShoppingCartActivity shoppingCartActivity = (NearStoreShoppingCartActivity) activity;
		shoppingCartActivity.setTotalPrice(selectedTotal);
		
		// Outside edit mode, unavailable goods cannot be selected, so they are excluded when
		// deciding whether everything is selected.
		int offCount = 0;
		if (!inEditMode) {
			offCount = countUnavailableGoods();
		}
		int selectable = goods.size() - offCount;
		
		// All-selected requires at least one selection; with 6 goods of which 2 are unavailable,
		// selectedCount 4 reports all selected.
		shoppingCartActivity.updateSelectState(selectedCount == selectable
						&& selectedCount > 0, selectedCount);
		// With a positive selected total, any selected merchant that cannot deliver makes the
		// activity block settlement.
		if( selectedTotal > 0 ){
			for( Map.Entry<Integer, NearStoreShoppingMerchantEntity> entry : merchants.entrySet()){
				NearStoreShoppingMerchantEntity entity = entry.getValue();
				if( !entity.isCanDeliery() && entity.isSelect()){
					shoppingCartActivity.setCanSettle(false);
					break;
				}
			}
		}
		if( goods.size() == 0 ){
			shoppingCartActivity.showEmptyView();
		}

	}

	/**
	 * @return 包含下架的商品总数
	 */
	private int countUnavailableGoods() {
		// Counts every good of a closed merchant, plus out-of-stock goods of open merchants; e.g.
		// a closed merchant with 3 goods and an open one with 1 good at zero stock give 4.
		int offCount = 0;
		NearStoreShoppingMerchantEntity merchantEntity = null;
		int lastMerchantId = -1;
		for (NearStoreShoppingGoodsEntity good : goods) {
			int id = good.getMerchant_id();
			// After a closed merchant's whole goods list has been counted on its first good, the
			// rest of its contiguous run is skipped so it is not counted twice.
			if (id == lastMerchantId && !merchantEntity.isOpen()) {
				continue;
			}
			merchantEntity = merchants.get(id);
			if (!merchantEntity.isOpen()) {
				offCount += merchantEntity.getGoods().size();
				lastMerchantId = id;
				continue;
			}
			if (good.getNums() == 0) {
				offCount++;
			}
			lastMerchantId = id;
		}
		return offCount;
	}

	private void increaseCount(int value,
			final NearStoreShoppingGoodsEntity good,
			NearStoreShoppingMerchantEntity merchantEntity) {
		int cartNums = good.getCart_nums();
		double price = good.getPrice();
		int increasedNums = cartNums + value;
		// setCart_nums returns the quantity it kept; a return of 0 is treated as hitting the stock
		// limit, so only a toast is shown and no totals change.
		increasedNums = good.setCart_nums(increasedNums);
		if (increasedNums == 0) {
			ToastUtils.show(activity, R.string.has_reached_the_maximum_number_of_inventory);
		} else {
			// addGoods yields the price change for the new quantity, which is added to the
			// merchant's and global totals only if the good is selected.
			double difference = good.addGoods(increasedNums, price);
			boolean isSelect = good.isSelect();
			if (isSelect) {
				merchantEntity.addTotalMoney(difference);
				selectedTotal = MathUtil.add2(difference,
						selectedTotal);
				refreshSummary();
			}
			adapter.notifyDataSetChanged();
			changed = true;
		}
	}


	private void decreaseCount(int value, NearStoreShoppingGoodsEntity good,
			NearStoreShoppingMerchantEntity merchantEntity) {
		int cartNums = good.getCart_nums();
		double price = good.getPrice();
		// A quantity of 1 is the floor: reducing from 1 does nothing, whatever value is asked for.
		if (cartNums == 1) {
			return;
		}
		good.setCart_nums(cartNums - value);
		// removeGoods yields the price change for removing value units, subtracted from totals
		// only for a selected good.
		double difference = good.removeGoods(value, price);
		boolean isSelect = good.isSelect();
		if (isSelect) {
			merchantEntity.subMoney(difference);
			selectedTotal = MathUtil.subtract2(selectedTotal, difference);
			refreshSummary();
		}
		adapter.notifyDataSetChanged();
		changed = true;
	}

	private void selectGoods(NearStoreShoppingGoodsEntity good,
			NearStoreShoppingMerchantEntity merchantEntity) {
		int nums = good.getCart_nums();
		int goodsNums = good.getNums();
		// Only in-stock goods of an open merchant add money; in edit mode unavailable goods can
		// still be marked selected, for deletion, without touching totals, while outside edit mode
		// they are refused.
		if( goodsNums > 0 && merchantEntity.isOpen() ){
			double totalPrice = good.getTotalPrice();
			merchantEntity.addTotalMoney(totalPrice);
			selectedTotal = MathUtil.add2(totalPrice, selectedTotal);
		}else{
			if( !inEditMode ){
				return;
			}
		}
		good.setSelect(true);
		// Selecting any one good marks its merchant as selected.
		merchantEntity.setSelect(true);
		selectedCount++;
	}

	private void deselectGoods(NearStoreShoppingGoodsEntity good,
			NearStoreShoppingMerchantEntity merchantEntity) {
		boolean isSelect = good.isSelect();
		good.setSelect(false);
		if (isSelect) { // only subtract amount if good was previously selected
			int cartNums = good.getCart_nums();
			int goodsNums = good.getNums();
			// Mirrors selectGoods, subtracting money only when the same availability test holds,
			// so an add is undone by a matching subtract as long as stock and open state did not
			// change in between.
			if( goodsNums > 0 && merchantEntity.isOpen()){
				double totalPrice = good.getTotalPrice();
				merchantEntity.subMoney(totalPrice);
				selectedTotal = MathUtil.subtract2(selectedTotal,
						totalPrice);	
			}
			// Clearing any one good clears the merchant's selected flag, even if other goods of
			// that merchant stay selected.
			merchantEntity.setSelect(false);;
			selectedCount--;
		}
	}

	/**
	 * 只准选择正常交易时段商户内的商品
	 * @param merchantId
	 */
	public void selectMerchant(int merchantId) {
		// Ignores a missing map, -1 or an unknown merchant id without changing the selection.
		if( merchants == null || merchantId == -1 || !merchants.containsKey(merchantId)){
			return;
		}
		// Clears every selection first, so afterwards only this merchant's goods can be selected.
		selectAll(false);
		NearStoreShoppingMerchantEntity merchant = merchants.get(merchantId);
		for( NearStoreShoppingGoodsEntity entity : merchant.getGoods()){
			if( !entity.isSelect()){
				selectGoods(entity, merchant);
			}
		}
		refreshSummary();
		adapter.notifyDataSetChanged();
	}

	public void selectAll(boolean doSelectAll) {
		// Every good is visited; with true, only unselected goods are selected, and with false,
		// only selected ones are cleared, so counts are not changed twice.
		boolean isSelectAll = true;
		for (NearStoreShoppingGoodsEntity good : goods) {
			NearStoreShoppingMerchantEntity merchantEntity = merchants
					.get(good.getMerchant_id());
			if (doSelectAll) {
				if (!good.isSelect()) {
					selectGoods(good, merchantEntity);
				} 
				if( isSelectAll )
					isSelectAll = merchantEntity.isCanDeliery();
			} else {
				if (good.isSelect()) {
					deselectGoods(good, merchantEntity);
				}
			}
		}
		refreshSummary();
		adapter.notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		inEditMode = editMode;
		// Rows are rebound first so icons and delete buttons follow the new mode; leaving edit
		// mode subtracts the unavailable count from the selected count before comparing.
		int selected = selectedCount;
		adapter.notifyDataSetChanged();
		int offNums = 0;
		NearStoreShoppingCartActivity shoppingCartActivity = (NearStoreShoppingCartActivity) activity;
		if (!inEditMode) {
			offNums = countUnavailableGoods();
			selected -= offNums;
		}

		// Unlike refreshSummary, this does not require a non-zero selection: with nothing selected
		// and every good unavailable, 0 equals 0 and all-selected is reported.
		shoppingCartActivity.updateSelectState(selected
				 == goods.size() - offNums,
				selected);
	}

	public void removeGoods(NearStoreShoppingGoodsEntity good) {
		int index = 0;
		// Finds the good's position by identity; if it is absent, index ends equal to the list
		// size.
		for (NearStoreShoppingGoodsEntity goodsEntity : goods) {
			if (goodsEntity == good) {
				break;
			}
			index++;
		}
		// An unselected good has its cart quantity cleared here; a selected one keeps its quantity
		// until after deselectGoods has subtracted its price.
		if( !good.isSelect()){
			good.emptyCartNums();
		}
		NearStoreShoppingMerchantEntity merchant = merchants.get(good
				.getMerchant_id());
		// Deselecting before removal keeps selectedCount and the totals consistent, then the good
		// leaves both the flat list and its merchant's list.
		deselectGoods(good, merchant);
		goods.remove(good);
		merchant.getGoods().remove(good);
		good.emptyCartNums();
		adapter.notifyItemRemoved(index);
		refreshSummary();
		changed = true;
		if (!batchRemoving) {
			// ignore header clicks briefly while the removal animation runs
			touchLocked = true;
			if (handler == null) {
				handler = new Handler();
			}
			// The Handler is created lazily on the calling thread's looper, and header taps stay
			// locked for 500 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					touchLocked = false;
				}
			}, 500L);
		}

	}

	public void removeSelected() {	
		batchRemoving = true;
		// Iterates over a copy because removeGoods removes from goods while the loop runs.
		ArrayList<NearStoreShoppingGoodsEntity> removeItems = new ArrayList<NearStoreShoppingGoodsEntity>();
		removeItems.addAll(goods);
		for (NearStoreShoppingGoodsEntity good : removeItems) {
			if (good.isSelect()) {
				removeGoods(good);
			}
		}
		batchRemoving = false;

	}

	public void refreshData(List<NearStoreShoppingMerchantEntity> data,int merchantId) {
		// Clears the old selection first so the merchant totals, selectedTotal and selectedCount
		// are undone before the old entities are dropped.
		selectAll(false);
		goods.clear();
		merchants.clear();
		for (NearStoreShoppingMerchantEntity merchant : data) {
			goods.addAll(merchant.getGoods());
			merchants.put(merchant.getMerchant_id(), merchant);
		}
		adapter.notifyDataSetChanged();
		// -1 means no merchant should be preselected; otherwise selectMerchant clears again and
		// selects that merchant.
		if( merchantId != -1 ){
			selectMerchant(merchantId);
		}
	}

	public ArrayList<NearStoreShoppingGoodsEntity> getGoods() {
		// Returns the live list shared with the adapters, not a copy.
		return goods;
	}

	public boolean isChanged() {
		// An empty cart never reports a change, whatever the flag says.
		return goods.size() > 0 && changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

}
