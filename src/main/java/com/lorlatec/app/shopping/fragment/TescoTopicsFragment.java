/*
 * Shows a paged list of topic rows for one channel, fetched from the special-topics endpoint, and
 * opens a row's target web page on tap. A first-page request replaces the list through setData and
 * saves the raw reply in CacheManager under the channel. loadFromCache can show that saved reply
 * once, before any network reply arrives. Load-more increments page before its request, rolls it
 * back on failure, and stops once page reaches the server's page count. A host can read the list
 * height, first visible position and item count, and receive scroll callbacks.
 */
package com.lorlatec.app.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.shopping.entity.TescoSpecialParseEnity;
import com.lorlatec.app.shopping.entity.TescoTopicsEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.store.WebNavigator;
import com.lorlatec.widget.MyFootXRecycler;
import com.lorlatec.widget.scrollableLayout.ScrollableHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页，
 */

public class TescoTopicsFragment  extends BaseFragment implements View.OnClickListener,
        RequestCallback, ScrollableHelper.ScrollableContainer {


    /**
     * newInstance stores the channel under this Bundle key and onCreate reads it back; "1" stays
     * the channel when no arguments are set.
     */
    private static final String INDEX_KEY = "index_key";
    private RequestManager request;
    private List<TescoTopicsEntity> dataList;

    private String channel="1";


    /**
     * Request codes are set on each HttpRequest and read back in onSuccess and onFailure to tell a
     * first-page reply from a load-more reply.
     */
    private final int REQUEST_FIRST_PAGE = 291;
    private final int REQUEST_NEXT_PAGE = 290;

    /**
     * page is the last page requested by load-more and is 0 after setData; pageCount is the
     * server's page total and stays 0 until a reply is parsed.
     */
    private int page;
    private int pageCount;

    /**
     * The row most recently bound in convert; getListHeight uses its height for every row.
     */
    private LinearLayout itemParent;
    /**
     * True while a cached reply is being parsed, so setData does not set dataChanged and the reply
     * is not written back to the cache.
     */
    private boolean fromCache;
    @BindView(R.id.rv_fg_topics)
    MyFootXRecycler rvFgTopics;
    @BindView(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;

    LinearLayoutManager layoutManager;
    RcyBaseAdapterHelper adapter;
    private Unbinder unbinder;
    public static TescoTopicsFragment newInstance(String channel) {
        TescoTopicsFragment fragment = new TescoTopicsFragment();
        Bundle args = new Bundle();
        args.putString(INDEX_KEY, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            channel = args.getString(INDEX_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        addScrollListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupViews() {
        dataList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvFgTopics.setLayoutManager(layoutManager);

        adapter = new RcyBaseAdapterHelper<TescoTopicsEntity>(R.layout.item_tesco_home_topics, dataList) {
            @Override
            public void convert(RcyBaseHolder holder, TescoTopicsEntity d, int position) {
                itemParent = (LinearLayout) holder.getView(R.id.ll_parent);
                itemParent.setTag(d);
                itemParent.setOnClickListener(TescoTopicsFragment.this);

                // The iv_nationwide_label view is shown only when show_type is "1".
                holder.setText(R.id.tv_item_topics_title, "" + d.getTitle())
                        .loadImageWithType(R.drawable.default_icon_640_320,R.id.item_iv_topics, UrlData.SERVER_IMAGE_URL+d.getCover_pic())
                        .setVisible(R.id.iv_nationwide_label,d.getShow_type().equals("1"))
                ;
                // The divider is hidden on the row at the layout manager's count minus two: with a
                // count of 8, that is position 6.
                if (position == layoutManager.getItemCount() - 2) {
                    //最后一项
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
            }
        };

        rvFgTopics.setAdapter(adapter);
        textViewNoOrderMsg.setText(R.string.no_goods_under_this_project);
        rvFgTopics.setLoadingListener(new MyFootXRecycler.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When offline, the footer is ended, load-more stays possible and a warning is
                // shown, without a request or any change to page.
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    rvFgTopics.loadMoreComplete();
                    rvFgTopics.setIsnomore(false);
                    ToastUtils.show(context, R.string.network_is_disabled);
                    return;
                }
                loadMore();
            }
        });
        rvFgTopics.setLoadingMoreEnabled(true);
    }
    /**
     * Set when setData receives a non-empty network reply; clearDataChanged resets it.
     */
    private boolean dataChanged;
    public void clearDataChanged() {
        dataChanged = false;
    }

    public void refresh() {
        requestFirstPage();
    }

    private boolean firstLoad = true;
    /**
     * Only the first call reads the cache; later calls do nothing, even if the cache was empty. A
     * cached reply is parsed as a first page, so it replaces the list.
     */
    public void loadFromCache() {
        if (firstLoad) {
            String response = CacheManager.getInstance(context).getCache(channel+"");
            firstLoad = false;
            if (!StringUtils.isEmpty(response)) {
                fromCache = true;
                parseResponse(response, false);
            }
        }
    }

    /**
     * Estimates the full list height as (item count − 1) times the last-bound row's height plus
     * the footer's height, assuming all rows are the same height. For example, 11 items, 200 px
     * rows and a 60 px footer give 10 × 200 + 60 = 2060. Returns 0 until a row has been bound and
     * a footer exists.
     */
    public int getListHeight() {
        int h = 0;

        View footer = rvFgTopics.getFooterView();
        if (itemParent != null && footer != null) {
            h = (layoutManager.getItemCount() - 1) * itemParent.getHeight() + footer.getHeight();
        }
        return h;
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }



    public void scrollToPosition(int pos) {
        rvFgTopics.scrollToPosition(pos);
    }


    /**
     * The first page sends only the channel, with no page parameter.
     */
    private void requestFirstPage() {
        RequestParams params = HttpUtils.createParams(context);
        params.put("channel", "" + channel);
        request(params, REQUEST_FIRST_PAGE, false);
    }


    private void loadMore() {
        // With pageCount 3 and page 3, the toast shows and nothing is sent. While pageCount is
        // still 0, before any reply, this check never stops a request.
        if (page >= pageCount && pageCount != 0) {
            rvFgTopics.loadMoreComplete();
            ToastUtils.show(context, R.string.no_more_data);
            return;
        }

        // page is advanced before the request; onFailure and an unsuccessful reply decrement it
        // again, so a retry asks for the same page.
        page++;
        RequestParams params = HttpUtils.createParams(context);
        params.put("channel", "" + channel);
        params.put("page", "" + page);

        request(params, REQUEST_NEXT_PAGE, false);
    }

    /**
     * Each request gets a new RequestManager with this fragment as the callback; the request code
     * travels with the HttpRequest.
     */
    private void request(RequestParams params, int requestCode, boolean cache) {

        request = new RequestManager(context, this);
        HttpRequest hr = new HttpRequest(UrlData.URL_TESCO_SPECIAL, params, cache);
        hr.setRequestCode(requestCode);
        request.send(hr);
    }

    @Override
    public void onFailure(HttpRequest request, String error) {
        // A failed first page keeps whatever the list already shows. A failed next page undoes
        // loadMore's increment and re-arms the footer. Both cases show the network-error toast.
        switch (request.getRequestCode()) {
            case REQUEST_FIRST_PAGE:
                break;
            case REQUEST_NEXT_PAGE:
                if (page != 0) {
                    page--;
                }
                rvFgTopics.loadMoreComplete();
                rvFgTopics.setIsnomore(false);
                break;
        }
        ToastUtils.show(context, R.string.network_is_error);
    }

    @Override
    public void onSuccess(HttpRequest request, String result) {
        int requestCode = request.getRequestCode();
        // Any network reply ends cache mode, so a first-page reply is saved to the cache and can
        // set dataChanged.
        fromCache = false;
        switch (requestCode) {
            case REQUEST_FIRST_PAGE:
                parseResponse(result, false);
                break;
            case REQUEST_NEXT_PAGE:
                parseResponse(result, true);
                break;
        }
    }

    /**
     * pages must parse as an integer; it becomes pageCount for loadMore's stop check.
     */
    private void parseResponse(String result, boolean isLoadMore) {
        TescoSpecialParseEnity response = JsonUtils.fromJson(result, TescoSpecialParseEnity.class);
        if (response != null && response.getStatus().equals("200")) {
            pageCount = Integer.valueOf(response.getPages());
            List<TescoTopicsEntity> d=response.getDate();
            // A load-more reply is appended, and an empty page only shows the no-more toast. A
            // first-page reply is saved to the cache when it came from the network and then goes
            // through setData.
            if (isLoadMore) {
                if (d.size() == 0) {
                    ToastUtils.show(context, R.string.no_more_data);
                } else {
                    dataList.addAll(d);
                }
                adapter.notifyDataSetChanged();
                rvFgTopics.loadMoreComplete();
                rvFgTopics.setIsnomore(false);
            } else {
                if (!fromCache) {
                    CacheManager.getInstance(context).saveCache(channel + "", result);
                }
                setData((ArrayList)d);
            }
            rvFgTopics.setLoadingMoreEnabled(true);
        } else {
            // An unparseable or non-200 load-more reply rolls back page. A failed first page shows
            // the no-data view and empties the list, but only if that view was hidden.
            if (isLoadMore && page >= 0) {
                rvFgTopics.loadMoreComplete();
                page--;
            } else {
                if (llNoDataParent.getVisibility() == View.GONE) {
                    llNoDataParent.setVisibility(View.VISIBLE);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A non-empty list replaces the rows and hides the no-data view; an empty or null list shows
     * that view and keeps the old rows. In both cases page returns to 0, so the next load-more
     * requests page 1.
     */
    public void setData(ArrayList<TescoTopicsEntity> list) {
        if (null != list && list.size() > 0) {
            dataList.clear();
            dataList.addAll(list);
            llNoDataParent.setVisibility(View.GONE);
            rvFgTopics.setIsnomore(false);

            if (!fromCache) {
                dataChanged = true;
            }
        } else {
            llNoDataParent.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 0;
        rvFgTopics.setIsnomore(false);
    }



    private TescoTopicsFragment.ScrollListener scrollListener;
    /**
     * Forwards scroll events to scrollListener when one is set, reporting the first completely
     * visible position.
     */
    private void addScrollListener() {
        rvFgTopics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    int currentPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // 0 and 1 are RecyclerView's idle and dragging states; the settling state is
                    // not reported.
                    if (newState == 0) {
                        scrollListener.onScrollStateChange(currentPos, false);
                    } else if (newState == 1) {
                        scrollListener.onScrollStateChange(currentPos, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    int currentPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    scrollListener.onListScrolled(currentPos, adapter.getItemCount());
                }
            }
        });
    }

    /**
     * Any tag that is not a TescoTopicsEntity opens the web page with an empty url, id and style.
     */
    private void openTarget(Object o) {
        String url = "";
        String id = "";
        String style="";
        if (o instanceof TescoTopicsEntity) {
            TescoTopicsEntity d = (TescoTopicsEntity) o;
            url = d.getTarget_url();
            id = d.getId();
            style=d.getStyle();
        }
        WebNavigator.openWebPageWithArgs(context, url, id,style);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_parent:
                openTarget(view.getTag());
                break;
        }
    }





    public void setScrollListener(TescoTopicsFragment.ScrollListener sl) {
        this.scrollListener = sl;
    }

    @Override
    public View getScrollableView() {
        return rvFgTopics;
    }

    /**
     * Receives the first completely visible position with a flag: false when scrolling stops and
     * true when dragging starts. On each scroll it also receives that position with the adapter's
     * item count.
     */
    public interface ScrollListener {

        void onScrollStateChange(int position, boolean scrolling);

        void onListScrolled(int position, int itemCount);
    }


}
