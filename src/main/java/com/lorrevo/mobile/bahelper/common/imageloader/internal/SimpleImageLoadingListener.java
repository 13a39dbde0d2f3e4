/*
 * Implements all four ImageLoadingListener callbacks as empty methods, so a caller can subclass it
 * and override only the callbacks it needs.
 */
package com.lorrevo.mobile.bahelper.common.imageloader.internal;

import android.graphics.Bitmap;
import android.view.View;

import com.lorrevo.mobile.bahelper.common.imageloader.ImageLoadingListener;

public class SimpleImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
