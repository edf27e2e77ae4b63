package com.lorlatec.widget.convenientbanner.listener;

/**
 * 广告轮播的点击监听
 */
public interface OnBannerItemClickListener {

    /**
     * @param position index of the clicked page in the data list given to setPages
     */
    void onItemClick(int position);
}
