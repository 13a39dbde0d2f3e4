/*
 * Declares the CPS endpoint paths as package-private static String fields marked with @Domains.
 * CpsBiz registers this class with NetworkHelper in its static block and then reads these fields
 * as request URLs.
 */
package com.lorrevo.mobile.bahelper.datamodellib.cps;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

class CpsUrl {


    @Domains(path = "/batime/cps/user/captcha/get")
    static String captchaGetUrl = null; // 获取验证码

    @Domains(path = "/batime/cps/user/login")
    static String loginUrl = null; // 登录

    @Domains(path = "/batime/cps/user/get")
    static String userGetUrl = null; // 获取用户

    @Domains(path = "/batime/cps/user/edit")
    static String userEditUrl = null; // 更新用户


    /**
     * This is the only entry here that names the defaultHttps key; the others leave key unset and
     * take the annotation's default.
     */
    @Domains(key = "defaultHttps", path = "/batime/cps/user/authentication_info/get")
    static String authenticationInfoUrl = null; // 获取实名认证

    @Domains(path = "/batime/cps/user/bank_info/get")
    static String bankInfoUrl = null; // 获取银行卡

    /**
     * Unlike the others, this path sits under /batime/beautytime rather than /batime/cps.
     */
    @Domains(path = "/batime/beautytime/cps/logout")
    static String logoutUrl = null; // 退出

    @Domains(path = "/batime/cps/promotion/shared")
    static String promotionSharedUrl = null; // 分享

}
