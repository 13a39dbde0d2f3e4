package com.lorrevo.mobile.bahelper.datamodellib.product;

import java.io.Serializable;
import java.util.List;

/**
 * Goods of a brand or a keyword search (search/item); the request parses BrandGoods, its data.
 */
public class BrandGoodsApiBean implements Serializable {
    private BrandGoods data;

    public BrandGoods getData() {
        return data;
    }

    public static class BrandGoods implements Serializable {
        private long total;
        private List<TopicGoodsBean> item_list;

        public long getTotal() {
            return total;
        }

        public List<TopicGoodsBean> getItem_list() {
            return item_list;
        }
    }
}
