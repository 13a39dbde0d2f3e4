/*
 * Holds one static STS path field, null in code, carrying a Domains annotation path.
 */
package com.lorrevo.mobile.bahelper.datamodellib.upload;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class UploadUrl {
    /**
     * STS 地址
     */
    @Domains(path = "/batime/cps/user/sts/get")
    public static String stsPath=null;
}
