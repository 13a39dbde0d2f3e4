/*
 * Holds one brand entry inside a BrandItemBean group: a numeric id plus names, logo, description,
 * initial, cover image and link. Each field has a plain getter and setter, and none is checked.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;

public class BrandItemChild implements Serializable {
    /**
     * The id is an int, unlike the String brand_id in TopicBrandBean, and it stays 0 when never
     * set.
     */
    private int id;
    private String brand_name;//品牌名
    private String brand_en_name;//品牌英文名
    private String logo;//品牌logo
    private String brand_desc;//品牌描述
    private String brand_iabbre;//品牌首字母
    private String brand_cover;//品牌推荐图
    private String brand_url;//品牌跳转url

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_en_name() {
        return brand_en_name;
    }

    public void setBrand_en_name(String brand_en_name) {
        this.brand_en_name = brand_en_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBrand_desc() {
        return brand_desc;
    }

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
    }

    public String getBrand_iabbre() {
        return brand_iabbre;
    }

    public void setBrand_iabbre(String brand_iabbre) {
        this.brand_iabbre = brand_iabbre;
    }

    public String getBrand_cover() {
        return brand_cover;
    }

    public void setBrand_cover(String brand_cover) {
        this.brand_cover = brand_cover;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }

}
