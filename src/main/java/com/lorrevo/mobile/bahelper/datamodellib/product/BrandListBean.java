/*
 * Wraps a single BrandItemData. ProductRequest.loadBrands parses its replies into BrandItemData
 * directly rather than into this wrapper.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

public class BrandListBean {
    private BrandItemData brandItemData;

    public BrandItemData getBrandItemData() {
        return brandItemData;
    }

    public void setBrandItemData(BrandItemData brandItemData) {
        this.brandItemData = brandItemData;
    }
}
