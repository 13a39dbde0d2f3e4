/*
 * Wraps the CPS account endpoints as static calls with no return value. Each call builds a string
 * parameter map and hands it to the shared HttpEngineWrap instance, together with a URL from
 * CpsUrl, an optional response class and the caller's callback. Reads go through getWithDefaults
 * and writes go through post, and results reach the caller only through that callback. The four
 * public profile setters all route through the private updateProfile, which sends just the field
 * being changed.
 */
package com.lorrevo.mobile.bahelper.datamodellib.cps;

import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.login.UserBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;

import java.util.HashMap;
import java.util.Map;

public class CpsBiz {
    static {
        // A static initializer runs once, when CpsBiz is first initialized and before any of its
        // static methods runs, so CpsUrl is registered before any URL field is read.
        NetworkHelper.registerDomainClass(CpsUrl.class);
    }

    public static void sendCaptcha(String phone, HttpEngine.CallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("mobile", phone);


        HttpEngineWrap.getInstance().post(CpsUrl.captchaGetUrl, params, null, callback);
    }


    public static void login(String phone, String captcha, HttpEngine.CallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", captcha);



        // Login and the three reads are the only calls here that pass a response class;
        // UserBean.class is passed for the login reply.
        HttpEngineWrap.getInstance().post(CpsUrl.loginUrl, params, UserBean.class, callback);
    }


    public static void getUser(HttpEngine.CallBack callback) {
        // Passes null for params, whereas getRealName, getBankCard and logout each pass a new
        // empty HashMap.
        HttpEngineWrap.getInstance().getWithDefaults(CpsUrl.userGetUrl, null, PersonalDataBean.class, callback);
    }

    /**
     * Only non-empty strings and values other than -1 are sent.
     */
    private static void updateProfile(String avatar, String nickName, int sex, long birthday, HttpEngine.CallBack callback) {
        // The -1 and null arguments let each public setter leave the other fields out. For
        // example, updateSex(2) builds the map {sex=2}, so the edit request carries one key.
        // Because -1 and empty strings are skipped, they can never be sent as values, and a call
        // whose fields are all skipped still posts an empty map.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }

        if (!TextUtils.isEmpty(nickName)) {
            params.put("nick_name", nickName);
        }

        if (sex != -1) {
            params.put("sex", String.valueOf(sex));
        }

        if (birthday != -1) {
            params.put("birthday", String.valueOf(birthday));
        }
        HttpEngineWrap.getInstance().post(CpsUrl.userEditUrl, params, null, callback);
    }

    public static void updateAvatar(String avatar, HttpEngine.CallBack callback) {
        updateProfile(avatar, null, -1, -1, callback);
    }


    public static void updateNickName(String nickName, HttpEngine.CallBack callback) {
        updateProfile(null, nickName, -1, -1, callback);
    }

    public static void updateSex(int sex, HttpEngine.CallBack callback) {
        updateProfile(null, null, sex, -1, callback);
    }

    /**
     * The long is sent as its decimal string exactly as given; no unit or date conversion happens
     * here.
     */
    public static void updateBirthday(long birthday, HttpEngine.CallBack callback) {
        updateProfile(null, null, -1, birthday, callback);
    }

    public static void getRealName(HttpEngine.CallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpEngineWrap.getInstance().getWithDefaults(CpsUrl.authenticationInfoUrl, params, CpsRealNameBean.class, callback);
    }

    public static void getBankCard(HttpEngine.CallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        HttpEngineWrap.getInstance().getWithDefaults(CpsUrl.bankInfoUrl, params, CpsCardBean.class, callback);
    }

    public static void logout(HttpEngine.CallBack callback) {
        HashMap<String, String> params = new HashMap<>();

        HttpEngineWrap.getInstance().getWithDefaults(CpsUrl.logoutUrl, params, null, callback);


    }

    public static void sharePromotion(String promotionId, String promotionType, HttpEngine.CallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        // Both values are put even when null, since HashMap accepts null values; how a null is
        // then sent is left to HttpEngineWrap.
        params.put("promotion_id", promotionId);
        params.put("promotion_type", promotionType);

        HttpEngineWrap.getInstance().post(CpsUrl.promotionSharedUrl, params, null, callback);


    }
}
