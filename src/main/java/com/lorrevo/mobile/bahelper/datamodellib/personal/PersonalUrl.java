/*
 * URL fields for the personal requests, each annotated with its server path and starting as null.
 */
package com.lorrevo.mobile.bahelper.datamodellib.personal;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

public class PersonalUrl {
    @Domains(path = "/batime/beautytime/feedback/add_feedback")
    public static String addFeedbackUrl = null;

    @Domains(path = "/batime/beautytime/user/app_version/get")
    public static String appVersionUrl = null;

    @Domains(path = "/batime/beautytime/user/get")
    public static String getUserUrl = null;

    @Domains(path = "/batime/beautytime/user/edit")
    public static String editUserUrl = null;

    @Domains(path = "/batime/beautytime/point/home")
    public static String pointHomeUrl = null;

    @Domains(path = "/batime/beautytime/task/type/list")
    public static String taskTypeListUrl = null;
}
