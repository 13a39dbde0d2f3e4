/*
 * Generic RecyclerView adapter that keeps its own list of items and inflates one layout for every
 * row. RecyclerView's create call goes through createHolder, which inflates layoutId and then
 * calls the onHolderCreated hook. The bind call goes through bindHolder, which looks up the item
 * at the position and hands it to the subclass's bindItem. BaseHolder caches looked-up child views
 * and keeps arbitrary tags keyed by int, so repeated binds avoid findViewById.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的RecyclerViewAdapter基类
 */

public abstract class BaseAdapter<I> extends RecyclerView.Adapter {
    List<I> items = new ArrayList<>();
    int layoutId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The given items are copied into the adapter's own list, so later changes to the caller's
     * list do not show. A null list leaves the adapter empty.
     */
    public BaseAdapter(List<I> items, int layoutId) {
        if (null != items) {
            this.items.addAll(items);
        }
        this.layoutId = layoutId;
    }

    public List<I> getItems() {
        // Returns the live internal list; changes made through it need a manual notify call.
        return items;
    }

    public void setItems(List<? extends I> items) {
        // Replaces the contents rather than the list object, so a reference obtained from getItems
        // stays valid. A null argument just empties the adapter.
        this.items.clear();
        if (null != items) this.items.addAll(items);

        notifyDataSetChanged();
    }

    public void addItems(List<? extends I> items) {
        // A null argument is ignored and triggers no refresh.
        if (null == items) return;

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final SparseArray<Object> tags = new SparseArray<>();

        public BaseHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            // A cached lookup is returned directly. An id that was not found is stored as null,
            // which reads as absent, so it is searched again on the next call.
            View view = views.get(id, null);
            if (null == view) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }

            return (T) view;
        }

        public void setTag(int key, Object tag) {
            tags.put(key, tag);
        }

        @SuppressWarnings("unchecked")
        public <T> T getTag(int key) {
            return (T) tags.get(key, null);
        }
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseHolder holder = new BaseHolder(inflater.inflate(layoutId, parent, false));

        onHolderCreated(parent, holder, viewType);

        return holder;
    }

    protected void onHolderCreated(ViewGroup parent, BaseHolder holder, int viewType) {

    }

    public void bindHolder(BaseHolder holder, int position) {
        I item = items.get(position);
        bindItem(holder, item);
    }

    protected abstract void bindItem(BaseHolder holder, I item);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
