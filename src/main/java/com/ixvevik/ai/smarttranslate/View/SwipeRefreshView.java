/*
 * Adds load-more paging to a SwipeRefreshLayout. On first layout it finds its ListView child and
 * listens to its scrolling, firing OnLoadMoreListener once per new item count when the last item
 * is visible. isLoading blocks repeat calls until the caller clears it, and ending a refresh
 * resets the remembered count.
 */
package com.ixvevik.ai.smarttranslate.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新 + 上拉加载更多：内部的 ListView 滑到最后一条，且已加载的条数不少于一页（setItemCount）时，
 * 回调 OnLoadMoreListener；加载结束后由调用方 setLoading(false)
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private ListView mListView;
    /**
     * Set to true when load-more fires; only the caller's setLoading(false) clears it.
     */
    private boolean isLoading;
    /**
     * Page size; a list shorter than this never triggers loading.
     */
    private int mItemCount;
    //上次触发加载时的条数：条数没有变化（数据未到或已全部加载）时不再触发
    private int mLastLoadTotal = -1;

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child views exist only after inflation, so the search is done in onLayout, and the null
        // check makes it run once.
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    mListView = (ListView) child;
                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // With a page size of 10 and 10 items loaded, scrolling until first
                            // visible 5 plus 5 visible reaches 10 fires once and remembers 10. If
                            // the next page adds nothing, the total stays 10 and no further call
                            // is made; growing to 20 allows the next call.
                            if (mOnLoadMoreListener != null && !isLoading && totalItemCount >= mItemCount
                                    && totalItemCount > 0 && totalItemCount != mLastLoadTotal
                                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                                mLastLoadTotal = totalItemCount;
                                setLoading(true);
                                mOnLoadMoreListener.onLoadMore();
                            }
                        }
                    });
                }
            }
        }
    }

    //每页的条数
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    //刷新结束后列表从第一页重新开始
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            // Clearing the remembered count lets the same item count trigger load-more again after
            // a refresh reloads the first page.
            mLastLoadTotal = -1;
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }
}
