/*
 * Holds the package-private commission URL, set by NetworkHelper from the "default" key plus its
 * path.
 */
package com.lorrevo.mobile.bahelper.datamodellib.commission;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

/**
 * 获取商品可获得佣金
 */
public class CommissionUrl {
    @Domains(path = "/batime/cps/commission/item_commition")
    static String commissionUrl = null;
}
