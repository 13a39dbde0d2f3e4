package com.lorrevo.mobile.refresh.end;

import android.content.Context;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * ultra-ptr's material (spinning ring) header. {@link #setPtrFrameLayout} with null detaches it
 * from the layout it was set on: the layout's refresh-complete hook then completes at once.
 */
public class MaterialEnd extends MaterialHeader {

    private PtrFrameLayout attachedLayout;

    public MaterialEnd(Context context) {
        super(context);
        init();
    }

    private void init() {
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public void setPtrFrameLayout(PtrFrameLayout layout) {
        if (layout != null) {
            super.setPtrFrameLayout(layout);
        } else if (attachedLayout != null) {
            attachedLayout.setRefreshCompleteHook(new PtrUIHandlerHook() {
                @Override
                public void run() {
                    resume();
                }
            });
        }
        attachedLayout = layout;
    }
}
