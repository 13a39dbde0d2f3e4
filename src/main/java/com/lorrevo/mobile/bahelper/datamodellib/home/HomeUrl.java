/*
 * Holds the visiting card endpoint paths as @Domains-annotated static fields, which HomeBiz
 * registers with NetworkHelper before reading. Only the get endpoint names the defaultHttps key.
 */
package com.lorrevo.mobile.bahelper.datamodellib.home;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class HomeUrl {

    @Domains(key = "defaultHttps", path = "/batime/beautytime/user/visiting_card/get")
    public static String visitingCardGetUrl = null;

    @Domains(path = "/batime/beautytime/user/visiting_card/edit")
    public static String visitingCardEditUrl = null;

}
