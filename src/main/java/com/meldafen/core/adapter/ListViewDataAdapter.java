/*
 * Generic BaseAdapter whose count, items and ids all come from dataList. Each row view is built
 * once by a holder from the creator and then reused. Callers change getDataList() and then call
 * notifyDataSetChanged themselves, since the adapter does not watch the list.
 */
package com.meldafen.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over its own list (getDataList(), changed in place by the callers); rows come from the
 * creator's view holders, which are kept in the row views' tags.
 */
public class ListViewDataAdapter<T> extends BaseAdapter {

    private final ViewHolderCreator<T> viewHolderCreator;
    /**
     * Final and never replaced, so the reference from getDataList stays valid for the adapter's
     * life.
     */
    private final List<T> dataList = new ArrayList<>();

    public ListViewDataAdapter(ViewHolderCreator<T> viewHolderCreator) {
        this.viewHolderCreator = viewHolderCreator;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        // A fresh row: the creator gives a holder for this position, the holder inflates the view,
        // and the tag keeps the holder for reuse.
        if (convertView == null) {
            holder = viewHolderCreator.createViewHolder(position);
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder stored in its tag; the cast is unchecked
            // because tags are plain Objects.
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so showData must set every view it touches.
        holder.showData(position, dataList.get(position));
        return convertView;
    }
}
