package com.lorrevo.mobile.bahelper.datamodellib.network;

/**
 * What HttpEngineWrap needs from the app: the values of the common params and the tokens.
 */
public interface NetworkConfig {

    String getAppKey();

    String getAppSecret();

    String getAppChannel();

    String getAdChannel();

    String getServerVersion();

    String getAccessToken();

    void setAccessToken(String accessToken);

    String getSessionToken();

    void setSessionToken(String sessionToken);
}
