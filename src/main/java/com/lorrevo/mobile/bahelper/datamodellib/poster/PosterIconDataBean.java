package com.lorrevo.mobile.bahelper.datamodellib.poster;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * data of moments/superscript/list: the corner icon urls for posters.
 */
public class PosterIconDataBean implements Serializable {
    @SerializedName("icon_list")
    private List<String> iconList;

    public List<String> getIconList() {
        return iconList;
    }
}
