/*
 * Models one page of a product search reply: a time value, a total count and the list of
 * ProductListData rows. ProductRequest.searchProducts parses its reply into this class and sends
 * offset and count as its paging inputs. total is stored as given, and nothing here compares it
 * with the list size. ProductListData is a flat record of ids, names, category and brand, sale
 * window and limits, status, prices and image links, with a plain getter and setter for each
 * field.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListBean implements Serializable {
    private long time;

    /**
     * total is an int count kept apart from item_list, and nothing keeps the two in step.
     */
    private int total;

    /**
     * The list stays null until set, so callers should check it before iterating.
     */
    private ArrayList<ProductListData> item_list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ArrayList<ProductListData> getItem_list() {
        return item_list;
    }

    public void setItem_list(ArrayList<ProductListData> item_list) {
        this.item_list = item_list;
    }

    /**
     * Each row is Serializable by itself, so a single row can be passed on without the wrapper.
     */
    public static class ProductListData implements Serializable{
        /**
         * item_uid is a String while item_id is an int. ProductRequest.loadProductDetail sends a
         * uid under the item_uid key, so the uid is the value to pass there.
         */
        private String item_uid;
        private String item_use_desc;
        private String item_brief;
        /**
         * seller_id and category_id are ints here, whereas BrandGoodsBean keeps both as Strings.
         * Ids from the two beans need conversion before they can be compared.
         */
        private int seller_id;
        private int category_id;
        private String category_name;
        /**
         * brand_id is an int here, as in BrandItemChild, but a String in TopicBrandBean.
         */
        private int brand_id;
        private String brand_name;
        private int item_type;
        private String item_name;
        /**
         * The sale window bounds are longs, but sale_remain_time below is an int, unlike the long
         * used for it in BrandGoodsBean.
         */
        private long sale_begin;
        private long sale_end;
        private String over_image_url;
        /**
         * Minimum and maximum purchase counts are stored as given, with no check relating the two.
         */
        private int sale_min_num;
        private int sale_max_num;
        private int sale_remain_time;
        private String corner_icon_url;
        /**
         * status and trade_type are raw ints. No constants or checks here give their values
         * meaning.
         */
        private int status;
        private int trade_type;
        private String item_long_name;
        private String item_short_name;
        private String sale_point;
        /**
         * The market prices are ints, while min_price and max_price are Strings. The market prices
         * can go straight into arithmetic, but the sale prices must be parsed first.
         */
        private int min_market_price;
        private int max_market_price;
        private String min_price;
        private String max_price;
        private int item_id;

        /**
         * item_name is a third name besides the short and long names. Each has its own accessor,
         * and none falls back to another when empty.
         */
        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getItem_uid() {
            return item_uid;
        }

        public void setItem_uid(String item_uid) {
            this.item_uid = item_uid;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getItem_use_desc() {
            return item_use_desc;
        }

        public void setItem_use_desc(String item_use_desc) {
            this.item_use_desc = item_use_desc;
        }

        public String getItem_brief() {
            return item_brief;
        }

        public void setItem_brief(String item_brief) {
            this.item_brief = item_brief;
        }

        public int getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(int seller_id) {
            this.seller_id = seller_id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public long getSale_begin() {
            return sale_begin;
        }

        public void setSale_begin(long sale_begin) {
            this.sale_begin = sale_begin;
        }

        public long getSale_end() {
            return sale_end;
        }

        public void setSale_end(long sale_end) {
            this.sale_end = sale_end;
        }

        public String getOver_image_url() {
            return over_image_url;
        }

        public void setOver_image_url(String over_image_url) {
            this.over_image_url = over_image_url;
        }

        public int getSale_min_num() {
            return sale_min_num;
        }

        public void setSale_min_num(int sale_min_num) {
            this.sale_min_num = sale_min_num;
        }

        public int getSale_max_num() {
            return sale_max_num;
        }

        public void setSale_max_num(int sale_max_num) {
            this.sale_max_num = sale_max_num;
        }

        /**
         * Returned as the int exactly as stored, with no conversion to any other unit.
         */
        public int getSale_remain_time() {
            return sale_remain_time;
        }

        public void setSale_remain_time(int sale_remain_time) {
            this.sale_remain_time = sale_remain_time;
        }

        public String getCorner_icon_url() {
            return corner_icon_url;
        }

        public void setCorner_icon_url(String corner_icon_url) {
            this.corner_icon_url = corner_icon_url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTrade_type() {
            return trade_type;
        }

        public void setTrade_type(int trade_type) {
            this.trade_type = trade_type;
        }

        public String getItem_long_name() {
            return item_long_name;
        }

        public void setItem_long_name(String item_long_name) {
            this.item_long_name = item_long_name;
        }

        public String getItem_short_name() {
            return item_short_name;
        }

        public void setItem_short_name(String item_short_name) {
            this.item_short_name = item_short_name;
        }

        public String getSale_point() {
            return sale_point;
        }

        public void setSale_point(String sale_point) {
            this.sale_point = sale_point;
        }

        public int getMin_market_price() {
            return min_market_price;
        }

        public void setMin_market_price(int min_market_price) {
            this.min_market_price = min_market_price;
        }

        public int getMax_market_price() {
            return max_market_price;
        }

        public void setMax_market_price(int max_market_price) {
            this.max_market_price = max_market_price;
        }

        /**
         * Returns the raw text, not a number. The divide-by-100 formatting of
         * BrandGoodsBean.getPrice is not applied here, so display code must convert it itself.
         */
        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public void setMax_price(String max_price) {
            this.max_price = max_price;
        }
    }
}
