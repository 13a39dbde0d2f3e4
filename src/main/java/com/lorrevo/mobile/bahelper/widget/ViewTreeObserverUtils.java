/*
 * Sends global-layout listener registration on to ViewCompats, giving the widget package one
 * static entry point; the private constructor keeps the class from being instantiated.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorrevo.mobile.bahelper.utils.ViewCompats;

/**
 * The widget-package name of {@link ViewCompats#addOnGlobalLayoutListener}.
 */
public class ViewTreeObserverUtils {

    private ViewTreeObserverUtils() {
    }

    public static void addOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewCompats.addOnGlobalLayoutListener(view, listener);
    }
}
