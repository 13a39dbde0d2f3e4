/*
 * Holds the session token from /auth/session_token/get.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * data of /auth/session_token/get.
 */
public class SessionBean implements Serializable {
    /**
     * Maps the JSON key "session_token" onto the camel-case field.
     */
    @SerializedName(value = "session_token")
    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }
}
