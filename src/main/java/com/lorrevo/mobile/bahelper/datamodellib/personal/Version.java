/*
 * Serializable holder for an app version check result, with string fields read and written through
 * getters and setters.
 */
package com.lorrevo.mobile.bahelper.datamodellib.personal;

import java.io.Serializable;

public class Version implements Serializable {
    private String desc;
    private String version;
    private String is_update;
    private String is_force_update;
    private String data;
    private String app_url;


    /**
     * True only for the exact string "1"; null, "0" or "true" all give false.
     */
    public boolean isForceUpdate() {
        return "1".equals(is_force_update);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public String getIs_force_update() {
        return is_force_update;
    }

    public void setIs_force_update(String is_force_update) {
        this.is_force_update = is_force_update;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }
}
