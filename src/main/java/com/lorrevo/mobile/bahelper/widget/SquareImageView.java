package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrevo.mobile.bahelper.ui.widgets.WeightImageView;

/**
 * A WSImageView as high as it is wide (a WeightImageView with weights 1:1).
 */
public class SquareImageView extends WeightImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidthWeight(1);
        setHeightWeight(1);
    }
}
