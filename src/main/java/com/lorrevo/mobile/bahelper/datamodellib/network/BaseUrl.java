/*
 * Static endpoint URLs that start as null, each tagged by @Domains with its path; HttpEngineWrap
 * registers this class and reads sessionTokenUrl.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class BaseUrl {
    @Domains(path = "/auth/session_token/get") public static String sessionTokenUrl = null;
    @Domains(path = "/auth/access_token/refresh") public static String accessTokenRefreshUrl = null;
}
