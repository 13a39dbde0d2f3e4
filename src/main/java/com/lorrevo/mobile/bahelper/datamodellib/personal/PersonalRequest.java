/*
 * Request helpers for feedback, the app version check, reading and editing the user profile,
 * points, and task types. Each one builds a parameter map and calls HttpEngineWrap with a URL
 * field from PersonalUrl. It wraps the caller's callback in one that forwards onSuccess, onFailure
 * and onError unchanged. The static initializer registers PersonalUrl with NetworkHelper before
 * any method here first runs. The four update methods share updateUserInfo, which uses null or -1
 * to mark fields as unset.
 */
package com.lorrevo.mobile.bahelper.datamodellib.personal;

import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.home.HomeTastTypeList;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class PersonalRequest {

    static {
        NetworkHelper.registerDomainClass(PersonalUrl.class);
    }

    public static void addFeedback(String mobile, String content, final HttpEngine.CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("content", content);
        // The result class is null here. callBack must not be null, since every forwarded event
        // calls it.
        HttpEngineWrap.getInstance().post(PersonalUrl.addFeedbackUrl, params, null, new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean baseBean, Object obj) {
                callBack.onSuccess(baseBean, obj);
            }

            @Override
            public void onFailure(BaseBean result) {
                callBack.onFailure(result);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    public static void checkAppVersion(String current_version_name, int current_version_code, final HttpEngine.CallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // platform is always "android"; version_code is sent as its decimal string (42 becomes
        // "42"); version_name is added only when non-empty.
        params.put("platform", "android");
        params.put("version_code", current_version_code + "");
        if (!TextUtils.isEmpty(current_version_name)) {
            params.put("version_name", current_version_name);
        }
        HttpEngineWrap.getInstance().getWithDefaults(PersonalUrl.appVersionUrl, params, Version.class, new HttpEngine.CallBack() {

            @Override
            public void onSuccess(BaseBean result, Object object) {
                callBack.onSuccess(result, object);
            }

            @Override
            public void onFailure(BaseBean result) {
                callBack.onFailure(result);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    public static void getUserInfo(final HttpEngine.CallBack back) {
        // Passes no parameters of its own and expects PersonalDataBean.
        HttpEngineWrap.getInstance().getWithDefaults(PersonalUrl.getUserUrl, null,
                PersonalDataBean.class, new HttpEngine.CallBack() {
                    @Override
                    public void onSuccess(BaseBean baseBean, Object obj) {
                        back.onSuccess(baseBean, obj);
                    }

                    @Override
                    public void onFailure(BaseBean result) {
                        back.onFailure(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        back.onError(e);
                    }
                });
    }

    public static void updateAvatar(String avatar, HttpEngine.CallBack back) {
        // null strings and -1 numbers mark the other fields unset, so only avatar is posted.
        updateUserInfo(avatar, null, -1, -1, back);
    }

    public static void updateNickName(String nickName, HttpEngine.CallBack back) {
        updateUserInfo(null, nickName, -1, -1, back);
    }

    public static void updateSex(int sex, HttpEngine.CallBack back) {
        updateUserInfo(null, null, sex, -1, back);
    }

    public static void updateBirthday(long birthday, HttpEngine.CallBack back) {
        updateUserInfo(null, null, -1, birthday, back);
    }

    // Only the fields that are set (non-empty, not -1) are sent.
    static void updateUserInfo(String avatar, String nickName, int sex, long birthday, final HttpEngine.CallBack callBack) {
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

        HttpEngineWrap.getInstance().post(PersonalUrl.editUserUrl, params, null, new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean baseBean, Object obj) {
                callBack.onSuccess(baseBean, obj);
            }

            @Override
            public void onFailure(BaseBean result) {
                callBack.onFailure(result);
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }


    public static void getPointInfo(final HttpEngine.CallBack back){
        // Expects the result as MyPointDataBean.
        HttpEngineWrap.getInstance().getWithDefaults(PersonalUrl.pointHomeUrl, null,
                MyPointDataBean.class, new HttpEngine.CallBack() {
                    @Override
                    public void onSuccess(BaseBean baseBean, Object obj) {
                        back.onSuccess(baseBean, obj);
                    }

                    @Override
                    public void onFailure(BaseBean result) {
                        back.onFailure(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        back.onError(e);
                    }
                });

    }

    public static void getTaskTypeList(final HttpEngine.CallBack back){
        // Expects the result as HomeTastTypeList.
        HttpEngineWrap.getInstance().getWithDefaults(PersonalUrl.taskTypeListUrl, null,
                HomeTastTypeList.class, new HttpEngine.CallBack() {
                    @Override
                    public void onSuccess(BaseBean baseBean, Object obj) {
                        back.onSuccess(baseBean, obj);
                    }

                    @Override
                    public void onFailure(BaseBean result) {
                        back.onFailure(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        back.onError(e);
                    }
                });

    }

}
