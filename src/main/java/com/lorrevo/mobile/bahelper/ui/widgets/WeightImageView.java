/*
 * An image view that keeps a width-to-height ratio. When exactly one side is fixed by the parent
 * and both weights are positive, onMeasure turns the other side into an exact size in that ratio.
 * The weights are read from the WeightImageView styleable at construction. Both default to -1,
 * which leaves measuring unchanged, and the setters can change them later.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lorrevo.mobile.bahelper.R;

/**
 * @describe 可以设置长宽比的ImageView ，可以解决跟随内容变高的问题
 */
public class WeightImageView extends WSImageView{

    private int widthWeight = -1 ;
    private int heightWeight = -1 ;

    public WeightImageView(Context context) {
        // The one- and two-argument constructors chain into the three-argument one, so every path
        // reaches loadAttributes.
        this(context,null);
    }

    public WeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public WeightImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeightImageView, defStyleAttr, defStyleRes);
        // Indexes 0 and 1 of the styleable are read as the width and height weights. An absent
        // attribute gives -1.
        widthWeight = a.getInteger(0,-1);
        heightWeight = a.getInteger(1,-1);
        a.recycle();
    }

    public void setWidthWeight(int widthWeight) {
        if (widthWeight != this.widthWeight){
            this.widthWeight = widthWeight;
            invalidate();
        }
    }

    public void setHeightWeight(int heightWeight) {
        if (this.heightWeight != heightWeight){
            this.heightWeight = heightWeight;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The ratio applies only when both weights are positive and exactly one mode is EXACTLY.
        // When both sides are exact, or neither is, the specs pass through unchanged.
        if (widthWeight > 0 && heightWeight > 0 && (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) && (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY)
                ){
            if (widthMode == MeasureSpec.EXACTLY) {
                // For example, weights 16:9 with an exact width of 320 give a height of 320*9/16 =
                // 180. Integer division rounds down.
                heightSize = widthSize * heightWeight / widthWeight;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else {
                // For example, weights 16:9 with an exact height of 180 give a width of 180*16/9 =
                // 320.
                widthSize = heightSize * widthWeight / heightWeight;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            }
        }
        // In the ratio case, super measures with both specs now exact.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
