/*
 * Fetches data for a code by calling HttpEngineWrap.getWithDefaults with OperationUrl.getDataUrl.
 * The static initializer registers OperationUrl with NetworkHelper, and it runs before
 * getOperationData first executes.
 */
package com.lorrevo.mobile.bahelper.datamodellib.operation;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

import java.util.HashMap;
import java.util.Map;

public class OperationRequest {
    static{
        NetworkHelper.registerDomainClass(OperationUrl.class);
    }

    public static void getOperationData(String code, HttpEngine.CallBack<OperationDataBean> back) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // OperationDataBean.class is passed as the expected result type, and the callback is
        // handed over unwrapped.
        HttpEngineWrap.getInstance().getWithDefaults(OperationUrl.getDataUrl, params,
                OperationDataBean.class, back);
    }
}
