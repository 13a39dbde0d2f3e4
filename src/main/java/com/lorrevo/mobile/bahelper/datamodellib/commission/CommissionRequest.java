/*
 * Requests commissions for items: the three string arguments are sent as item_uid, category_id and
 * price to the injected commission URL, and the response is mapped to CommissionBean.
 */
package com.lorrevo.mobile.bahelper.datamodellib.commission;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

import java.util.HashMap;

/**
 * 请求商品佣金
 */
public class CommissionRequest {
    static {
        // Runs on first use of this class and needs the "default" key in the loaded config.
        NetworkHelper.registerDomainClass(CommissionUrl.class);
    }

    /**
     *
     * @param itemUids  商品编码
     * @param channel   类目编码
     * @param prices    价格
     * @param callBack  更新回调
     */
    public static void requestCommission(String itemUids, String channel, String prices, HttpEngine.CallBack callBack) {
        HashMap<String,String> params = new HashMap<>();
        params.put("item_uid",itemUids);
        // channel is sent under the name category_id.
        params.put("category_id",channel);
        params.put("price",prices);
        HttpEngineWrap.getInstance().getWithDefaults(CommissionUrl.commissionUrl, params,CommissionBean.class,callBack);
    }
}
