/*
 * Callbacks for the outcome of an image load, each given the requested URI and the target view,
 * which can be null.
 */
package com.lorrevo.mobile.bahelper.common.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);
    void onLoadingFailed(String imageUri, View view, String failReason);
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    void onLoadingCancelled(String imageUri, View view);
}
