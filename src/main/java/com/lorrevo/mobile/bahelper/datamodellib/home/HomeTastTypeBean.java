package com.lorrevo.mobile.bahelper.datamodellib.home;

import java.io.Serializable;

/**
 * One task type (a tab on the home activity page): its name and its type number.
 */
public class HomeTastTypeBean implements Serializable {
    private String type_name;
    private int type_num;
    /**
     * Stat event code of the type's tab.
     */
    private String type_code;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getType_num() {
        return type_num;
    }

    public void setType_num(int type_num) {
        this.type_num = type_num;
    }

    public String getType_code() {
        return type_code;
    }
}
