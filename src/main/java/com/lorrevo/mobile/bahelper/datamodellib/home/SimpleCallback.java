package com.lorrevo.mobile.bahelper.datamodellib.home;

import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.utils.ResponseCode;

/**
 * Routes success, failure and error into a single onResult call.
 */
public class SimpleCallback<T> implements HttpEngine.CallBack<T> {
    @Override
    public void onSuccess(BaseBean baseBean, T data) {
        onResult(baseBean, data, null);
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        onResult(baseBean, null, null);
    }

    @Override
    public void onError(Exception e) {
        onResult(new BaseBean(ResponseCode.generalErrorCode, null), null, e);
    }

    /**
     * Empty by default, so subclasses override it. A non-null e means error; its baseBean carries
     * the general error code and no message. A success with null data looks the same as a failure.
     */
    public void onResult(BaseBean baseBean, T data, Exception e) {

    }

}
