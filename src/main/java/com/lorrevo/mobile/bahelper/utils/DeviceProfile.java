package com.lorrevo.mobile.bahelper.utils;

/**
 * Scales sizes from the 750 x 1334 px design to the screen.
 */
public class DeviceProfile {

    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    public static int scaleWidth(int designPx) {
        return Math.round(designPx * DisplayUtil.getScreenWidth() / DESIGN_WIDTH);
    }

    public static int scaleHeight(int designPx) {
        return Math.round(designPx * DisplayUtil.getScreenHeight() / DESIGN_HEIGHT);
    }
}
