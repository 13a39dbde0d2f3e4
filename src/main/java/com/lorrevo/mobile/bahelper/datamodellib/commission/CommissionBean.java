/*
 * Wraps a commission response; Gson fills itemCommissions from the JSON array item_commission, one
 * ItemCommission per element.
 */
package com.lorrevo.mobile.bahelper.datamodellib.commission;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 商品佣金数据
 */
public class CommissionBean {
    @SerializedName("item_commission")
    private ArrayList<ItemCommission> itemCommissions;

    public ArrayList<ItemCommission> getItemCommissions() {
        return itemCommissions;
    }

    public void setItemCommissions(ArrayList<ItemCommission> itemCommissions) {
        this.itemCommissions = itemCommissions;
    }
}
