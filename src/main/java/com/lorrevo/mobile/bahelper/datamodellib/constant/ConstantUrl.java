/*
 * Holds the web page URLs that Constant returns. Annotated fields are built by NetworkHelper from
 * one of two header keys plus a path, while the final fields are fixed literals.
 */
package com.lorrevo.mobile.bahelper.datamodellib.constant;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class ConstantUrl {
    /**
     * The four default_h5_header pages sit directly under the header and end with an empty
     * access_token= parameter.
     */
    @Domains(key = "default_h5_header",path = "/baMessage?access_token=")
    public static String baMessageUrl = null;

    @Domains(key = "default_h5_header",path = "/integralRank?access_token=")
    public static String integralRankUrl = null;

    @Domains(key = "default_h5_header",path = "/alipay?access_token=")
    public static String alipayUrl = null;

    @Domains(key = "default_h5_header",path = "/shopTrends?access_token=")
    public static String shopTrendsUrl = null;

    /**
     * The new_h5_header pages sit under /bapage.
     */
    @Domains(key = "new_h5_header",path = "/bapage/shopIndex?access_token=")
    public static String shopIndexUrl = null;

    @Domains(key = "new_h5_header",path = "/bapage/shopItem?item_uid=")
    public static String shopItemUrl = null;

    @Domains(key = "new_h5_header",path = "/bapage/nameAuthentication?access_token=")
    public static String nameAuthenticationUrl = null;

    @Domains(key = "new_h5_header",path = "/bapage/bankAuthentication?access_token=")
    public static String bankAuthenticationUrl = null;

    @Domains(key = "new_h5_header",path = "/bapage/commision?access_token=")
    public static String commissionPageUrl = null;

    /**
     * These fields carry no Domains annotation and are final, so injection never changes them.
     */
    public static final String couponListUrl = "http://asset.store.example/m/qcsba_coupon_list.html";

    public static final String rulesPageUrl = "http://asset.store.example/m/4cc2855e4093c24947c95c71e6443762.html";
    public static final String policyPageUrl = "http://asset.store.example/m/b0df4932b4c54e79ee389f9dfe14cb46.html";

    public static final String topicPage1Url = "https://asset.store.example/topic/page/T20180116141957137.html";
    public static final String topicPage2Url = "https://asset.store.example/topic/page/T20180116142035371.html";
    public static final String topicPage3Url = "https://asset.store.example/topic/page/T20180116142117363.html";
    public static final String topicPage4Url = "https://asset.store.example/topic/page/T20180116142132471.html";
}
