/*
 * Sets a WSHeader as the pull-to-refresh header of a PtrFrameLayout: tinted with the given colour
 * (white by default), full width, with 16 dp padding above and below. It is both set as the header
 * view and registered as a UI handler, so it also receives the layout's refresh callbacks.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.graphics.Color;

import com.lorrevo.mobile.bahelper.ui.widgets.WSHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshHeaderUtil {

    public static void setupRefreshHeader(PtrFrameLayout refreshLayout, int backgroundColor) {
        Context context = refreshLayout.getContext();
        WSHeader header = new WSHeader(context);
        header.setColor(backgroundColor);
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        header.setPadding(0, DisplayUtil.dpToPxSystem(16.0), 0, DisplayUtil.dpToPxSystem(16.0));
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    public static void setupRefreshHeader(PtrFrameLayout refreshLayout) {
        setupRefreshHeader(refreshLayout, Color.WHITE);
    }
}
