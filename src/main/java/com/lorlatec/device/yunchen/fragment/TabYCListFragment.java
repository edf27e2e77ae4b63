/*
 * Paged list of saved scale measurements. Pull-to-refresh asks for page 0 and scrolling to the end
 * asks for the next page; both go through loadList. loadList posts mid, suid, type "1" and page.
 * Its reply replaces or extends dataList, which DataAdapter renders. pageIndex, loading, hasMore
 * and requestSeq are shared by these paths, and only the newest request's reply and finish are
 * applied.
 */
package com.lorlatec.device.yunchen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.device.bloodpressure.entity.UserInfoEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.device.yunchen.entity.YCDataEntity;
import com.lorlatec.device.yunchen.entity.YCDataResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The data center's list page: the saved scale measurements, newest first, a page at a time.
 * Pulling down reloads the first page; scrolling to the end loads the next one.
 */
public class TabYCListFragment extends Fragment {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private final ArrayList<YCDataEntity> dataList = new ArrayList<YCDataEntity>();
	private DataAdapter adapter;

	/** The page the next load asks for; 0 replaces the list. */
	private int pageIndex = 0;
	/**
	 * Blocks scroll-triggered loads while a request is outstanding; pull-to-refresh and
	 * refreshData ignore it.
	 */
	private boolean loading = false;
	/**
	 * Goes false after an empty page and stops scroll loads until a successful refresh or
	 * resetData sets it back.
	 */
	private boolean hasMore = true;
	/** Numbers each load; only the reply to the latest one is applied. */
	private int requestSeq = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yc_data_list, container, false);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefresh_yc_list);
		listView = refreshListView.getRefreshableView();
		adapter = new DataAdapter();
		listView.setAdapter(adapter);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh may start while a next-page load is running; the newer seq makes that
				// older reply be ignored.
				pageIndex = 0;
				loadList();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row reaches the end. E.g. 10 rows, first 4, visible
				// 6: 4 + 6 >= 10 loads. An empty list never triggers; the initial load covers it.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore
						&& !loading) {
					loadList();
				}
			}
		});

		pageIndex = 0;
		loadList();
		return view;
	}

	/** Forgets the loaded records; refreshData loads them again from the first page. */
	public void resetData() {
		pageIndex = 0;
		hasMore = true;
		dataList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Reloads the first page (once the view exists; before that onCreateView loads it). */
	public void refreshData() {
		if (listView == null || getActivity() == null) {
			return;
		}
		pageIndex = 0;
		loadList();
	}

	private String getSuid() {
		// An empty suid is sent when no user info is cached.
		UserInfoResponseEntity userInfo = CacheManager.getInstance(getActivity()).getUserInfo("1");
		if (userInfo == null) {
			return "";
		}
		UserInfoEntity entity = userInfo.getData();
		return entity == null ? "" : entity.getSuid();
	}

	private void loadList() {
		final Context context = getActivity();
		if (context == null) {
			return;
		}
		// Offline: stop the spinner and leave loading, pageIndex and the list untouched.
		if (!NetworkUtils2.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.network_is_disabled);
			refreshListView.onRefreshComplete();
			return;
		}
		loading = true;
		// Captured so the reply is applied to the page it asked for, even if pageIndex changes
		// meanwhile.
		final int page = pageIndex;
		final int seq = ++requestSeq;
		RequestParams params = HttpUtils.createParams(context);
		params.put("mid", "" + MyPreference.getInstance(context).getMid());
		params.put("suid", getSuid());
		params.put("type", "1");
		params.put("page", "" + page);
		HttpUtils.post(context, UrlData.URL_SMART_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A reply to an older request is dropped so it cannot overwrite newer rows.
				if (seq != requestSeq) {
					return;
				}
				YCDataResponseEntity entity = YCDataResponseEntity.getInstance(content);
				// An unparsable or non-200 reply changes nothing, so the next load asks for the
				// same page again.
				if (entity == null || !"200".equals(entity.getStatus())) {
					return;
				}
				ArrayList<YCDataEntity> data = entity.getData();
				// The list is cleared only when the first page actually arrives, so old rows stay
				// visible until then.
				if (page == 0) {
					dataList.clear();
				}
				if (data != null && !data.isEmpty()) {
					dataList.addAll(data);
					// E.g. page 2 returns rows, so the next scroll load asks for page 3.
					pageIndex = page + 1;
					hasMore = true;
				} else {
					hasMore = false;
					if (dataList.isEmpty() && getActivity() != null) {
						ToastUtils.showToast(getActivity(), "没有数据");
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// An older request must not clear loading while a newer one is still pending.
				if (seq != requestSeq) {
					return;
				}
				loading = false;
				if (refreshListView != null && refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}
		});
	}

	private class DataAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public YCDataEntity getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they are not stable when page 0 replaces the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through convertView, and every field is set again each time so no
			// stale text remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yc_data, parent, false);
			}
			YCDataEntity entity = getItem(position);
			((TextView) convertView.findViewById(R.id.textView_yc_item_time)).setText(entity.getWeigh_time());
			((TextView) convertView.findViewById(R.id.textView_yc_item_weight)).setText(
					parent.getContext().getString(R.string.health_yc_item_weight, entity.getWeight()));
			((TextView) convertView.findViewById(R.id.textView_yc_item_detail)).setText(
					parent.getContext().getString(R.string.health_yc_item_detail, entity.getBmi(), entity.getFat()));
			return convertView;
		}
	}
}
