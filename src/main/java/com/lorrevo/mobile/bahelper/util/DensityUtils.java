package com.lorrevo.mobile.bahelper.util;

import com.lorrevo.mobile.bahelper.utils.DisplayUtil;

/**
 * dp to px on the system display metrics; the same as {@link DisplayUtil#dpToPxSystem}.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(double dp) {
        return DisplayUtil.dpToPxSystem(dp);
    }
}
