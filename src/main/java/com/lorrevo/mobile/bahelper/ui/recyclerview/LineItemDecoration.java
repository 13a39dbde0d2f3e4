/*
 * Draws a solid divider of dividerSize pixels after every list item except the last, in one fixed
 * color, either below items (VERTICAL, the default) or to their right. getItemOffsets reserves
 * that gap, and onDraw fills it with a rectangle starting at the child's edge plus its margin, so
 * both must agree on orientation and size. paddingStart and paddingEnd shorten the divider along
 * its length, inside the parent's own padding.
 */
package com.lorrevo.mobile.bahelper.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LineItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation value other than VERTICAL is handled as horizontal by onDraw and
     * getItemOffsets.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int dividerSize;
    private Paint paint;
    private int color;
    private int orientation = VERTICAL;
    private int paddingStart;
    private int paddingEnd;

    public LineItemDecoration(int dividerSize, int color) {
        this.dividerSize = dividerSize;
        this.color = color;
        this.paddingEnd = 0;
        this.paddingStart = 0;
        initPaint();
    }

    public LineItemDecoration(int dividerSize, int color, int paddingStart, int paddingEnd) {
        this.dividerSize = dividerSize;
        this.color = color;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        initPaint();
    }

    public LineItemDecoration(int orientation, int dividerSize, int color, int paddingStart, int paddingEnd) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.color = color;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        initPaint();
    }

    /**
     * The paint takes color once, at construction.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent width minus padding and insets; for example, width 1080, no
        // padding, paddingStart 30 and paddingEnd 30 give left 30 and right 1050.
        final int left = parent.getPaddingLeft() + paddingStart;
        final int right = parent.getWidth() - parent.getPaddingRight() - paddingEnd;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Skips the child at the last adapter position, matching the zero offset
            // getItemOffsets gives it; the parent must have an adapter set.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts past the child's bottom margin, so the bar fills the offset area outside the
            // margin instead of covering the item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // In the horizontal case the insets trim the divider from the top and bottom.
        final int top = parent.getPaddingTop() + paddingStart;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - paddingEnd;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // 最后一个不绘制分论
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            // A zero offset on the last item leaves no trailing gap after the list ends.
            outRect.set(0, 0, 0, 0);
        } else {
            if (orientation == VERTICAL) {
                // A bottom offset for vertical lists and a right offset otherwise, each equal to
                // the bar that onDraw paints.
                outRect.set(0, 0, 0, dividerSize);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        }
    }
}
