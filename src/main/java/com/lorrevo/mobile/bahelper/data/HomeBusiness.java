/*
 * Mutable holder of three resource ids for title, icon and color, plus a click listener, all set
 * in the constructor and replaceable through setters.
 */
package com.lorrevo.mobile.bahelper.data;

import android.view.View;

public class HomeBusiness {
    private int titleRes;
    private int iconRes;
    private int colorRes;
    /**
     * Stored as given; nothing here checks it for null.
     */
    private View.OnClickListener clickListener;

    public HomeBusiness(int titleRes, int iconRes, int colorRes, View.OnClickListener clickListener) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.clickListener = clickListener;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
