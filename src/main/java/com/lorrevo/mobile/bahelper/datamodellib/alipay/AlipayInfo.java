/*
 * Holds an Alipay account record (id, account, name, real name); AlipayRequest.fetchInfo hands
 * this class to the HTTP wrapper as the result type.
 */
package com.lorrevo.mobile.bahelper.datamodellib.alipay;

/**
 * 支付宝帐号信息
 */
public class AlipayInfo {
    private long id;
    private String account;
    private String name;
    private String realName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
