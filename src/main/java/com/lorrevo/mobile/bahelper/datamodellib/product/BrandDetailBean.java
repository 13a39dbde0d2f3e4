/*
 * Holds a brand page's header fields and the goods gathered so far, and can be handed between
 * screens in one piece because it is Serializable. The header strings are plain fields. goods is
 * created empty with the object and has no setter, so later pages are appended to the list that
 * getGoods returns.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The brand page's model: the brand header plus the goods loaded so far (TopicGoodsBean).
 */
public class BrandDetailBean implements Serializable {
    private String brandId;
    private String brandName;
    private String brandIcon;
    private String brandImage;
    private String brandColor;
    private String brandDesc;
    private String brandUrl;
    /**
     * The list is a raw List, so elements come back as Object and need a cast to TopicGoodsBean.
     * It is never null unless something replaces it.
     */
    private List goods = new ArrayList<TopicGoodsBean>();

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public String getBrandDesc() {
        return brandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public List getGoods() {
        return goods;
    }
}
