package com.lorrevo.mobile.bahelper.datamodellib.login;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

/**
 * @类名: LoginUrl
 * @功能描述: {登录网络请求地址类}
 */
public class LoginUrl {

    //用户登录
    @Domains(key = "defaultHttps",
            path = "/batime/beautytime/user/login")
    public static String login = null;

    //获取验证码
    @Domains(key = "defaultHttps",
            path = "/batime/beautytime/user/captcha/get")
    public static String captcha = null;

    //提交反馈信息
    @Domains(path = "/batime/beautytime/user/account_feedback/add")
    public static String feedback = null;

}
