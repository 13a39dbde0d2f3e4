package com.lorrevo.mobile.bahelper.datamodellib.network.bean;

import java.io.Serializable;

/**
 * The envelope of every answer: {"code":"10000","msg":"…","data":{…}}; data is parsed apart.
 */
public class BaseBean implements Serializable {
    private String code;
    private String msg;

    public BaseBean() {
    }

    public BaseBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
