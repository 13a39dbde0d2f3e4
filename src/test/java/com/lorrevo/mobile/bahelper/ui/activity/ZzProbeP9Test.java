package com.lorrevo.mobile.bahelper.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.SimpleImageLoadingListener;

import org.junit.Test;

public class ZzProbeP9Test extends BackendTestCase {
    @Test
    public void probe() throws Exception {
        final Object[] out = new Object[1];
        QcsImageLoader.getInstance().loadImage("http://127.0.0.1:" + System.getProperty("backend.port") + "/img/card-cover.png", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                out[0] = loadedImage;
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, String reason) {
                out[0] = "failed " + reason;
            }
        });
        try { await(() -> out[0] != null); } catch (AssertionError e) { System.out.println("DEBUG timeout"); }
        System.out.println("DEBUG result=" + out[0]);
    }
}
