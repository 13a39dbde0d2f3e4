/*
 * Gives a frame layout a fixed width-to-height ratio. The setters store the weights and request a
 * new layout only when a weight changes. onMeasure then rewrites whichever measure spec is not
 * exact from the one that is, before FrameLayout measures the children. When both sides or neither
 * side is exact, or a weight is not positive, the specs pass through unchanged.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout keeping a width:height ratio, measured like ui.widgets.WeightImageView: when exactly
 * one side is exact, the other is derived from the weights (-1 = unset).
 */
public class WeightFrameLayout extends FrameLayout {

    private int widthWeight = -1;
    private int heightWeight = -1;

    public WeightFrameLayout(Context context) {
        super(context);
    }

    public void setWidthWeight(int widthWeight) {
        if (widthWeight != this.widthWeight) {
            this.widthWeight = widthWeight;
            requestLayout();
        }
    }

    public void setHeightWeight(int heightWeight) {
        if (heightWeight != this.heightWeight) {
            this.heightWeight = heightWeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthWeight > 0 && heightWeight > 0
                && (widthMode == MeasureSpec.EXACTLY) != (heightMode == MeasureSpec.EXACTLY)) {
            if (widthMode == MeasureSpec.EXACTLY) {
                // With an exact width of 300 and weights 4:3, the height becomes 300 * 3 / 4 =
                // 225, made exact. Integer division truncates, so 301 * 3 / 4 gives 225 as well.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize * heightWeight / widthWeight, MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize * widthWeight / heightWeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
