/*
 * Wraps a RecyclerView to report its first and last visible adapter positions and its child views,
 * whatever its layout manager. The layout manager is read once in the constructor, so a later
 * setLayoutManager on the view is not seen here.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class PositionDetector {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    public PositionDetector(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    /**
     * A LinearLayoutManager, which covers grid layouts that extend it, answers directly and may
     * give -1 when nothing is visible. A staggered grid gives one position per span and the
     * smallest is taken. Any other manager yields 0.
     */
    public int findFirstVisiblePosition() {
        int firstVisibleItemPosition = 0;
        if (this.layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) this.layoutManager).findFirstVisibleItemPosition();
        } else if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            // For spans that report {4, 2, 7}, the first visible position is 2.
            firstVisibleItemPosition = minOf(((StaggeredGridLayoutManager) this.layoutManager).findFirstVisibleItemPositions(firstPositions));
        }
        return firstVisibleItemPosition;
    }

    public int findLastVisiblePosition() {
        int lastVisibleItemPosition = 0;
        if (this.layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) this.layoutManager).findLastVisibleItemPosition();
        } else if (this.layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            // Per-span last positions {9, 12, 10} give 12.
            lastVisibleItemPosition = maxOf(((StaggeredGridLayoutManager) this.layoutManager).findLastVisibleItemPositions(lastPositions));
        }
        return lastVisibleItemPosition;
    }

    /**
     * Returns the top edge in pixels of the first laid-out child, which goes negative when it is
     * scrolled partly off, or 0 when there are no children.
     */
    public int getFirstChildTop() {
        int top = 0;
        View child0 = this.layoutManager.getChildAt(0);
        if (child0 != null) {
            top = child0.getTop();
        }
        return top;
    }

    public View getChildAt(int index) {
        return this.layoutManager.getChildAt(index);
    }

    public int getChildCount() {
        return this.recyclerView.getChildCount();
    }

    public int indexOfChild(View child) {
        return this.recyclerView.indexOfChild(child);
    }

    /**
     * An empty array would return Integer.MAX_VALUE, but a staggered grid has at least one span.
     */
    private int minOf(int[] sizes) {
        int min = Integer.MAX_VALUE;
        for (int s : sizes) {
            min = Math.min(min, s);
        }
        return min;
    }

    private int maxOf(int[] sizes) {
        int max = Integer.MIN_VALUE;
        for (int s : sizes) {
            max = Math.max(max, s);
        }
        return max;
    }
}
