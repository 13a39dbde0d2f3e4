/*
 * Holds one brand's details: id, name, logo, initial, English name, category class, cover,
 * description, color and link. Each field has a getter and a setter. Camel-case getters such as
 * getBrandId, getBrandImg and getBrandColor read the same fields, so either name returns the same
 * value.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;

public class TopicBrandBean implements Serializable {
    /**
     * brand_id is a String here, while BrandItemChild and ProductListData keep brand ids as ints.
     */
    private String brand_id;
    private String name;
    private String logo_url;
    private String brand_iabbre;//品牌首字
    private String en_name;//品牌英文名称
    private String category_class;
    private String brand_cover;
    private String brand_desc;
    /**
     * brand_color is plain text, and nothing here parses or checks its format.
     */
    private String brand_color;
    private String brand_url;

    public String getBrand_color() {
        return brand_color;
    }

    public void setBrand_color(String brand_color) {
        this.brand_color = brand_color;
    }

    public String getBrandId() {
        return brand_id;
    }

    /**
     * Returns logo_url, the same value as getLogo_url, since there is no separate image field.
     */
    public String getBrandImg() {
        return logo_url;
    }

    public String getCategory_class() {
        return category_class;
    }

    public void setCategory_class(String category_class) {
        this.category_class = category_class;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getName() {
        return name;
    }

    public String getBrandDesc() {
        return brand_desc;
    }

    public String getBrandCover() {
        return brand_cover;
    }

    /**
     * Returns brand_url, the same field that getBrand_url reads.
     */
    public String getBrandUrl() {
        return brand_url;
    }

    public String getBrandColor() {
        return brand_color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand_iabbre() {
        return brand_iabbre;
    }

    public void setBrand_iabbre(String brand_iabbre) {
        this.brand_iabbre = brand_iabbre;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getBrand_cover() {
        return brand_cover;
    }

    public void setBrand_cover(String brand_cover) {
        this.brand_cover = brand_cover;
    }

    public String getBrand_desc() {
        return brand_desc;
    }

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }
}
