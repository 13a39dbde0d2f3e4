/*
 * Names of request parameter keys, gathered here so each key string is spelled in one place. Each
 * constant holds the literal key, for example platform maps to "plat" rather than its own name.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network.utils;

public class ParamsKeys {
    public static final String accessToken = "access_token";
    public static final String sessionToken = "session_token";

    public static final String refreshToken = "refresh_token";

    public static final String appKey = "app_key";
    public static final String format = "format";
    public static final String timestamp = "timestamp";
    public static final String version = "version";
    public static final String serverVersion = "server_version";
    public static final String deviceId = "device_id";
    public static final String appChannel = "app_channel";
    public static final String adChannel = "ad_channel";
    public static final String platform = "plat";
    public static final String apiSign = "api_sign";


}
