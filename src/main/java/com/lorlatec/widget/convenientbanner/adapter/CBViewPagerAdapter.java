package com.lorlatec.widget.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.widget.convenientbanner.holder.HolderCreator;
import com.lorlatec.widget.convenientbanner.holder.ResourceHolderView;
import com.lorlatec.widget.convenientbanner.listener.OnBannerItemClickListener;

import java.util.List;

/**
 * The banner's pages: one holder per page, made by the creator and filled with the data item of
 * the same index. The data list is the caller's own and is read on every call, so a change to it
 * followed by notifyDataSetChanged shows the new pages.
 *
 * @param <T> the data of one page
 */
public class CBViewPagerAdapter<T> extends PagerAdapter {

    private final HolderCreator<? extends ResourceHolderView> holderCreator;
    private final List<T> datas;
    private OnBannerItemClickListener onItemClickListener;

    public CBViewPagerAdapter(HolderCreator<? extends ResourceHolderView> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ResourceHolderView holder = holderCreator.createView(container.getContext());
        View view = holder.createView(container.getContext());
        view.setTag(holder);
        holder.updateView(container.getContext(), position, datas.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, since a page's data may have changed.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
