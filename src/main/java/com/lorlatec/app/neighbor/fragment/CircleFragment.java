/*
 * Shows the estate's newest neighbourhood posts in a pull-to-refresh list, with buttons to publish
 * a post and to open the local activities list. Every load asks for page 0, so each reload
 * replaces the rows. loaded turns true on the first good reply, and from then on the head-image
 * broadcast also triggers a reload. Publishing needs a login and the post types from the cached
 * home reply; when they are missing, one home request at a time is sent, its reply is cached and
 * openPublish runs again. A publish result with "success" true reloads the list.
 */
package com.lorlatec.app.neighbor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.adapter.PostListAdapter;
import com.lorlatec.app.LocalCityActivity;
import com.lorlatec.app.PublishInfoActivity;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.app.neighbor.entity.CircleResponseEntity;
import com.lorlatec.app.neighbor.entity.PostEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 邻里圈: the 邻里 tab of FrameActivity. Lists the estate's newest posts (URL_CIRCLE_LIST, a
 * CircleResponseEntity; page 0) through adapter.PostListAdapter, which likes,
 * favourites, shares and deletes them; 发帖 opens PublishInfoActivity (a published post reloads
 * the list) and 同城活动 the local activities (LocalCityActivity). The posts load when the tab is first shown (FrameActivity); after that a new
 * head image (UPDATE_PERSONALINDEX_MCOMFACE from the mine tab) or a pull reloads them.
 */
public class CircleFragment extends BaseFragment {

    /**
     * Request code that picks out the publish screen's result in onActivityResult.
     */
    private static final int REQUEST_PUBLISH = 11;

    private PullToRefreshListView refreshView;
    private ListView listView;
    private TextView emptyText;
    /**
     * Shared with the adapter, which reads this same list; loadPosts changes it in place and then
     * notifies the adapter.
     */
    private final ArrayList<PostEntity> posts = new ArrayList<PostEntity>();
    private PostListAdapter adapter;
    /** Whether the posts were loaded once (the tab was shown). */
    private boolean loaded = false;
    /** The post types' request while it runs (held here: loopj keeps its handlers weakly). */
    private AsyncHttpResponseHandler typesHandler;

    /**
     * Ignores broadcasts before the first good load or after the view is gone, so a broadcast
     * never starts the first load.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getView() != null && loaded) {
                reload();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        refreshView = findView(view, R.id.refreshListView_neighbor_circle);
        listView = refreshView.getRefreshableView();
        emptyText = findView(view, R.id.textView_circle_empty);
        adapter = new PostListAdapter(getString(R.string.circle_channel_all), getActivity(), posts, 0);
        listView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });
        findView(view, R.id.textView_circle_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.needLogin(getActivity())) {
                    return;
                }
                openPublish();
            }
        });
        findView(view, R.id.textView_circle_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocalCityActivity.class);
                intent.putExtra("title", getString(R.string.title_local_activity));
                startActivity(intent);
            }
        });
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view.
        getActivity().registerReceiver(receiver, new IntentFilter(StaticData.UPDATE_PERSONALINDEX_MCOMFACE));
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /** Loads the posts when the tab is first shown. */
    public void loadIfNeeded() {
        if (!loaded) {
            // After a good load this does nothing; a failed load leaves loaded false, so the next
            // call tries again.
            reload();
        }
    }

    /** Loads the first page again, replacing the rows. */
    public void reload() {
        loadPosts(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying success true reloads; a cancelled publish with no data is
        // ignored.
        if (requestCode == REQUEST_PUBLISH && data != null && data.getBooleanExtra("success", false)) {
            reload();
        }
    }

    /**
     * Opens the publish screen, whose type list comes from the cached home reply (hdTypeV5_1). When
     * that reply has not arrived yet, it is asked for, and the screen opens once the types are there.
     */
    private void openPublish() {
        HomeModuleResponseEntity module = CacheManager.getInstance(getActivity()).getHomeModule();
        // All three checks are needed: the cache may be empty, or the reply may lack the types or
        // hold an empty list.
        if (module != null && module.getHdTypeV5_1() != null && !module.getHdTypeV5_1().isEmpty()) {
            Intent intent = new Intent(getActivity(), PublishInfoActivity.class);
            intent.putExtra("flag", "main");
            startActivityForResult(intent, REQUEST_PUBLISH);
            return;
        }
        // While a home request is running, a second tap is dropped, and the first reply opens the
        // screen.
        if (typesHandler != null) {
            return;
        }
        RequestParams params = HttpUtils.createParams(getActivity());
        params.put("mid", "" + preference.getMid());
        params.put("city", preference.getCity());
        params.put("nceid", "" + preference.getNceid());
        params.put("userid", preference.getUserId());
        typesHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                HomeModuleResponseEntity entity = HomeModuleResponseEntity.getInstance(response);
                // A reply that comes after the view is gone, or with a status other than "0", is
                // not cached and opens nothing.
                if (getView() != null && entity != null && "0".equals(entity.getStatus())) {
                    CacheManager.getInstance(getActivity()).saveHomeModule(response);
                    // The nested call now finds the cached types; if the fresh reply still has
                    // none, typesHandler is still set, so no second request is sent.
                    openPublish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared after success and failure alike, so a later tap can ask again.
                typesHandler = null;
            }
        };
        HttpUtils.post(getActivity(), UrlData.URL_HOME, params, typesHandler);
    }

    private void loadPosts(final int page) {
        RequestParams params = HttpUtils.createParams(getActivity());
        params.put("eid", "" + preference.getEstateId());
        params.put("mid", "" + preference.getMemberId());
        params.put("page", "" + page);
        HttpUtils.post(getActivity(), UrlData.URL_CIRCLE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A reply that arrives after the view is destroyed is dropped before it touches
                // any view.
                if (getView() == null) {
                    return;
                }
                CircleResponseEntity entity = CircleResponseEntity.getInstance(response);
                if (entity == null || !"0".equals(entity.getStatus())) {
                    ToastUtils.show(getActivity(), R.string.get_data_error);
                    return;
                }
                loaded = true;
                // Page 0 replaces the rows; any other page would append, though only page 0 is
                // requested here.
                if (page == 0) {
                    posts.clear();
                }
                if (entity.getList() != null) {
                    posts.addAll(entity.getList());
                }
                adapter.notifyDataSetChanged();
                // The empty text shows only when a valid reply left no posts.
                emptyText.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the pull spinner stops even when the request
                // fails; a load not started by a pull leaves it alone.
                if (refreshView != null && refreshView.isRefreshing()) {
                    refreshView.onRefreshComplete();
                }
            }
        });
    }
}
