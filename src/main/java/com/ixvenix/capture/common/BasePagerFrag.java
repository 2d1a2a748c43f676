package com.ixvenix.capture.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that pages a list into a RecyclerView: page 1 loads when the list is first set up, the
 * next page when the last row scrolls into view. Subclasses load a page in {@link #fetchItems(int)}
 * and hand it to {@link #addItemsAndUpdatePaging(List)}.
 */
public abstract class BasePagerFrag<T, VH extends RecyclerView.ViewHolder> extends BaseFrag {

    private final List<T> mDataList = new ArrayList<>();
    private RecyclerAdapter<T, VH> mAdapter;
    private int mPagesLoaded;
    private boolean mLoading;
    private boolean mLoadedAllItems;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!mLoading && !mLoadedAllItems && layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= mDataList.size() - 1) {
                setLoading(true);
                // Posted: the adapter must not change while the RecyclerView lays out or scrolls.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchItems(mPagesLoaded + 1);
                    }
                });
            }
        }
    };

    /**
     * Loads page {@code page} (1-based) and passes it to {@link #addItemsAndUpdatePaging(List)}.
     */
    public abstract void fetchItems(int page);

    public abstract int getPageSize();

    public abstract RecyclerAdapter<T, VH> buildAdapter();

    public abstract RecyclerView getRecyclerView();

    public abstract List<T> getCachedData();

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Attaches the adapter to the (possibly new) RecyclerView and loads page 1 again, so the list
     * shows what has changed meanwhile.
     *
     * @return {@code true} if the list was set up now; {@code false} if it was set up before (e.g.
     * back from the back stack).
     */
    public boolean initUi() {
        RecyclerView recyclerView = getRecyclerView();
        boolean firstTime = mAdapter == null;
        if (firstTime) {
            mAdapter = buildAdapter();
        }
        if (recyclerView.getAdapter() != mAdapter) {
            recyclerView.setAdapter(mAdapter);
            recyclerView.removeOnScrollListener(mScrollListener);
            recyclerView.addOnScrollListener(mScrollListener);
        }
        startLoading();
        return firstTime;
    }

    /**
     * Drops the loaded pages and loads page 1 again.
     */
    public void startLoading() {
        mPagesLoaded = 0;
        mLoadedAllItems = false;
        mDataList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        setLoading(true);
        fetchItems(1);
    }

    public void addItemsAndUpdatePaging(List<T> items) {
        mDataList.addAll(items);
        mPagesLoaded++;
        mLoadedAllItems = items.size() < getPageSize();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean hasLoadedAllItems() {
        return mLoadedAllItems;
    }

    /**
     * A failed load added no page, so the next scroll asks for the same page again.
     */
    public void updatePagingOnError() {
        mLoading = false;
    }
}
