/*
 * Fetches the poster icon list. A static block registers PosterUrl once, when this class is first
 * initialized, and only then can loadPosterIcons run.
 */
package com.lorrevo.mobile.bahelper.datamodellib.poster;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

import java.util.HashMap;

public class PosterRequest {
    static {
        NetworkHelper.registerDomainClass(PosterUrl.class);
    }

    /**
     * Sends an empty, mutable parameter map and names PosterIconDataBean as the reply type. The
     * result reaches the caller only through the callback.
     */
    public static void loadPosterIcons(HttpEngine.CallBack<PosterIconDataBean> callback) {
        HttpEngineWrap.getInstance().getWithDefaults(PosterUrl.posterIconPath, new HashMap<String, String>(), PosterIconDataBean.class, callback);
    }
}
