/*
 * Holds the user/get profile. Gson fills each field from the JSON key with the same name, except
 * is_default_avatar, which is bound to defaultAvatar. Being Serializable lets a whole profile
 * travel in an Intent or Bundle. Only avatar, nick_name, sex and birthday have setters, so these
 * are the values code can change after parsing.
 */
package com.lorrevo.mobile.bahelper.datamodellib.personal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * data of user/get (employee and cps): the profile shown in the drawer and the personal pages.
 * sex: 0 unknown, 1 male, 2 female; birthday in ms.
 */
public class PersonalDataBean implements Serializable {
    /**
     * A long that stays 0 when the key is absent.
     */
    private long id;
    private String avatar;
    private String nick_name;
    private String real_name;
    private int sex;
    private long birthday;
    private String store_name;
    private String store_id;
    private String job_number;
    private String login_mobile;
    private String homepage;
    /**
     * A missing key leaves this false, because false is the default for a boolean field.
     */
    @SerializedName("is_default_avatar")
    private boolean defaultAvatar;

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getJob_number() {
        return job_number;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public String getHomepage() {
        return homepage;
    }

    public boolean isDefaultAvatar() {
        return defaultAvatar;
    }
}
