/*
 * Declares the Alipay info URL, filled from the "default" config key plus its path.
 */
package com.lorrevo.mobile.bahelper.datamodellib.alipay;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

/**
 * 支付宝请求信息
 */
public class AlipayUrl {
    @Domains(path="/batime/beautytime/user/get_alipay_info")
    public static String alipayInfoUrl=null;
}
