// Stand-in for the Android-PullToRefresh library (not served by any registry): the texts of the
// header that PullToRefreshBase shows while pulling and refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
