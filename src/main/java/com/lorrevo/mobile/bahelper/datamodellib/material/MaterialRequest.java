/*
 * Builds query parameters for the material list endpoint and issues a GET through
 * HttpEngineWrap.getWithDefaults, parsed into MaterialDataBean; plain loading is simply a search
 * with no keyword. The static block registers MaterialUrl when the class is first initialized,
 * before momentsList is read.
 */
package com.lorrevo.mobile.bahelper.datamodellib.material;

import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: MaterialRequest
 * @功能描述: 和素材相关的网络请求业务逻辑类
 */

public class MaterialRequest {

    static {
        NetworkHelper.registerDomainClass(MaterialUrl.class);
    }

    /**
     * {加载素材信息}
     *
     * @param currentPage 当前的页面号
     * @param pageSize    每页多少条
     * @param label       素材的标签值
     * @param callBack    加载完成的回调接口
     */
    public static void loadMaterials(int currentPage, int pageSize,
                                     String label,
                                     final HttpEngine.CallBack callBack) {
        // A null keyword makes TextUtils.isEmpty true in searchMaterials, so search_word is left
        // out of the request.
        searchMaterials(null, currentPage, pageSize, label, callBack);
    }

    /**
     * {搜索素材列表}
     *
     * @param searchWord  搜索的关键字(可以为null)
     * @param currentPage 当前的页面号
     * @param pageSize    每页多少条
     * @param label       素材的标签值
     * @param callBack    加载完成的回调接口
     */
    public static void searchMaterials(String searchWord, int currentPage,
                                       int pageSize, String label,
                                       final HttpEngine.CallBack callBack) {
        Map<String, String> urlParams = new HashMap<>();
        // Both null and "" skip the keyword; for example page 2, size 20, label "new" gives
        // page_index "2", page_size "20" and label_name "new" with no search_word.
        if (!TextUtils.isEmpty(searchWord)) {
            urlParams.put("search_word", searchWord);
        }
        urlParams.put("page_index", String.valueOf(currentPage));
        urlParams.put("page_size", String.valueOf(pageSize));
        urlParams.put("label_name", label);
        HttpEngineWrap.getInstance().getWithDefaults(MaterialUrl
                .momentsList, urlParams, MaterialDataBean.class, callBack);
    }
}
