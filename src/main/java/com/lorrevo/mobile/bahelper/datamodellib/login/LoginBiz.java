/*
 * Wraps the account endpoints: logging in, requesting a captcha and submitting feedback. Each
 * static method packs its arguments into a string map under the server's field names. It then
 * posts that map through the shared HttpEngineWrap instance to a URL read from LoginUrl. Results
 * reach the caller only through its HttpEngine.CallBack. Login and feedback put a forwarding
 * callback in between, while the captcha call passes the caller's own callback straight through.
 */
package com.lorrevo.mobile.bahelper.datamodellib.login;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;

import java.util.HashMap;

/**
 * @类名: LoginBiz
 * @功能描述: {登录接口业务类}
 */
public class LoginBiz {

    static {
        // Runs once when LoginBiz is first initialized, so LoginUrl is registered before any
        // method here reads one of its fields, which are declared null.
        NetworkHelper.registerDomainClass(LoginUrl.class);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private LoginBiz() {
    }

    /**
     * {登录接口}
     *
     * @param userName   用户名
     * @param jobNumber  工号
     * @param mobile     手机号
     * @param captcha    验证码
     * @param callBack   结果回调接口
     */
    public static void login(String userName, String jobNumber,
                             String mobile, String captcha,
                             final HttpEngine.CallBack<UserBean> callBack) {
        // Keys are the wire names the login endpoint reads; a null argument is stored as a null
        // value, since HashMap accepts one.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("real_name", userName);
        paramsMap.put("job_number", jobNumber);
        paramsMap.put("mobile", mobile);
        paramsMap.put("captcha", captcha);

        // Asks for the response to be parsed into UserBean; the anonymous callback passes each of
        // the three outcomes to the caller unchanged, so callBack must not be null by the time the
        // response arrives.
        HttpEngineWrap.getInstance().post(LoginUrl.login, paramsMap,
                UserBean.class, new HttpEngine.CallBack<UserBean>() {
                    @Override
                    public void onSuccess(BaseBean bean, UserBean data) {
                        callBack.onSuccess(bean, data);
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        callBack.onFailure(bean);
                    }

                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }
                });
    }


    /**
     * {获取验证码接口}
     *
     * @param userName  用户名
     * @param jobNumber 工号
     * @param mobile    手机号
     * @param callBack   结果回调接口
     */
    public static void requestCaptcha(String userName, String jobNumber,
                                      String mobile, final HttpEngine.CallBack callBack) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The type field is fixed at "1" for every captcha request made here.
        paramsMap.put("type", "1");
        paramsMap.put("mobile", mobile);
        paramsMap.put("real_name", userName);
        paramsMap.put("job_number", jobNumber);
        // Null is passed where a result class is expected, so no response type is named for
        // parsing; the caller's callback is handed over directly with no wrapper.
        HttpEngineWrap.getInstance().post(LoginUrl.captcha, paramsMap,
                null, callBack);
    }

    /**
     * {给后台提交反馈}
     *
     * @param userName   用户名
     * @param jobNumber  工号
     * @param storeNo    门店号
     * @param message    消息
     * @param callBack   结果回调接口
     */
    public static void submitFeedback(String userName, String jobNumber,
                                      String storeNo, String message,
                                      final HttpEngine.CallBack callBack) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", userName);
        paramsMap.put("job_number", jobNumber);
        paramsMap.put("store", storeNo);
        paramsMap.put("mobile", message);
        // Same forwarding pattern as login, typed to FeedbackBean, though the class argument given
        // to post is null.
        HttpEngineWrap.getInstance().post(LoginUrl.feedback, paramsMap,
                null, new HttpEngine.CallBack<FeedbackBean>() {
                    @Override
                    public void onSuccess(BaseBean bean, FeedbackBean data) {
                        callBack.onSuccess(bean, data);
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        callBack.onFailure(bean);
                    }

                    @Override
                    public void onError(Exception e) {
                        callBack.onError(e);
                    }
                });
    }
}
