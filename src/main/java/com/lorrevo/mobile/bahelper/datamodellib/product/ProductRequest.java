/*
 * Builds request parameters for product and brand endpoints and sends them through the shared
 * HttpEngineWrap instance. Each call names a bean class for the reply and hands the result to the
 * caller's callback. A static block registers ProductUrl once, when this class is first
 * initialized, before any method runs. Most calls use getWithDefaults, and the two search methods
 * use post.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

import java.util.HashMap;
import java.util.Map;

public class ProductRequest {
    static {
        NetworkHelper.registerDomainClass(ProductUrl.class);
    }

    /**
     * Passes null rather than a map for parameters, whereas PosterRequest passes an empty map.
     */
    public static void loadCategories(HttpEngine.CallBack callback) {
        HttpEngineWrap.getInstance().getWithDefaults(ProductUrl.categoryListPath, null, CategoryListBean.class, callback);
    }

    public static void loadBrands(HttpEngine.CallBack callback) {
        HttpEngineWrap.getInstance().getWithDefaults(ProductUrl.brandListPath, null, BrandItemData.class, callback);
    }

    /**
     * Adds categories and keyword only when they are non-empty, since TextUtils.isEmpty is true
     * for both null and "". Paging is always added: offset 20 and limit 10 send offset "20" and
     * count "10".
     */
    public static void searchProducts(String categories, String name, int offset, int limit, HttpEngine.CallBack callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(categories)) {
            // The key is spelled categorys, and changing the spelling changes the request that is
            // sent.
            params.put("categorys", categories);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("keyword", name);
        }
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(limit));
        HttpEngineWrap.getInstance().post(ProductUrl.searchItemPath, params, ProductListBean.class, callback);
    }

    /**
     * The id goes under item_uid even when it is null, since HashMap accepts null values.
     */
    public static void loadProductDetail(String pid, HttpEngine.CallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("item_uid", pid);
        HttpEngineWrap.getInstance().getWithDefaults(ProductUrl.itemDetailPath, params, ProductDataBean.class, callback);
    }

    /**
     * brand_id is always sent, and stock_code only when non-empty. The reply is parsed into the
     * inner TopicBrandDataBean, not into BrandDetailApiBean.
     */
    public static void loadBrandDetail(String brandId, String stockCode, HttpEngine.CallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("brand_id", brandId);
        if(!TextUtils.isEmpty(stockCode)) {
            params.put("stock_code", stockCode);
        }
        HttpEngineWrap.getInstance().getWithDefaults(ProductUrl.brandDetailPath, params, BrandDetailApiBean.TopicBrandDataBean.class, callback);
    }

    /**
     * Uses the same paging keys as searchProducts and a path equal to searchItemPath, but sends
     * with getWithDefaults instead of post. brands is added even when null.
     */
    public static void loadBrandGoods(String brandIds, String stockCode, int offset, int limit, HttpEngine.CallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("brands",brandIds);
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(limit));
        if(!TextUtils.isEmpty(stockCode)) {
            params.put("stock_code", stockCode);
        }
        HttpEngineWrap.getInstance().getWithDefaults(ProductUrl.brandGoodsPath,params,BrandGoodsApiBean.BrandGoods.class,callback);
    }

    /**
     * Sends only keyword, with no paging, and adds it even when it is null or empty.
     */
    public static void searchBrandGoods(String name, HttpEngine.CallBack<BrandGoodsApiBean.BrandGoods> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", name);
        HttpEngineWrap.getInstance().post(ProductUrl.searchItemPath, params, BrandGoodsApiBean.BrandGoods.class, callback);
    }
}
