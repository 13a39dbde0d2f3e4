/*
 * Request whose response body is deserialized into an object of a configured class. Every
 * constructor ends in the five-argument one, which adds a JSON Accept header. parseResponse turns
 * the body bytes into T through the shared serialize tool, using the class given to
 * setResponseClass or taken from setBody, so one of those must be called before a response is
 * parsed.
 */
package com.lorrevo.network.impl;

import com.lorrevo.network.BaseRequest;
import com.lorrevo.network.NetworkEngineBgListener;
import com.lorrevo.network.NetworkEngineCancelListener;
import com.lorrevo.network.NetworkEngineListener;
import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.serialize.factory.SerializeToolFactory;

/**
 * 请求正文为 json 格式的请求对象
 */
public class JsonRequest<T> extends BaseRequest<T> {

    /**
     * Target type for deserialization; it stays null until setResponseClass, or setBody with a
     * non-null body, supplies it.
     */
    private Class<T> responseClass;
    private T body = null;

    /**
     * @param url          请求路径
     * @param method       HTTP 请求方式
     * @param network      回调接口
     * @param cancelListener
     */
    public JsonRequest(String url, int method, NetworkEngineListener<T> network,
                       NetworkEngineCancelListener<T> cancelListener, NetworkEngineBgListener<T> bgListener) {
        super(url, method, network, cancelListener, bgListener);
        generateRequestId();
    }


    public JsonRequest(String url, int method) {
        this(url, method, null);
    }

    public JsonRequest(String url, int method, NetworkEngineListener<T> network) {
        this(url, method, network, null);
    }

    public JsonRequest(String url, int method, NetworkEngineListener<T> network, NetworkEngineCancelListener<T> cancelListener) {
        this(url, method, network, cancelListener, null);
    }

    /**
     * 设置返回对象的Class，必须设置
     *
     * @param responseClass
     */
    public void setResponseClass(Class<T> responseClass) {
        if (responseClass == null) {
            throw new NullPointerException("clazz of JsonRequest could not be null!");
        }
        this.responseClass = responseClass;
    }

    public void setBody(T body) {
        if (body != null) {
            // Uses the body's runtime class as the response class, so a later setResponseClass
            // call replaces it; a null body leaves the class unchanged.
            setResponseClass((Class<T>) body.getClass());
        }
        this.body = body;
    }

    private void generateRequestId() {
        addHeader("Accept", "application/x-json; charset=UTF-8");
    }
    /**
     * 解析json获得泛型的对象
     *
     * @param response 数据流
     */
    @Override
    public T parseResponse(BaseResponse response) {
        T result = null;
        try {
            // A NullPointerException from deserialization is rethrown as a new one with the
            // original message, and any other Throwable becomes IllegalAccessError; neither keeps
            // the original exception as its cause.
            result = SerializeToolFactory.getSerializeTool().deserialize(response.getBody(), responseClass);
        } catch (NullPointerException e) {
            throw new NullPointerException("clazz or result may not set , please check it #" + e.getMessage());
        } catch (Throwable e) { // InstantiationException||IllegalAccessException
            throw new IllegalAccessError("clazz new instance error , may be not found the default construct method: " + e.getMessage());
        }
        return result;
    }



}
