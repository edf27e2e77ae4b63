/*
 * Shows one shop's paged listing from the shop goods-list endpoint, as a vertical topic list when
 * the typeid argument is 3 and as a two-column goods grid otherwise. Loading waits for the host:
 * ensureLoaded requests page 0 at once, or, if no view is bound yet, sets loadWanted so that
 * onCreateView does it. Each successful response adds to dataList, clearing it first on page 0,
 * and advances page. The list's load-more callback then requests the next page. The loaded,
 * loadWanted and page fields together decide whether a page is fetched again after a failure or
 * after the view is rebuilt.
 */
package com.lorlatec.app.shopping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.shopping.entity.StoreTopicEntity;
import com.lorlatec.app.shopping.entity.StroeGoodResponseEntity;
import com.lorlatec.app.shopping.entity.StroeTopicResponseEntity;
import com.lorlatec.app.shopping.entity.TescoTopicsEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.store.WebNavigator;
import com.lorlatec.widget.MyFootXRecycler;
import com.lorlatec.widget.scrollableLayout.ScrollableHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class TescoStoreTopicFragment extends BaseFragment implements View.OnClickListener,
        RequestCallback, ScrollableHelper.ScrollableContainer {

    @BindView(R.id.rv_fg_topics)
    MyFootXRecycler rvFgTopics;
    @BindView(R.id.view_empty_data)
    LinearLayout viewEmptyData;
    /**
     * Bound in onCreateView and set back to null when onDestroyView unbinds; ensureLoaded treats a
     * null here as meaning no view exists yet.
     */
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    /**
     * initViews creates only one of the two layout managers, chosen by typeId; the topic adapter
     * reads linearLayoutManager, so it exists only for type 3.
     */
    private LinearLayoutManager linearLayoutManager;
    private RcyBaseAdapterHelper adapter;
    /**
     * Shared with the adapter, which renders it directly. It holds TescoTopicsEntity objects for
     * type 3 and StoreTopicEntity objects otherwise, matching the casts in each convert and the
     * response class that onSuccess parses.
     */
    private ArrayList<Object> dataList;
    private String priceUnit;
    private GridLayoutManager gridLayoutManager;
    /**
     * Copied from the typeid argument in initViews; onSuccess uses it to choose which response
     * class to parse.
     */
    private int typeId;
    /**
     * Zero-based page sent with each request. It advances only after a 200 response, so a failed
     * load-more asks for the same page again.
     */
    private int page;
    private Unbinder unbinder;


    private TescoStoreTopicFragment.ScrollListener scrollListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_topic, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Runs a load that ensureLoaded asked for before the view existed, or the reload that
        // onDestroyView queued for a page that had already loaded.
        if (loadWanted) {
            ensureLoaded();
        }
        return view;
    }

    /** Set when ensureLoaded is called before the pager made this page's view. */
    private boolean loadWanted;

    private boolean loaded;

    /**
     * loaded is set before the request goes out, so repeated calls while it is in flight send
     * nothing more.
     */
    public void ensureLoaded() {
        if (llLoading == null) {
            // The pager has not made this page's view yet: onCreateView loads it.
            loadWanted = true;
        } else if (!loaded) {
            loaded = true;
            loadData(true);
        }
    }

    /**
     * loading is true for first loads and reloads, which check the network and show the spinner;
     * load-more passes false and skips both.
     */
    private void loadData(boolean loading) {
        // When offline on a visible load, the spinner is swapped for the network-error panel,
        // whose tvReload button calls back here.
        if (loading && !NetworkUtils2.isNetworkAvailable(getActivity())) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
            return;
        }
        // A network-error panel left from an earlier attempt is hidden once a request goes out.
        if (llNetWorkParent.getVisibility() != View.GONE) {
            llNetWorkParent.setVisibility(View.GONE);
        }
        if (loading) {
            llLoading.setVisibility(View.VISIBLE);
        }

        RequestParams params = HttpUtils.createParams(context);
        // shop_id and typeid are read from the fragment arguments, so the caller must set both;
        // page is sent as text, for example 2 becomes "2".
        params.put("shop_id", getArguments().getString("shop_id"));
        params.put("page", page + "");
        params.put("type_id", "" + getArguments().getInt("typeid"));

        RequestManager request = new RequestManager(context, this);
        HttpRequest hr = new HttpRequest(UrlData.URL_LG_SHOP_GOODS_LIST, params);
        hr.setCache(false);
        request.send(hr);
    }

    /**
     * Restarts at page 0; the successful reply then clears dataList before adding, so the list is
     * replaced rather than extended.
     */
    public void refresh() {
        page = 0;
        loadData(true);
    }

    public void setScrollListener(ScrollListener sl) {
        this.scrollListener = sl;
    }

    private void initViews(View view) {
        priceUnit = getString(R.string.yuan);
        tvReload.setOnClickListener(this);

        dataList = new ArrayList<>();
        TextView textViewNoOrderMsg = findView(viewEmptyData, R.id.textView_no_empty_msg);

        // typeid decides both the empty-list message and the row layout; 1, 2 and 3 have their own
        // messages and any other value gets a generic one.
        typeId = getArguments().getInt("typeid");
        switch (typeId) {
            case 1:
                textViewNoOrderMsg.setText("暂无热卖商品");
                break;
            case 2:
                textViewNoOrderMsg.setText("暂无商品");
                break;
            case 3:
                textViewNoOrderMsg.setText("暂无专题");
                break;
            default:
                textViewNoOrderMsg.setText("暂无信息");
                break;
        }

        // Type 3 gets full-width topic rows with no padding; every other type gets the goods grid
        // below.
        if (typeId == 3) {
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvFgTopics.setLayoutManager(linearLayoutManager);
            rvFgTopics.setPadding(0, 0, 0, 0);
            adapter = new RcyBaseAdapterHelper<Object>(R.layout.item_tesco_home_topics, dataList) {
                @Override
                public void convert(RcyBaseHolder holder, Object o, int position) {
                    TescoTopicsEntity entity = (TescoTopicsEntity) o;
                    View llParent = holder.getView(R.id.ll_parent);
                    // The tag carries the entity so that onClick can hand it to openTarget.
                    llParent.setTag(entity);
                    llParent.setOnClickListener(TescoStoreTopicFragment.this);

                    holder.setText(R.id.tv_item_topics_title, "" + entity.getTitle())
                            .loadImage(R.id.item_iv_topics, UrlData.SERVER_IMAGE_URL + entity.getCover_pic());

                    // The check uses the layout manager's count, not dataList's size: with a count
                    // of 6, only position 4 hides its divider line.
                    if (position == linearLayoutManager.getItemCount() - 2) {
                        //最后一项
                        holder.setVisible(R.id.line, false);
                    } else {
                        holder.setVisible(R.id.line, true);
                    }
                }
            };
        } else {
            // Two columns: positions 0 and 1 share the first row, 2 and 3 the next, and so on.
            gridLayoutManager = new GridLayoutManager(context, 2);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            rvFgTopics.setLayoutManager(gridLayoutManager);
            adapter = new RcyBaseAdapterHelper(R.layout.item_search_shop, dataList) {
                @Override
                public void convert(RcyBaseHolder holder, Object o, int position) {
                    StoreTopicEntity collectYouLikeEntity = (StoreTopicEntity) dataList.get(position);
                    if (collectYouLikeEntity != null) {
                        ImageView img_cover = (ImageView) holder.getView(R.id.img_shop);
                        ImageLoader2.getInstance().displayImage(img_cover, UrlData.SERVER_IMAGE_URL + collectYouLikeEntity.getCover_img());
                        ((TextView) holder.getView(R.id.tv_shop_name)).setText(collectYouLikeEntity.getName());
                        TextView tvShopPrice = (TextView) holder.getView(R.id.tv_shop_price);
                        // Builds the price label. With price 10 and score 5 it reads priceUnit +
                        // "10 + 5" followed by the score string; an empty score gives just
                        // priceUnit + "10".
                        String score = collectYouLikeEntity.getScore();
                        StringBuilder sb = new StringBuilder("");
                        if (!StringUtils.isEmpty(score)) {
                            sb.append(collectYouLikeEntity.getPrice() + " + " + score + getString(R.string.score));
                        } else {
                            sb.append(collectYouLikeEntity.getPrice());
                        }
                        tvShopPrice.setText(priceUnit + sb);

                        // The tag carries the entity so that onClick can read its id for the goods
                        // detail page.
                        CardView cdGoodItem = (CardView) holder.getView(R.id.cd_good_item);
                        cdGoodItem.setTag(collectYouLikeEntity);
                        cdGoodItem.setOnClickListener(TescoStoreTopicFragment.this);
                    }
                }
            };
        }

        rvFgTopics.setAdapter(adapter);
        // Load-more requests the current page number, which the last success has already advanced;
        // the reply's loadMoreComplete ends the footer state.
        rvFgTopics.setLoadingListener(new MyFootXRecycler.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is how ensureLoaded later detects that no view
        // exists.
        unbinder.unbind();
        // The next view starts with an empty list, so a page that had loaded loads again from 0.
        loadWanted = loadWanted || loaded;
        loaded = false;
        page = 0;
    }

    @Override
    public View getScrollableView() {
        return rvFgTopics;
    }

    public void scrollToPosition(int pos) {
        rvFgTopics.scrollToPosition(pos);
    }

    @Override
    public void onFailure(HttpRequest request, String error) {
        // A failed first page clears loaded so that the next ensureLoaded retries. A failed later
        // page leaves page unchanged, so the next load-more asks for it again.
        if (page == 0) {
            loaded = false;
        }
        llLoading.setVisibility(View.GONE);
        rvFgTopics.loadMoreComplete();
    }

    @Override
    public void onSuccess(HttpRequest request, String result) {
        // The two branches differ only in the response class: type 3 parses topic entities and
        // other types parse goods, matching the adapter's casts.
        if (typeId == 3) {
            StroeTopicResponseEntity response = JsonUtils.fromJson(result, StroeTopicResponseEntity.class);
            // Unparseable JSON shows the empty view and leaves the list as it is.
            if (null == response) {
                llLoading.setVisibility(View.GONE);
                viewEmptyData.setVisibility(View.VISIBLE);
                return;
            }
            // Status is compared as the string "200". Any other status only hides the spinner and
            // ends the load-more footer, keeping page and the list unchanged.
            if ("200".equals(response.getStatus())) {
                llLoading.setVisibility(View.GONE);
                if (page == 0) {
                    dataList.clear();
                }
                if (null != response.getList()) {
                    dataList.addAll(response.getList());
                }
                page++;

                adapter.notifyDataSetChanged();
                rvFgTopics.loadMoreComplete();

                // An empty first page shows the empty view and turns load-more off. A later empty
                // page keeps it on, because earlier rows remain in the list.
                if (adapter.getItemCount() == 0) {
                    if (null != viewEmptyData) {
                        viewEmptyData.setVisibility(View.VISIBLE);
                        rvFgTopics.setLoadingMoreEnabled(false);
                    }
                } else {
                    if (null != viewEmptyData) {
                        viewEmptyData.setVisibility(View.GONE);
                        rvFgTopics.setLoadingMoreEnabled(true);
                    }
                }
                // Marks the page as loaded so ensureLoaded will not fetch it again until the view
                // is destroyed.
                loaded = true;
            } else {
                llLoading.setVisibility(View.GONE);
                rvFgTopics.loadMoreComplete();
            }
        } else {
            // Same flow as the type-3 branch, but parsed as goods entities for the grid.
            StroeGoodResponseEntity response = JsonUtils.fromJson(result, StroeGoodResponseEntity.class);
            if (null == response) {
                llLoading.setVisibility(View.GONE);
                viewEmptyData.setVisibility(View.VISIBLE);
                return;
            }
            if ("200".equals(response.getStatus())) {
                llLoading.setVisibility(View.GONE);
                if (page == 0) {
                    dataList.clear();
                }
                if (null != response.getList()) {
                    dataList.addAll(response.getList());
                }
                page++;

                adapter.notifyDataSetChanged();
                rvFgTopics.loadMoreComplete();

                if (adapter.getItemCount() == 0) {
                    if (null != viewEmptyData) {
                        viewEmptyData.setVisibility(View.VISIBLE);
                        rvFgTopics.setLoadingMoreEnabled(false);
                    }
                } else {
                    if (null != viewEmptyData) {
                        viewEmptyData.setVisibility(View.GONE);
                        rvFgTopics.setLoadingMoreEnabled(true);
                    }
                }
                loaded = true;
            } else {
                llLoading.setVisibility(View.GONE);
                rvFgTopics.loadMoreComplete();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each clickable view carries its data in its tag, which convert sets.
        switch (view.getId()) {
            case R.id.tv_reload:
                loadData(true);
                break;
            case R.id.ll_parent:
                openTarget(view.getTag());
                break;
            case R.id.cd_good_item:
                StoreTopicEntity entity = (StoreTopicEntity) view.getTag();
                WebNavigator.openTescoGoodDetails(context, entity.getId());
                break;
        }
    }

    /**
     * Any tag that is not a TescoTopicsEntity opens the web page with an empty url, id and style.
     */
    private void openTarget(Object o) {
        String url = "";
        String id = "";
        String style = "";
        if (o instanceof TescoTopicsEntity) {
            TescoTopicsEntity d = (TescoTopicsEntity) o;
            url = d.getTarget_url();
            id = d.getId();
            style = d.getStyle();
        }
        WebNavigator.openWebPageWithArgs(context, url, id, style);
    }

    public interface ScrollListener {
        void onScrollStateChange(int position, boolean scrolling);

        void onListScrolled(int position, int itemCount);
    }
}
