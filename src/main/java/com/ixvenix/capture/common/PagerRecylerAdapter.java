/*
 * Adds endless-scroll paging to the generic recycler adapter. Each bind checks whether the last
 * row is showing and, if so, asks the registered listener for more data once. A loading flag
 * blocks repeat requests until the caller calls notifyDataChanged, and setMoreDataAvailable(false)
 * stops requests altogether. The page index is only stored here for the caller.
 */
package com.ixvenix.capture.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerRecylerAdapter<T> extends RecyclerAdapter<T, RecyclerView.ViewHolder> {
    final int TYPE_ITEM = 0;
    final int TYPE_LOAD = 1;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading;
    private boolean isMoreDataAvailable;

    private int mPageIndex = 0;

    public PagerRecylerAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
        this.isLoading = false;
        this.isMoreDataAvailable = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subclasses that override this must call super, or no load-more request is ever made.
        loadMoreIfRequired(position);
    }

    /**
     * Determines if it should load more items. If current item is the last one, then calls onLoadMore
     * of {@link #loadMoreListener}.
     */
    private void loadMoreIfRequired(int position) {
        // With 20 rows, binding position 19 passes the first test; isLoading then stays true until
        // notifyDataChanged, so later binds of that row do nothing.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading &&
                loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Determine if there is more data available
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
        // Clears the loading flag so the next bind of the last row may request another page.
        isLoading = false;
    }

    void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }


    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    public static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
}
