/*
 * Holds one product entry as plain fields that Gson fills from JSON and that callers read through
 * getters. Most accessors return or set a single field unchanged. A few extra getters expose
 * fields under other names: getId, getGoodsImg and getSalePoint. getPrice formats min_price as
 * money text. Nothing is validated or derived when values are set, so unset numbers stay 0 and
 * unset references stay null. The class is Serializable, and every field type here (strings,
 * primitives and a String array) can be written by Java serialization.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicGoodsBean implements Serializable {

    private String item_name;
    private String item_id;
    private String item_brief;
    private String seller_id;
    private String category_id;
    private int item_type;
    /**
     * sale_begin, sale_end and sale_remain_time are longs passed through unchanged; this class
     * does no time arithmetic on them and never keeps them consistent with each other.
     */
    private long sale_begin;
    private long sale_end;
    private int sale_min_num;
    private long sale_remain_time;
    private int status;
    private String sale_point;
    /**
     * The array is stored and returned by reference: getPromotions hands out this same array, so a
     * caller that changes its elements changes this bean too.
     */
    private String[] promotions;
    private String item_long_name;
    private String item_short_name;
    /**
     * Prices are longs. getPrice treats min_price as hundredths of the display unit. The other
     * price fields are not converted anywhere in this class.
     */
    private long min_market_price;
    private String bgColor;

    private String item_head_img;
    private long min_price;
    private long max_market_price;
    private long max_price;
    private String trade_type_name;

    private String corner_icon_url;
    private String form_group_property_uid;
    private String item_uid;
    /**
     * Gson reads and writes this field under the JSON key over_image_url, not image_url.
     * getImage_url and getGoodsImg both return it.
     */
    @SerializedName("over_image_url")
    private String image_url;
    /**
     * Kept as text rather than a boolean, so callers must compare the string itself.
     */
    private String is_group;
    private String second_name;
    /**
     * Stored as a string; nothing here parses it into a number.
     */
    private String group_person_num;
    private String form_group_uid;

    /**
     * Held as text and never parsed in this class.
     */
    private String height;
    private String radix_content;
    private int trade_type;
    /**
     * Separate from item_name, item_long_name and item_short_name; only getName and setName touch
     * it.
     */
    private String name;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public long getMin_market_price() {
        return min_market_price;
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

    public void setMin_market_price(long min_market_price) {
        this.min_market_price = min_market_price;
    }

    public String getSale_point() {
        return sale_point;
    }

    public void setSale_point(String sale_point) {
        this.sale_point = sale_point;
    }

    public String[] getPromotions() {
        return promotions;
    }

    /**
     * Second getter for sale_point, returning exactly what getSale_point returns.
     */
    public String getSalePoint() {
        return sale_point;
    }

    public void setPromotions(String[] promotions) {
        this.promotions = promotions;
    }

    public String getCorner_icon_url() {
        return corner_icon_url;
    }

    public void setCorner_icon_url(String corner_icon_url) {
        this.corner_icon_url = corner_icon_url;
    }

    public String getForm_group_property_uid() {
        return form_group_property_uid;
    }

    public void setForm_group_property_uid(String form_group_property_uid) {
        this.form_group_property_uid = form_group_property_uid;
    }

    public String getItem_uid() {
        return item_uid;
    }

    public void setItem_uid(String item_uid) {
        this.item_uid = item_uid;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIs_group() {
        return is_group;
    }

    public void setIs_group(String is_group) {
        this.is_group = is_group;
    }

    public long getMax_price() {
        return max_price;
    }

    public void setMax_price(long max_price) {
        this.max_price = max_price;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }


    public long getMin_price() {
        return min_price;
    }

    public void setMin_price(long min_price) {
        this.min_price = min_price;
    }

    public String getItem_head_img() {
        return item_head_img;
    }

    public void setItem_head_img(String item_head_img) {
        this.item_head_img = item_head_img;
    }

    public long getMax_market_price() {
        return max_market_price;
    }

    public void setMax_market_price(long max_market_price) {
        this.max_market_price = max_market_price;
    }

    /**
     * Returns item_uid, not item_id, so code that keys items by getId gets the uid.
     */
    public String getId() {
        return item_uid;
    }

    public String getName() {
        return name;
    }

    /**
     * Divides min_price by 100 as a float and rounds to two decimals using the default locale. For
     * example, 1999 gives "19.99", 5 gives "0.05" and 0 gives "0.00". In a locale with a decimal
     * comma, 1999 reads "19,99".
     */
    public String getPrice() {
        return String.format("%.2f", min_price / 100F);
    }

    /**
     * Alias of getImage_url, so it carries the value read from over_image_url.
     */
    public String getGoodsImg() {
        return image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }


    public String getSecond_name() {
        return second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public String getGroup_person_num() {
        return group_person_num;
    }

    public void setGroup_person_num(String group_person_num) {
        this.group_person_num = group_person_num;
    }

    public String getForm_group_uid() {
        return form_group_uid;
    }

    public void setForm_group_uid(String form_group_uid) {
        this.form_group_uid = form_group_uid;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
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
