/*
 * Draws a horizontal row of count circles as a page indicator. The dot at index uses selectedPaint
 * and the rest use unselectedPaint. Colours, sizes, count and the fill or stroke style of each
 * paint are read once from XML attributes at construction. onMeasure sizes the view to the row
 * unless it gets an exact size, caches the width and recomputes offsetX. onDraw then translates
 * the canvas to the row's left edge at mid-height. bindViewPager maps positions of a pager with
 * one extra page at each end onto dot indexes.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lorrevo.mobile.bahelper.R;

public class PagerPointerView extends View {

    /**
     * Compared with attributes 7 and 8 to pick each paint's style; any other value leaves that
     * paint with Paint's default style and no stroke width.
     */
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    private int selectedColor = Color.RED;
    private int unselectedColor = Color.RED;
    private int accentColor = Color.RED;
    private float dotSize= 20f;
    private float dotSpacing = 20f;
    private float strokeWidth = 5f;
    private int count = 0;
    private int index = 0;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    /**
     * Left edge of the dot row in pixels; it stays -1 until onMeasure or setCount first runs
     * updateOffset.
     */
    private int offsetX = -1;
    /**
     * Width from the latest onMeasure, zero before the first one; updateOffset centres the row
     * inside it.
     */
    private int measuredWidth;

    public PagerPointerView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public PagerPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public PagerPointerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Indexes 0 to 8 below address the PagerPointerView styleable, and each getter falls back
        // to the field's current value when the attribute is absent.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.PagerPointerView,
                defStyle,
                0);

        selectedColor = a.getColor(3, selectedColor);
        unselectedColor = a.getColor(4, unselectedColor);
        accentColor = a.getColor(5, accentColor);

        dotSize = a.getDimension(0, dotSize);
        dotSpacing = a.getDimension(1, dotSpacing);
        strokeWidth = a.getDimension(2, strokeWidth);
        count = a.getInteger(6, count);

        int selectedStyle = a.getInt(7, STYLE_FILL);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedColor);
        switch (selectedStyle){
            case STYLE_FILL:
                selectedPaint.setStyle(Paint.Style.FILL);
                break;
            case STYLE_STROKE:
                selectedPaint.setStyle(Paint.Style.STROKE);
                selectedPaint.setStrokeWidth(strokeWidth);
                break;
        }

        int unselectedStyle = a.getInt(8, STYLE_FILL);
        // Recycled right after the last read, because a recycled TypedArray must not be used; any
        // new attribute read has to stay above this call.
        a.recycle();

        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setColor(unselectedColor);
        switch (unselectedStyle){
            case STYLE_FILL:
                unselectedPaint.setStyle(Paint.Style.FILL);
                break;
            case STYLE_STROKE:
                unselectedPaint.setStyle(Paint.Style.STROKE);
                unselectedPaint.setStrokeWidth(strokeWidth);
                unselectedPaint.setStrokeJoin(Paint.Join.ROUND);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cached because updateOffset, which setCount also calls, needs the width outside of
        // measuring.
        measuredWidth = measureWidth(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measureHeight(heightMeasureSpec));
        updateOffset();
    }

    /**
     * EXACTLY returns the parent's size. Otherwise the wanted width is all dots, the gaps between
     * them, horizontal padding and two stroke widths per dot. AT_MOST caps that by the spec size
     * and UNSPECIFIED uses it as is. Example: count 3, dotSize 20, dotSpacing 20, strokeWidth 5
     * and no padding give 60 + 40 + 30 = 130.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            int width = (int) (dotSize * count
                    + (count > 1 ? dotSpacing * (count - 1) : 0)
                    + getPaddingLeft() + getPaddingRight()
                    + strokeWidth * 2 * count);
            if (specMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, specSize);
            }
            return width;
        }
    }

    /**
     * Same rule for height: one dot plus vertical padding plus two stroke widths, so the defaults
     * with no padding give 20 + 10 = 30.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            int height = (int) (dotSize + getPaddingTop() + getPaddingBottom() + strokeWidth * 2);
            if (specMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, specSize);
            }
            return height;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the row's left edge and the vertical middle, so drawDots can place
        // every centre at y = 0; getHeight() / 2 is integer division.
        canvas.translate(offsetX, getHeight() / 2);
        drawDots(canvas);
    }

    /**
     * The centre of dot i is dotSize / 2 + i * (dotSize + dotSpacing), so with both at 20 the
     * centres are 10, 50 and 90. A count of 0 draws nothing, and an index outside 0..count-1
     * leaves every dot unselected.
     */
    private void drawDots(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            float dotOffset = dotSize / 2 + dotSpacing * i;
            float dotCenter = dotSize * i + dotOffset;
            canvas.drawCircle(dotCenter, 0, dotSize / 2,  i == index ? selectedPaint : unselectedPaint);
        }
    }

    public void setCount(int count) {
        this.count = count;
        // updateOffset here still uses the old cached width. requestLayout then leads to
        // onMeasure, which stores the new width and centres again, and invalidate redraws.
        updateOffset();
        requestLayout();
        invalidate();
    }

    /**
     * No bounds check and no relayout, since only the paint choice inside drawDots changes.
     */
    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    /**
     * Takes half the free space beside the row, and this row width counts dots and gaps but no
     * padding or stroke. Example: measuredWidth 130, count 3 and dotSize and dotSpacing of 20 give
     * (130 - 100) / 2 = 15.
     */
    public void updateOffset() {
        offsetX = (measuredWidth - (int) (dotSize * count + dotSpacing * (count - 1))) / 2;
    }

    /**
     * Adds a listener without removing any earlier one, so binding twice reports each page twice;
     * only onPageSelected does anything.
     */
    public void bindViewPager(ViewPager vp) {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 位置 0 与 count + 1 为首尾循环用的页
                int index;
                // Example with count 3: pager positions 0 to 4 map to dots 2, 0, 1, 2 and 0.
                if (position == 0) {
                    index = count - 1;
                } else if (position == count + 1) {
                    index = 0;
                } else {
                    index = position - 1;
                }
                setIndex(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
