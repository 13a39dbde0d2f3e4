/*
 * Groups brands under one category_class label and holds the brands of that group as a list of
 * BrandItemChild entries.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.List;

public class BrandItemBean implements Serializable {
    private String category_class;
    private List<BrandItemChild> child;

    public String getCategory_class() {
        return category_class;
    }

    public void setCategory_class(String category_class) {
        this.category_class = category_class;
    }

    /**
     * Returns the stored list itself, which is null when none was set.
     */
    public List<BrandItemChild> getChild() {
        return child;
    }

    public void setChild(List<BrandItemChild> child) {
        this.child = child;
    }
}
