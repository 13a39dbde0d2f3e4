/*
 * Adds paging and an empty placeholder to RecyclerView. A private scroll listener records the last
 * visible position on each scroll. When scrolling settles with the final item in view, it calls
 * loadMore, which fires OnLoadMoreListener once and then blocks further calls through isLoading
 * until setLoadMoreEnable is called. A data observer registered on the adapter swaps visibility
 * between this view and the empty view whenever the item count may have changed. LoadMoreAdapter
 * reads isLoadMoreEnable to decide whether to add its load-more row.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class LoadMoreRecycleView extends RecyclerView {


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecycleView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Installed once per instance by every constructor. The layout manager's item count
        // includes LoadMoreAdapter's load-more row, so the bottom is reached when that row is in
        // view.
        addOnScrollListener(new OnRcvScrollListener(new OnScrollBottomListener() {
                    @Override
                    public void onScrolledToBottom() {
                        loadMore();
                    }
                })
        );
    }

    private View emptyView;

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Reapplied at once so the new empty view gets the right visibility for the current
        // adapter.
        dataObserver.onChanged();
    }

    public void loadMore() {
        // All three must hold: load-more enabled, a listener set, and no request pending.
        // isLoading is cleared only by setLoadMoreEnable, so after each page the host calls
        // setLoadMoreEnable(true) to allow the next page, or false to stop.
        if (loadMoreEnable && null != loadMoreListener && !isLoading) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    private boolean loadMoreEnable = true;
    private boolean isLoading = false;

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * Also refreshes the adapter, since LoadMoreAdapter's count and last row depend on this flag;
     * disabling it drops the load-more row.
     */
    public void setLoadMoreEnable(boolean isLoadMoreEnable) {
        this.loadMoreEnable = isLoadMoreEnable;
        isLoading = false;
        if(null!=getAdapter())
            getAdapter().notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (null != getAdapter() && getAdapter().hasObservers()) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (null != adapter) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Run once directly so the visibility matches the new adapter before it reports any
        // change; with a null adapter nothing is toggled.
        dataObserver.onChanged();
    }

    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                // Example: a LoadMoreAdapter with 0 body items reports 0, so the empty view shows
                // even with load-more enabled.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    static interface OnScrollBottomListener {
        void onScrolledToBottom();
    }

    static class OnRcvScrollListener extends OnScrollListener {

        private OnScrollBottomListener listener;

        /**
         * Set on the first onScrolled from the layout manager in use at that time and kept
         * afterwards.
         */
        protected LAYOUT_MANAGER_TYPE layoutManagerType;
        /**
         * Last visible adapter position from the latest onScrolled; it is 0 before any scroll.
         */
        private int lastVisibleItem;
        private int scrollState = 0;

        public OnRcvScrollListener(OnScrollBottomListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManagerType == null) {
                if (layoutManager instanceof LinearLayoutManager) {
                    layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                } else if (layoutManager instanceof GridLayoutManager) {
                    layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                } else {
                    // Any other layout manager fails on the first scroll.
                    throw new RuntimeException(
                            "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                }
            }

            switch (layoutManagerType) {
                case LINEAR:
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    break;
                case GRID:
                    lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    break;
                case STAGGERED_GRID:
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Allocated once, sized by the span count at the first scroll.
                    if (lastPositions == null) {
                        lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    // Takes the largest position over all spans: spans ending at 10, 12 and 11
                    // give 12.
                    lastVisibleItem = findMaxPosition(lastPositions);
                    break;
            }


        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // Fires when scrolling comes to rest with at least one child laid out and the last
            // visible position at or past the final index; with 20 items, a last visible position
            // of 19 triggers it. Because lastVisibleItem starts at 0, a one-item list triggers it
            // on any settle.
            if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem) >= totalItemCount - 1) {
                notifyScrollBottom();
            }

        }

        public void notifyScrollBottom() {
            if (null != listener) listener.onScrolledToBottom();
        }

        public static enum LAYOUT_MANAGER_TYPE {
            LINEAR,
            GRID,
            STAGGERED_GRID
        }

        private int[] lastPositions;

        private int findMaxPosition(int[] positions) {
            int maxPosition = positions[0];
            for (int value : positions) {
                maxPosition = value > maxPosition ? value : maxPosition;
            }
            return maxPosition;
        }
    }
}
