/*
 * Shows a paged list of BPDataEntity records in a pull-to-refresh list, where pulling from the top
 * fetches the next page and places it above the rows already shown. onCreateView fills the list
 * from the first page cached in preferences before any request is made, and loadList posts mid,
 * suid, type and page to URL_SMART_LIST. appendItems clears the list for page 0, inserts each page
 * at index 0, and advances pageIndex only when a page holds items. reload starts again from page 0
 * and shows a loading dialog. dataList is handed to BPDataAdapter, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.lorlatec.device.bloodpressure.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.device.bloodpressure.adapter.BPDataAdapter;
import com.lorlatec.device.bloodpressure.entity.BPDataEntity;
import com.lorlatec.device.bloodpressure.entity.BPDataResponseEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class TabListFragment extends android.support.v4.app.Fragment {

	private MyPreference preference;
	private Activity activity;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private BPDataAdapter adapter;
	public ArrayList<BPDataEntity> dataList;
	/**
	 * The next page to request; page 0 replaces the list and is cached, and later pages are
	 * prepended.
	 */
	public int pageIndex;
	private Handler handler = new Handler();
	private Runnable scrollTask;
	private LoadingDialog loadingDialog;

	private boolean hasLoaded;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bp_data_list, container, false);

		preference = MyPreference.getInstance(getActivity());
		initViews(view);
		BPDataResponseEntity responseEntity = preference.getBpDataCache();
		if (responseEntity != null && responseEntity.getData() != null) {
			// Cached rows are shown before pageIndex is set to 0, so the next load asks for page 0
			// again, and that reply clears and replaces them.
			dataList.addAll(responseEntity.getData());
			adapter.notifyDataSetChanged();
			// Selects a position just past the last data row, so the list opens at its end, where
			// page 0 sits.
			listView.setSelection(dataList.size() + 1);
		}

		pageIndex = 0;

		return view;
	}

	/**
	 * Clears hasLoaded, which loadList sets on each successful reply.
	 */
	public void resetLoadState() {
		hasLoaded = false;
	}

	/**
	 * Sets the start-side pull labels and pauses image loading while the list scrolls or flings.
	 * dataList and the adapter are created here, so onCreateView must call this before it touches
	 * either.
	 */
	private void initViews(View view) {
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.tiezi_pull_refresh_list);
		listView = refreshListView.getRefreshableView();
		refreshListView.setPullToRefreshOverScrollEnabled(false);

		refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉加载更多");
		refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开以加载");

		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader2
				.getInstance().getImageLoader(), true, true);
		listView.setOnScrollListener(listener);
		setupRefresh();
		dataList = new ArrayList<BPDataEntity>();
		adapter = new BPDataAdapter(activity, dataList);
		listView.setAdapter(adapter);
	}

	private void setupRefresh() {
		PullToRefreshBase.OnRefreshListener<ListView> refresh = new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {

				// Without a network, the refresh indicator is ended through a post rather than
				// directly, and no request is sent.
				if (!NetworkUtils2.isNetworkAvailable(activity)) {
					refreshView.post(new Runnable() {

						@Override
						public void run() {
							refreshListView.onRefreshComplete();
						}
					});
					ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
				} else {
					// Loads started by a pull run without the dialog.
					loadList(false);
				}
			}
		};
		refreshListView.setOnRefreshListener(refresh);
	}

	public String getSuid() {
		UserInfoResponseEntity userInfoResponseEntity = CacheManager
				.getInstance(getActivity()).getUserInfo("0");
		if (userInfoResponseEntity == null) {
			return "";
		} else {
			UserInfoEntity userInfoEntity = userInfoResponseEntity.getData();
			return userInfoEntity == null ? "" : userInfoEntity.getSuid();
		}
	}

	/**
	 * Sends the current pageIndex with type fixed to "0". A reply with status "200" sets
	 * hasLoaded, saves the raw page-0 reply for the next onCreateView, and hands the data to
	 * appendItems; any other reply changes nothing, but onFinish still ends the refresh and
	 * dismisses the dialog.
	 */
	public void loadList(final boolean showDialog) {

		if (!NetworkUtils2.isNetworkAvailable(getActivity() )) {
			ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
			refreshListView.onRefreshComplete();

		} else {

			RequestParams params = HttpUtils.createParams(getActivity());
			params.put("mid", "" + preference.getMid());
			LogUtils.d("-suid-", getSuid());
			params.put("suid", getSuid());
			params.put("type", "0");
			params.put("page", "" + pageIndex);

			HttpUtils.post(getActivity(), UrlData.URL_SMART_LIST, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							if (refreshListView.isRefreshing()) {
								refreshListView.onRefreshComplete();
							}
							loadingDialog.dismiss();
						}

						@Override
						public void onStart() {
							super.onStart();
							// The dialog is created on every first start, even when it is not
							// shown, which lets onFinish dismiss it without a null check.
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(activity);
							}
							if (showDialog)
								loadingDialog.show();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							BPDataResponseEntity responseEntity = BPDataResponseEntity.getInstance(content);
							if (responseEntity != null
									&& "200".equals(responseEntity.getStatus())) {

								hasLoaded = true;
								if (pageIndex == 0) {
									preference.saveBpDataCache(content);
								}
								ArrayList<BPDataEntity> data = responseEntity.getData();
								appendItems(data);
							}
						}
					});
		}
	}

	/**
	 * A non-empty page is inserted at index 0, after the list is cleared when pageIndex is 0, and
	 * pageIndex then grows by one. For page 0 the list jumps to its end; for later pages
	 * scrollTask, built once and then reused, is posted 100 ms later. A null or empty page leaves
	 * pageIndex alone and shows one toast when the list is empty and no_more_data otherwise.
	 */
	private void appendItems(
			final ArrayList<BPDataEntity> items) {
		if (items != null && !items.isEmpty()) {
			if (pageIndex == 0) {
				dataList.clear();
			}

			dataList.addAll(0, items);

			adapter.notifyDataSetChanged();

			int size = dataList.size();
			if (pageIndex == 0 && size > 0) {
				listView.setSelection(dataList.size() + 1);
			} else {
				if (scrollTask == null) {
					scrollTask = new Runnable() {

						@Override
						public void run() {
							listView.setSelection(items.size() + 1);
						}
					};
				}
				handler.postDelayed(scrollTask, 100);
			}

			pageIndex++;
		} else {
			if (dataList.isEmpty()) {
				ToastUtils.showToast(activity, "没有数据");
			} else {
				ToastUtils.showToast(activity, R.string.no_more_data);
			}
		}
	}

	/**
	 * Restarts from page 0 with the loading dialog shown; the page-0 reply clears the list and
	 * overwrites the cache.
	 */
	public void reload() {
		pageIndex = 0;
		loadList(true);
	}
}
