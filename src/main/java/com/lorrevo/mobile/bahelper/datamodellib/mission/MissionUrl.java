package com.lorrevo.mobile.bahelper.datamodellib.mission;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

/**
 * @类名: MissionUrl
 * @功能描述: 和任务功能相关的网络请求地址配置类
 */

public class MissionUrl {

    //加载任务列表
    @Domains(path = "/batime/beautytime/task/list")
    public static String missionList = null;
    //加载任务详情
    @Domains(path = "/batime/beautytime/task/get")
    public static String missionDetail = null;
    //完成任务获取积分
    @Domains(path = "/batime/beautytime/task/score/save")
    public static String scoreSave = null;

}
