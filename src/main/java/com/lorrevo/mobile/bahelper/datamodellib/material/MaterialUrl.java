package com.lorrevo.mobile.bahelper.datamodellib.material;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

/**
 * @类名: MaterialUrl
 * @功能描述: 素材相关的网络请求地址配置类
 */

public class MaterialUrl {

    //获取素材列表
    @Domains(path = "/batime/beautytime/moments/list")
    public static String momentsList = null;

}
