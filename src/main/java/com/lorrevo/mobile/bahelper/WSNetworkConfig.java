package com.lorrevo.mobile.bahelper;

import android.content.Context;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.NetworkConfig;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;

/**
 * The app's network config. App key, secret, channels and server version come from the loaded
 * network config file; the tokens live in the settings prefs, where UserCenter keeps the access
 * token after login.
 */
public class WSNetworkConfig implements NetworkConfig {
    private static final String ACCESS_TOKEN = "access_token";
    private static final String SESSION_TOKEN = "session_token";
    private static final String REFRESH_TOKEN = "refresh_token";

    /**
     * The context is not kept: the tokens are read through WSSettingUtils, the config values
     * through NetworkHelper.
     */
    public WSNetworkConfig(Context context) {
    }

    @Override
    public String getAppKey() {
        return NetworkHelper.getConfigValue("app_key");
    }

    @Override
    public String getAppSecret() {
        return NetworkHelper.getConfigValue("app_secret");
    }

    @Override
    public String getAppChannel() {
        return NetworkHelper.getConfigValue("app_channel");
    }

    @Override
    public String getAdChannel() {
        return NetworkHelper.getConfigValue("ad_channel");
    }

    @Override
    public String getServerVersion() {
        return NetworkHelper.getConfigValue("server_version");
    }

    @Override
    public String getAccessToken() {
        return WSSettingUtils.getString2(ACCESS_TOKEN, "");
    }

    @Override
    public void setAccessToken(String accessToken) {
        saveAccessToken(accessToken);
    }

    @Override
    public String getSessionToken() {
        return WSSettingUtils.getString2(SESSION_TOKEN, "");
    }

    @Override
    public void setSessionToken(String sessionToken) {
        saveSessionToken(sessionToken);
    }

    public void saveAccessToken(String accessToken) {
        WSSettingUtils.setString(ACCESS_TOKEN, accessToken);
    }

    public void saveSessionToken(String sessionToken) {
        WSSettingUtils.setString(SESSION_TOKEN, sessionToken);
    }

    public void saveRefreshToken(String refreshToken) {
        WSSettingUtils.setString(REFRESH_TOKEN, refreshToken);
    }
}
