/*
 * A SimpleDraweeView subclass whose constructors and setImageURI overrides all pass straight
 * through to the superclass, adding no behaviour of their own.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @description 这里简单封装了下 SimeDraweeView
 */
public class WSImageView extends SimpleDraweeView {

    /**
     * This constructor takes a ready-built hierarchy instead of building one from XML attributes.
     */
    public WSImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public WSImageView(Context context) {
        super(context);
    }

    public WSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WSImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Each override forwards its arguments unchanged, so null handling and callerContext behave
     * exactly as in SimpleDraweeView. Any change made here also reaches subclasses such as
     * WeightImageView.
     */
    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
    }

    @Override
    public void setImageURI(@Nullable String uriString) {
        super.setImageURI(uriString);
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        super.setImageURI(uri, callerContext);
    }

    @Override
    public void setImageURI(
            @Nullable String uriString,
            @Nullable Object callerContext) {
        super.setImageURI(uriString, callerContext);
    }
}
