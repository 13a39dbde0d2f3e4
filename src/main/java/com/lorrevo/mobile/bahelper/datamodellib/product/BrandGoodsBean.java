/*
 * Describes one item from a brand goods listing: its ids, names, sale window, prices, promotions
 * and image links, mostly through plain getters and setters. A few extra accessors prepare it for
 * display. getId, getName and getGoodsImg return existing fields under other names, and getPrice
 * turns the stored minimum price into a two-decimal string. The image link is read from the
 * over_image_url key through Gson's SerializedName, and under Gson's default naming every other
 * field uses its own name as its key.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandGoodsBean implements Serializable {
    private int item_type;
    private int status;
    private String item_id;
    private String item_uid;
    private String item_brief;
    private String seller_id;
    private String category_id;
    private String sale_point;

    /**
     * Sale start and end are stored as longs exactly as received. Nothing here derives one from
     * the other or from sale_remain_time.
     */
    private long sale_begin;
    private long sale_end;
    private String[] promotions;
    private int sale_min_num;
    /**
     * Gson fills image_url from the key over_image_url, while the Java field and its getter keep
     * the name image_url. Changing the annotation changes which key feeds this field.
     */
    @SerializedName("over_image_url")
    private String image_url;
    private long sale_remain_time;

    private int trade_type;
    private String item_short_name;
    private String item_long_name;
    /**
     * All four prices are longs. getPrice divides min_price by 100, so that field holds the price
     * in hundredths of the displayed unit.
     */
    private long max_market_price;
    private long min_market_price;
    private long min_price;
    private long max_price;
    /**
     * corner_icon_url has a getter but no setter, so this class's methods can only read it.
     */
    private String corner_icon_url;
    private String trade_type_name;
    private String radix_content;//物流内容


    public String[] getPromotions() {
        return promotions;
    }

    /**
     * Returns the same field as getSale_point, and both names exist side by side.
     */
    public String getSalePoint() {
        return sale_point;
    }

    public void setPromotions(String[] promotions) {
        this.promotions = promotions;
    }

    public String getItem_uid() {
        return item_uid;
    }

    public void setItem_uid(String item_uid) {
        this.item_uid = item_uid;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_brief() {
        return item_brief;
    }

    public void setItem_brief(String item_brief) {
        this.item_brief = item_brief;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public int getSale_min_num() {
        return sale_min_num;
    }

    public void setSale_min_num(int sale_min_num) {
        this.sale_min_num = sale_min_num;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public long getSale_remain_time() {
        return sale_remain_time;
    }

    public void setSale_remain_time(long sale_remain_time) {
        this.sale_remain_time = sale_remain_time;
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

    public long getMin_market_price() {
        return min_market_price;
    }

    public void setMin_market_price(long min_market_price) {
        this.min_market_price = min_market_price;
    }

    public long getMax_market_price() {
        return max_market_price;
    }

    public void setMax_market_price(long max_market_price) {
        this.max_market_price = max_market_price;
    }

    public long getMin_price() {
        return min_price;
    }

    public void setMin_price(long min_price) {
        this.min_price = min_price;
    }

    public long getMax_price() {
        return max_price;
    }

    public void setMax_price(long max_price) {
        this.max_price = max_price;
    }

    /**
     * Returns item_uid, not item_id, so the id offered for display is the uid string.
     */
    public String getId() {
        return item_uid;
    }

    /**
     * Returns the short name. The long name is only reachable through getItem_long_name.
     */
    public String getName() {
        return item_short_name;
    }

    /**
     * Divides min_price by 100 as a float and formats it with two decimals, so 1999 becomes
     * "19.99" and 5 becomes "0.05". max_price and the market prices are not used. String.format
     * here follows the default locale.
     */
    public String getPrice() {
        return String.format("%.2f", min_price / 100f);
    }

    /**
     * Returns image_url under another name, so the value is the one that came from over_image_url.
     */
    public String getGoodsImg() {
        return image_url;
    }

    public String getCorner_icon_url() {
        return corner_icon_url;
    }

    public String getTrade_type_name() {
        return trade_type_name;
    }

    public void setTrade_type_name(String trade_type_name) {
        this.trade_type_name = trade_type_name;
    }

    public String getRadix_content() {
        return radix_content;
    }

    public void setRadix_content(String radix_content) {
        this.radix_content = radix_content;
    }
}
