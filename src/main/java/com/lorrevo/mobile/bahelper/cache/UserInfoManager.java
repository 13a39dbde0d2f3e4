/*
 * Holds the current user's profile in a lazily created single instance and posts
 * PersonalDataUpdateEvent on every change. fetchUserInfo asks CpsBiz for user type 2 and
 * PersonalRequest otherwise. The shared callback stores the response on success and sets null on
 * failure or error, so every outcome posts an event. getUserInfoOrLoad returns the cached value
 * and, when it is null and loading is requested, first starts a fetch.
 */
package com.lorrevo.mobile.bahelper.cache;

import com.lorrevo.mobile.bahelper.data.event.PersonalDataUpdateEvent;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;

public class UserInfoManager {

    private PersonalDataBean userInfo;

    public static final UserInfoManager getInstance() {
        return UserInfoManagerHolder.instance;
    }

    private UserInfoManager() {
    }

    public void setUserInfo(PersonalDataBean userInfo) {
        this.userInfo = userInfo;
        // Posted on every set, including null, so listeners also hear about logouts and failed
        // loads.
        Bus.getEventBus().post(new PersonalDataUpdateEvent());
    }

    public PersonalDataBean getUserInfo() {
        // Never starts a fetch; returns null until a profile has been set.
        return getUserInfoOrLoad(false);
    }

    public PersonalDataBean getUserInfoOrLoad(boolean tryInit) {
        if (userInfo == null && tryInit) {
            // The value returned below is read right after fetchUserInfo returns. The fetched
            // profile reaches userInfo only through callback.
            fetchUserInfo();
        }
        return userInfo;
    }

    public void fetchUserInfo() {
        // The user type is read from settings and falls back to 1 when unset.
        if (getUserType() == 2) {
            CpsBiz.getUser(callback);
        } else {
            PersonalRequest.getUserInfo(callback);
        }
    }

    public void clearUserInfo() {
        // Clearing also posts the update event through setUserInfo.
        setUserInfo(null);
    }

    private HttpEngine.CallBack callback = new HttpEngine.CallBack<PersonalDataBean>() {
        @Override
        public void onSuccess(BaseBean requestInfo, PersonalDataBean response) {
            setUserInfo(response);
        }

        @Override
        public void onFailure(BaseBean requestInfo) {
            setUserInfo(null);
        }

        @Override
        public void onError(Exception error) {
            setUserInfo(null);
        }
    };

    protected int getUserType() {
        return WSSettingUtils.getInt2("user_type", 1);
    }

    /**
     * The JVM initializes this holder on first access, so the instance is created once and only
     * when getInstance is first called.
     */
    private static class UserInfoManagerHolder {
        private final static UserInfoManager instance = new UserInfoManager();
    }
}
