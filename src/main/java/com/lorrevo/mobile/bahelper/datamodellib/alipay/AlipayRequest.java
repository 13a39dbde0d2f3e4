/*
 * Fetches Alipay account info from the injected AlipayUrl address with no parameters and delivers
 * an AlipayInfo to the callback.
 */
package com.lorrevo.mobile.bahelper.datamodellib.alipay;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

/**
 * 支付宝信息
 */
public class AlipayRequest {
    static {
        // Runs on first use of this class and throws if the loaded config lacks the "default" key.
        NetworkHelper.registerDomainClass(AlipayUrl.class);
    }

    public static void fetchInfo(HttpEngine.CallBack<AlipayInfo> alipayInfoCallBack) {
        HttpEngineWrap.getInstance().getWithDefaults(AlipayUrl.alipayInfoUrl,null,AlipayInfo.class,alipayInfoCallBack);
    }
}
