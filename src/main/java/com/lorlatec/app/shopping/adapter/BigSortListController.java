/*
 * Shows a scrolling list of top-level categories, each row holding a grid of its subcategories
 * under a sticky header with the category name. The constructor keeps the caller's list and builds
 * the row adapter, the header adapter and the item decoration around that same list instance. For
 * that reason updateData refills the list in place and then notifies the adapter. Each row bind
 * builds a new SmallSortAdapter for that row's grid.
 */
package com.lorlatec.app.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lorlatec.R;
import com.lorlatec.app.shopping.entity.BigSortEnity;
import com.lorlatec.app.shopping.entity.SmallSortEntiy;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.MyGridView;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderAdapter;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyRecyclerViewHeaderItemDecoration;

import java.util.List;

/**
 * className：BigSortListController
 * description：分类
 */

public class BigSortListController{
    private RecyclerView recyclerView;
    private List<BigSortEnity> bigSorts;
    private RcyBaseAdapterHelper adapter;
    private Context context;

    public BigSortListController(List<BigSortEnity> bigSorts, Context context, RecyclerView recyclerView) {
        this.bigSorts = bigSorts;
        this.context = context;
        this.recyclerView = recyclerView;
        setupRecycler();
    }

    /**
     * Replaces the contents of the shared list, not the reference, because both adapters hold that
     * same instance. adapter is set in the constructor, so this works only after construction.
     */
    public void updateData(List<BigSortEnity> bigSortEnities){
        bigSorts.clear();
        bigSorts.addAll(bigSortEnities);
        adapter.notifyDataSetChanged();
    }

    private void setupRecycler() {
        // The adapter must exist first because the decoration receives it as an argument.
        adapter=createAdapter();
        StickyRecyclerViewHeaderItemDecoration headerItemDecoration = new StickyRecyclerViewHeaderItemDecoration(recyclerView, createHeaderDecoration(), true, adapter);
        recyclerView.addItemDecoration(headerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private StickyHeaderAdapter createHeaderDecoration() {
        StickyHeaderAdapter<BigSortEnity> headerDecoration = new StickyHeaderAdapter<BigSortEnity>(bigSorts, R.layout.layout_tesco_sort_header_decoration) {
            @Override
            public long getHeaderId(int position) {
                String id=bigSorts.get(position).getId();
                // An empty id becomes header id -1. Any other id must be numeric: "12" gives 12,
                // while a non-numeric id makes Long.parseLong throw NumberFormatException.
                return Long.parseLong(StringUtils.isEmpty(id)?"-1":id);
            }

            @Override
            public void bindHeader(RcyBaseHolder holder, BigSortEnity bigSortEnity, int postion) {
                holder.setText(R.id.tv_head_type, bigSortEnity.getType_name());
            }
        };
        return headerDecoration;
    }

    private RcyBaseAdapterHelper createAdapter() {
        RcyBaseAdapterHelper<BigSortEnity> adapter=new RcyBaseAdapterHelper<BigSortEnity>(R.layout.item_tesco_sort,bigSorts) {
            @Override
            public void convert(RcyBaseHolder holder, BigSortEnity bigSortEnity, int position) {
                List<SmallSortEntiy> smallList=bigSortEnity.getChild();
                MyGridView gv = (MyGridView) holder.getView(R.id.gv_small_sort);
                // getChild never returns null, so the grid adapter always gets a list. Building
                // the adapter also makes it the grid's click listener, replacing any listener left
                // by an earlier bind of this recycled row.
                SmallSortAdapter smallAdapter = new SmallSortAdapter(context, smallList,gv);
                gv.setAdapter(smallAdapter);
            }
        };
        return adapter;
    }

}
