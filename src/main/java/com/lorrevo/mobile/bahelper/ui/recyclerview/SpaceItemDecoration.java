/*
 * Spaces grid, staggered grid and linear list items through per-item offsets only; nothing is
 * drawn. getItemOffsets gives every item a base horizontal and vertical gap derived from spacing.
 * It then replaces the sides that face the RecyclerView's edges with the parent's padding and
 * doubles the inner side. The helpers find the first or last row and column from the layout
 * manager's span count and the item's adapter position, with a linear list treated as a single
 * span.
 */
package com.lorrevo.mobile.bahelper.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // grid layout
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int childIndex = parent.getChildAdapterPosition(view);
        // Rounds up, so 10 items in 3 spans give 3 + 1 = 4 rows.
        int row = childCount / spanCount + (childCount % spanCount == 0 ? 0 : 1);

        // Per-side horizontal inset: spacing 30 with 3 spans gives 60 / 6 = 10 on each side, so
        // neighbouring cells sit 20 apart; integer division truncates.
        int column = spacing * (spanCount - 1) / (spanCount * 2);
        // The vertical inset uses the total row count, not the span count: 4 rows with spacing 30
        // give 90 / 8 = 11, and a single row gives 0.
        int vSpace = spacing * (row - 1) / (row * 2);
        outRect.set(column, vSpace, column, vSpace);
        if (isTopRow(childIndex, spanCount)) {
            outRect.top = parent.getPaddingTop();
            if (isBottomRow(parent, childIndex, spanCount, childCount)) {
                outRect.bottom = parent.getPaddingBottom();
            } else {
                outRect.bottom = vSpace * 2;
            }
        }
        // Runs after the top-row block, so an item in both the first and last row ends up with
        // padding on both edges.
        if (isBottomRow(parent, childIndex, spanCount, childCount)) {
            outRect.bottom = parent.getPaddingBottom();
            if (isTopRow(childIndex, spanCount)) {
                outRect.top = parent.getPaddingTop();
            } else {
                outRect.top = vSpace * 2;
            }
        }
        // Columns follow the same rule, using the left and right padding.
        if (isLeftColumn(childIndex, spanCount)) {
            outRect.left = parent.getPaddingLeft();
            if (isRightColumn(parent, childIndex, spanCount, childCount)) {
                outRect.right = parent.getPaddingRight();
            } else {
                outRect.right = column * 2;
            }
        }
        if (isRightColumn(parent, childIndex, spanCount, childCount)) {
            outRect.right = parent.getPaddingRight();
            if (isLeftColumn(childIndex, spanCount)) {
                outRect.left = parent.getPaddingLeft();
            } else {
                outRect.left = column * 2;
            }
        }
    }

    /**
     * Layout managers other than these three give -1.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        // grid
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = 1;
        }
        return spanCount;
    }

    /**
     * Positions fill each row across the spans, so with 3 spans the positions 0, 3 and 6 start a
     * row.
     */
    private boolean isLeftColumn(int childIndex, int spanCount) {
        return (childIndex % spanCount == 0);
    }

    /**
     * In a horizontal staggered grid, positions from the last full multiple of spanCount onward
     * count: 10 items in 3 spans give a cutoff of 9, so only position 9 qualifies. A linear list
     * treats every item as both the first and the last column.
     */
    private boolean isRightColumn(RecyclerView valueAnimator, int childIndex, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = valueAnimator.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return (childIndex + 1) % spanCount == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return (childIndex + 1) % spanCount == 0;
            } else {
                childCount = childCount - childCount % spanCount;
                if (childIndex >= childCount) {
                    return true;
                }
                return false;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            return true;
        }
        return false;
    }

    private boolean isTopRow(int childIndex, int spanCount) {
        return (childIndex < spanCount);
    }

    private boolean isBottomRow(RecyclerView parent, int childIndex, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 最后一行的个数
            int lastRowCount = childCount % spanCount;
            // With 10 items in 3 spans, lastRowCount is 1, so only position 9 qualifies; with 9
            // items, lastRowCount 0 falls back to 3, giving positions 6 to 8.
            return childCount - childIndex <= (lastRowCount != 0 ? lastRowCount : spanCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // For example, with 10 items in 2 spans, indexes 8 and above count as the bottom
                // row.
                return (childIndex + spanCount) >= childCount;
            } else {
                // A horizontal staggered grid takes the last index within each group of spanCount
                // positions as the bottom edge.
                return (childIndex + 1) % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            return childIndex == childCount - 1;
        }
        return false;
    }
}
