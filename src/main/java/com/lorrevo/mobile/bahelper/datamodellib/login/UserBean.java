/*
 * Login result that Gson builds from the response, each field bound to a JSON key by
 * SerializedName rather than by its Java name; toString joins userId, alias, token and role with
 * commas.
 */
package com.lorrevo.mobile.bahelper.datamodellib.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @类名: UserBean
 * @功能描述: 用户实体类
 */
public class UserBean implements Serializable {
    /**
     * 推送的标识号
     */
    @SerializedName(value = "push_id")
    public String alias;
    /**
     * 用户id
     */
    @SerializedName(value = "bat_user_id")
    public long userId;
    /**
     * token
     */
    @SerializedName(value = "access_token")
    public String accessToken;
    /**
     * 用户的类型
     */
    @SerializedName(value = "role")
    public int role;

    @Override
    public String toString() {
        return userId + "," + alias + "," + accessToken + "," + role;
    }
}
