/*
 * Base recycler adapter over one list of items. It gives subclasses item lookup, a count,
 * whole-list replacement and single insert or remove with matching change notifications, plus a
 * shared layout inflater.
 */
package com.ixvenix.capture.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SingleItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<T> mDataSet;

    private LayoutInflater mInflater;

    public SingleItemAdapter(Context context, T[] dataSet) {
        mInflater = LayoutInflater.from(context);
        // Copied into an ArrayList because Arrays.asList is fixed-size, and addItem or removeAt
        // would throw on it.
        mDataSet = new ArrayList<>(Arrays.asList(dataSet));
    }

    public SingleItemAdapter(Context context, List<T> dataSet) {
        mInflater = LayoutInflater.from(context);
        // Kept as passed, so later edits change the caller's own list.
        mDataSet = dataSet;
    }

    public void setData(List<T> newList) {

        if (mDataSet != null) {
            // Refills the existing list in place; passing the adapter's own list would leave it
            // empty, since it is cleared first.
            mDataSet.clear();
            mDataSet.addAll(newList);
        } else {
            mDataSet = newList;
        }

        notifyDataSetChanged();
    }

    public List<T> getDataSet() {
        return mDataSet;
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

    @Override
    public Filter getFilter() {
        return null;
    }


    public void addItem(T item) {
        mDataSet.add(item);
        // The new item sits at the last index, e.g. index 3 when a fourth item is added.
        notifyItemInserted(mDataSet.size() - 1);
        notifyItemRangeChanged(mDataSet.size() - 1, 1);
    }

    public void removeAt(int position) {
        getDataSet().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, 1);
    }
    public LayoutInflater getInflater() {
        return mInflater;
    }


}
