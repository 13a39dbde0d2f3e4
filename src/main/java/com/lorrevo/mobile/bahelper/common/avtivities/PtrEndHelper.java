/*
 * Switches the header and footer of a pull-to-refresh layout between a plain empty view and a live
 * one. The constructor builds all four views from the layout's context. Each show method installs
 * a view and registers it as a UI handler. The material header and the no-more footer also receive
 * a reference to the layout, which release() clears after releasing the header and footer.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import com.lorrevo.mobile.refresh.PtrFrameLayout;
import com.lorrevo.mobile.refresh.end.EmptyEnd;
import com.lorrevo.mobile.refresh.end.MaterialEnd;
import com.lorrevo.mobile.refresh.end.WSNoMoreEnd;

public class PtrEndHelper {
    private PtrFrameLayout ptrFrameLayout;
    private MaterialEnd materialHeader;
    private EmptyEnd emptyHeader;
    private WSNoMoreEnd noMoreFooter;
    private EmptyEnd emptyFooter;

    public PtrEndHelper(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
        materialHeader = new MaterialEnd(ptrFrameLayout.getContext());
        emptyHeader = new EmptyEnd(ptrFrameLayout.getContext());
        noMoreFooter = new WSNoMoreEnd(ptrFrameLayout.getContext());
        emptyFooter = new EmptyEnd(ptrFrameLayout.getContext());
    }
    public void showEmptyHeader() {
        ptrFrameLayout.setHeaderView(emptyHeader);
        ptrFrameLayout.addPtrUIHandler(emptyHeader);
    }
    public void showMaterialHeader() {
        ptrFrameLayout.setHeaderView(materialHeader);
        ptrFrameLayout.addPtrUIHandler(materialHeader);
        // The live header gets a reference to the layout it belongs to; release() sets it back to
        // null.
        materialHeader.setPtrFrameLayout(ptrFrameLayout);
    }

    public void showEmptyFooter() {
        ptrFrameLayout.setFooterView(emptyFooter);
        ptrFrameLayout.addPtrUIHandler(emptyFooter);
    }

    public void showNoMoreFooter() {
        ptrFrameLayout.setFooterView(noMoreFooter);
        ptrFrameLayout.addPtrUIHandler(noMoreFooter);
        noMoreFooter.setPtrFrameLayout(ptrFrameLayout);
    }
    /**
     * Forwards the no-more state to the footer whether or not that footer is currently installed.
     */
    public void setNoMore(boolean noMore) {
        if(noMoreFooter!=null){
        noMoreFooter.setNoMore(noMore);}
    }
    public void release(){
        ptrFrameLayout.releaseHeader();
        ptrFrameLayout.releaseFooter();
        materialHeader.setPtrFrameLayout(null);
        noMoreFooter.setPtrFrameLayout(null);
    }

}
