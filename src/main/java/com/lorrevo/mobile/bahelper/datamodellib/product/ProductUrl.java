/*
 * Keeps six request paths in @Domains annotations, each field starting as null. ProductRequest
 * passes these fields to its network calls.
 */
package com.lorrevo.mobile.bahelper.datamodellib.product;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class ProductUrl {
    @Domains(path = "/wosun/item/category/list")
    public static String categoryListPath = null;
    @Domains(path = "/wosun/search/item")
    public static String searchItemPath = null;
    @Domains(path = "/ba_time/item/ws/get")
    public static String itemDetailPath = null;
    @Domains(path = "/wosun/item/brand/list")
    public static String brandListPath = null;
    @Domains(path = "/item/brand/get")
    public static String brandDetailPath = null;
    /**
     * Carries the same path as searchItemPath, but the two fields hold it separately.
     */
    @Domains(path = "/wosun/search/item")
    public static String brandGoodsPath = null;
}
