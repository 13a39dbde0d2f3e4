/*
 * Pairs a layout_type string with a list of TopicGoodsBean items.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.List;

public class TopicGoods implements Serializable {
    private String layout_type;
    /**
     * Unlike the snake_case field beside it, itemList is camel-case, so under Gson's default
     * naming it is read from the key itemList.
     */
    private List<TopicGoodsBean> itemList;

    public String getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public List<TopicGoodsBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<TopicGoodsBean> itemList) {
        this.itemList = itemList;
    }
}
