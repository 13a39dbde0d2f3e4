package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.List;

/**
 * data of item/brand/list: brands grouped by category_class.
 */
public class BrandItemData implements Serializable {
    private List<BrandItemBean> brands;

    public List<BrandItemBean> getBrands() {
        return brands;
    }
}
