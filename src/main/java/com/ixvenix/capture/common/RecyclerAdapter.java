package com.ixvenix.capture.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Adapter over a list that stays shared with its owner: the owner adds to or clears the same list
 * and notifies.
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> mDataSet;

    private LayoutInflater mInflater;

    public RecyclerAdapter(Context context, List<T> dataSet) {
        mInflater = LayoutInflater.from(context);
        mDataSet = dataSet;
    }

    public T getItem(int position) {
        if (mDataSet == null) {
            return null;
        }
        return mDataSet.get(position);
    }

    @Override
    public int getItemCount() {
        if (mDataSet == null) {
            return 0;
        } else {
            return mDataSet.size();
        }
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }
}
