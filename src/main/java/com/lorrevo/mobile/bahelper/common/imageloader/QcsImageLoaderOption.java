/*
 * Factory helpers that build DisplayImageOptions for the loader, either from three resource ids or
 * from three drawables. The default set shares one ImageLoadingDrawable, tinted with the app's
 * common green color, across the loading, empty and failure states.
 */
package com.lorrevo.mobile.bahelper.common.imageloader;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.DisplayImageOptions;
import com.lorrevo.mobile.bahelper.widget.ImageLoadingDrawable;

public class QcsImageLoaderOption {

    public static DisplayImageOptions createDefaultOptions() {
        ImageLoadingDrawable imageLoadingDrawable = new ImageLoadingDrawable(getDefaultColor());
        return createOptions(imageLoadingDrawable, imageLoadingDrawable, imageLoadingDrawable);
    }


    /**
     * Resolves the color through the application instance's resources with no theme, so
     * WSApplication must already exist.
     */
    private static int getDefaultColor() {
        return ResourcesCompat.getColor(
                WSApplication.getInstance().getResources(),
                R.color.common_green,
                null
        );
    }

    /**
     * Each argument maps one-to-one to a builder setter, and the loader treats an id of 0 or less
     * as unset.
     */
    public static DisplayImageOptions createOptions(int loadingResId, int emptyResId, int failureResId) {

        return new DisplayImageOptions.Builder()
                .setLoadingResId(loadingResId)
                .setEmptyResId(emptyResId)
                .setFailureResId(failureResId)
                .build();
    }

    public static DisplayImageOptions createOptions(Drawable loadingDrawable, Drawable emptyDrawable, Drawable failureDrawable) {

        return new DisplayImageOptions.Builder()
                .setLoadingDrawable(loadingDrawable)
                .setEmptyDrawable(emptyDrawable)
                .setFailureDrawable(failureDrawable)
                .build();
    }

    /**
     * Sets the loading, empty and failure ids in the same way as createOptions(int, int, int).
     */
    public static DisplayImageOptions createOptionsReversed(int loadingResId, int emptyResId, int failureResId) {

        return new DisplayImageOptions.Builder()
                .setLoadingResId(loadingResId)
                .setEmptyResId(emptyResId)
                .setFailureResId(failureResId)
                .build();
    }
}
