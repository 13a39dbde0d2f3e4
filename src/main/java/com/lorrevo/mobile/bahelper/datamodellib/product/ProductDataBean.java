/*
 * Models a product detail reply: a time value plus one ProductData item. That item carries names,
 * brief, sale point, minimum price, cover image, category and a list of SkuImage entries.
 * ProductRequest.loadProductDetail parses its reply into this class. All three types are
 * Serializable and the list is an ArrayList, so the whole tree can be serialized together.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDataBean implements Serializable {

    private ProductData item;
    /**
     * time is kept as received, and nothing here converts or compares it.
     */
    private long time;

    public ProductData getItem() {
        return item;
    }

    public void setItem(ProductData item) {
        this.item = item;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public static class ProductData implements Serializable {
        private String item_name;
        private String item_short_name;
        private String item_long_name;
        private String item_brief;
        private String sale_point;
        /**
         * min_price is an int here. BrandGoodsBean keeps the field of the same name as a long and
         * ProductListData keeps it as a String, so values cannot move between these beans without
         * conversion.
         */
        private int min_price;
        /**
         * over_image_url keeps the key name as its field name, whereas BrandGoodsBean maps the
         * same key onto image_url.
         */
        private String over_image_url;
        private String category_id;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList. It
         * stays null until set.
         */
        private ArrayList<SkuImage> item_sku_image_list;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_short_name() {
            return item_short_name;
        }

        public void setItem_short_name(String item_short_name) {
            this.item_short_name = item_short_name;
        }

        public String getItem_long_name() {
            return item_long_name;
        }

        public void setItem_long_name(String item_long_name) {
            this.item_long_name = item_long_name;
        }

        public String getItem_brief() {
            return item_brief;
        }

        public void setItem_brief(String item_brief) {
            this.item_brief = item_brief;
        }

        public String getSale_point() {
            return sale_point;
        }

        public void setSale_point(String sale_point) {
            this.sale_point = sale_point;
        }

        public int getMin_price() {
            return min_price;
        }

        public void setMin_price(int min_price) {
            this.min_price = min_price;
        }

        public String getOver_image_url() {
            return over_image_url;
        }

        public void setOver_image_url(String over_image_url) {
            this.over_image_url = over_image_url;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public ArrayList<SkuImage> getItem_sku_image_list() {
            return item_sku_image_list;
        }

        public void setItem_sku_image_list(ArrayList<SkuImage> item_sku_image_list) {
            this.item_sku_image_list = item_sku_image_list;
        }
    }

    /**
     * Each entry holds one image as two plain strings, a URL and a name.
     */
    public static class SkuImage implements Serializable {
        private String image_url;
        private String image_name;

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
