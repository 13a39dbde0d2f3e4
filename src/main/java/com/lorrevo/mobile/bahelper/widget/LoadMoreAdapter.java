/*
 * Base adapter that puts an optional header, the body items, an optional footer and, while the
 * owning LoadMoreRecycleView has load-more enabled, a trailing load-more row into one position
 * space. getItemCount and getItemViewType agree on that order. createHolder routes the reserved
 * negative view types to the header, footer and load-more factories, and bindHolder passes only
 * body rows to bindBodyHolder, with the header offset removed. When the body is empty the count is
 * 0, so no header, footer or load-more row is shown either.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevo.mobile.bahelper.R;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter {

    /**
     * Read on each count and type lookup, so the load-more flag on the view decides at once
     * whether the extra row exists.
     */
    private LoadMoreRecycleView recyclerView;

    public LoadMoreAdapter(@NonNull LoadMoreRecycleView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to DefaultHolder, so the factories must return that type.
        bindHolder((DefaultHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Reserved negative values. getBodyViewType overrides must return other values, because -1, -2
     * and -3 are routed to the header, footer and load-more factories and are skipped when
     * binding.
     */
    protected class VIEW_TYPES {
        public static final int TYPE_HEADER = -1;
        public static final int TYPE_FOOTER = -2;
        public static final int TYPE_LOAD_MORE = -3;
        public static final int TYPE_BODY = 0;
    }

    public abstract int getBodyCount();

    protected int getBodyViewType(int position) {
        return VIEW_TYPES.TYPE_BODY;
    }

    public boolean hasHeader() {
        return false;
    }

    public boolean hasFooter() {
        return false;
    }

    /**
     * Returns null; a subclass whose hasHeader returns true supplies the holder here, and one
     * whose hasFooter returns true does the same in createFooterHolder.
     */
    public DefaultHolder createHeaderHolder(ViewGroup viewGroup) {
        return null;
    }

    public DefaultHolder createFooterHolder(ViewGroup viewGroup) {
        return null;
    }

    public abstract DefaultHolder createBodyHolder(ViewGroup viewGroup, int viewType);

    public DefaultHolder createLoadMoreHolder(ViewGroup viewGroup) {
        return new DefaultHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_load_more, viewGroup, false));
    }

    public DefaultHolder createHolder(ViewGroup parent, int viewType) {
        DefaultHolder holder = null;
        switch (viewType) {
            case VIEW_TYPES.TYPE_HEADER:
                holder = createHeaderHolder(parent);
                break;
            case VIEW_TYPES.TYPE_FOOTER:
                holder = createFooterHolder(parent);
                break;
            case VIEW_TYPES.TYPE_LOAD_MORE:
                holder = createLoadMoreHolder(parent);
                break;
            default:
                holder = createBodyHolder(parent, viewType);
        }
        return holder;
    }

    public abstract void bindBodyHolder(DefaultHolder holder, int position);

    public void bindHolder(DefaultHolder holder, int position) {
        // Uses the holder's adapter position rather than the position argument.
        int itemViewType = getItemViewType(holder.getAdapterPosition());
        if (itemViewType != VIEW_TYPES.TYPE_HEADER && itemViewType != VIEW_TYPES.TYPE_FOOTER && itemViewType != VIEW_TYPES.TYPE_LOAD_MORE) {
            // Example: with a header, adapter position 3 binds body index 2.
            bindBodyHolder(holder, holder.getAdapterPosition() - (hasHeader() ? 1 : 0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order: load-more row, header, footer, then body. Example with a header,
        // 5 body items, a footer and load-more on, 8 rows in all: 7 is load-more, 6 is the footer,
        // 0 is the header, and 1–5 are body indices 0–4.
        int lastPos = getItemCount() - 1;
        if (position == lastPos && recyclerView.isLoadMoreEnable()) {
            return VIEW_TYPES.TYPE_LOAD_MORE;
        }
        if (position == 0 && hasHeader()) {
            return VIEW_TYPES.TYPE_HEADER;
        }

        if (hasFooter()) {
            if (recyclerView.isLoadMoreEnable()) {
                int footerPos = lastPos - 1;
                if (position == footerPos) {
                    return VIEW_TYPES.TYPE_FOOTER;
                }
            }
            if (!recyclerView.isLoadMoreEnable()) {
                int footerPos = lastPos;
                if (position == footerPos) {
                    return VIEW_TYPES.TYPE_FOOTER;
                }
            }
        }

        // The body view type is asked for by body index, not by adapter position.
        position = hasHeader() ? position - 1 : position;
        return getBodyViewType(position);
    }

    public abstract void reload();

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (getBodyCount() > 0) {
            int headerItemCount = hasHeader() ? 1 : 0;
            int bodyItemCount = getBodyCount() + headerItemCount;

            int footerItemCount = hasFooter() ? 1 : 0;
            int footerContainerCount = bodyItemCount + footerItemCount;

            int loadMoreItemCount = recyclerView.isLoadMoreEnable() ? 1 : 0;
            itemCount = footerContainerCount + loadMoreItemCount;
        }
        return itemCount;
    }

    public class DefaultHolder extends RecyclerView.ViewHolder {
        public DefaultHolder(View itemView) {
            super(itemView);
        }
    }
}
