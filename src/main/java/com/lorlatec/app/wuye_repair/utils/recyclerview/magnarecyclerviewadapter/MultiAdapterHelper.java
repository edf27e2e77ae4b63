/*
 * Adapter whose rows can use different layouts. MultiItemTypeSupport picks a view type from each
 * position and its item, then maps that type to the layout that createHolder inflates. Subclasses
 * fill each holder in convert with the item at the same position.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多item样式适配器
 * <p/>
 * 只需要像普通的Adapter一样重写convert()方法
 *
 */
public abstract class  MultiAdapterHelper<T> extends RecyclerView.Adapter {
    /**
     * The list given to the constructor is stored as is, so later changes to it appear after a
     * notify call.
     */
    private List<T> data;
    private MultiItemTypeSupport<T> typeSupport;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RcyBaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MultiAdapterHelper(List<T> data, MultiItemTypeSupport<T> typeSupport) {
        this.data = data;
        this.typeSupport = typeSupport;
    }

    public RcyBaseHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        if (typeSupport != null) layoutId = typeSupport.getLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RcyBaseHolder(view);
    }

    public void bindHolder(RcyBaseHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    public abstract void convert(RcyBaseHolder holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // Without a typeSupport, every row gets the default view type from RecyclerView.Adapter.
        return typeSupport != null ? typeSupport.getItemViewType(position, data.get(position)) : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
