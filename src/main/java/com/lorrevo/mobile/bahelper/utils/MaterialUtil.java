package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;

import com.lorrevo.mobile.bahelper.R;

/**
 * Maps a material label (the tab title a material list was opened with) to its type:
 * 0 beauty knowledge, 1 product material, -1 any other label.
 */
public class MaterialUtil {

    public static final int TYPE_KNOWLEDGE = 0;
    public static final int TYPE_PRODUCT_MATERIAL = 1;
    public static final int TYPE_UNKNOWN = -1;

    private MaterialUtil() {
    }

    public static int getMaterialType(Context context, String labelName) {
        if (context == null || labelName == null) {
            return TYPE_UNKNOWN;
        }
        if (labelName.equals(context.getString(R.string.meizhuang_knowledge))) {
            return TYPE_KNOWLEDGE;
        }
        if (labelName.equals(context.getString(R.string.product_material))) {
            return TYPE_PRODUCT_MATERIAL;
        }
        return TYPE_UNKNOWN;
    }
}
