/*
 * Reads the screen size from the system display metrics and converts dp and sp to whole pixels.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions from the system display metrics (no Context needed).
 */
public class DisplayUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dpToPxSystem(double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28 px.
        return (int) (dp * metrics().density + 0.5);
    }

    public static int spToPxSystem(int sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }
}
