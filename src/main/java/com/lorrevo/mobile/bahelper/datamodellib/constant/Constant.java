/*
 * Exposes home-page keys and getters for the page URLs held in ConstantUrl. The five key Strings
 * are compile-time constants, so reading them does not run the static block, but calling any
 * getter does. That first call registers ConstantUrl, which requires a loaded config that contains
 * both default_h5_header and new_h5_header.
 */
package com.lorrevo.mobile.bahelper.datamodellib.constant;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;

/**
 * 首页相关
 */

public class Constant {
    public static final String researchKey = "baHelperHomeResearch";
    public static final String bannerKey = "baHelperHomeBanner";
    public static final String dialogKey = "baHelperHomeDialog";
    public static final String quanke3gridKey = "quanke3grid";
    public static final String quanke2gridKey = "quanke2grid";

    static {
        // If a header key is missing, the RuntimeException fails class initialization, and later
        // uses of Constant fail as well.
        NetworkHelper.registerDomainClass(ConstantUrl.class);
    }

    /**
     * Returns the injected value; for example, a default_h5_header value h gives h +
     * "/baMessage?access_token=".
     */
    public static String getBaMessageUrl(){
        return ConstantUrl.baMessageUrl;
    }

    public static String getAlipayUrl(){
        return ConstantUrl.alipayUrl;
    }

    public static String getShopTrendsUrl(){
        return ConstantUrl.shopTrendsUrl;
    }

    public static String getShopIndexUrl(){
        return ConstantUrl.shopIndexUrl;
    }

    /**
     * Unlike the other injected pages, this URL ends in item_uid= rather than access_token=.
     */
    public static String getShopItemUrl(){
        return ConstantUrl.shopItemUrl;
    }

    public static String getNameAuthenticationUrl() {
        return ConstantUrl.nameAuthenticationUrl;
    }
    public static String getBankAuthenticationUrl() {
        return ConstantUrl.bankAuthenticationUrl;
    }
    public static String getCommissionUrl(){
        return ConstantUrl.commissionPageUrl;
    }
    /**
     * The coupon, rules, policy and topic getters return fixed literals that no config load
     * changes.
     */
    public static String getCouponListUrl(){
        return ConstantUrl.couponListUrl;
    }
    public static String getIntegralRankUrl(){
        return ConstantUrl.integralRankUrl;
    }

    public static String getRulesPageUrl(){
        return ConstantUrl.rulesPageUrl;
    }

    public static String getPolicyPageUrl(){
        return ConstantUrl.policyPageUrl;
    }

    public static String getTopicPage1Url(){
        return ConstantUrl.topicPage1Url;
    }

    public static String getTopicPage2Url(){
        return ConstantUrl.topicPage2Url;
    }

    public static String getTopicPage3Url(){
        return ConstantUrl.topicPage3Url;
    }

    public static String getTopicPage4Url() {
        return ConstantUrl.topicPage4Url;
    }
}
