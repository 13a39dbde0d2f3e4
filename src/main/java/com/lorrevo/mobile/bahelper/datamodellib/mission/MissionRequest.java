/*
 * Issues the mission requests. The list and detail calls are GETs through getWithDefaults, parsed
 * into MissionDataBean or MissionDetailBean. Scoring is a POST with no result class. Each call
 * builds a fresh string map keyed by the server's parameter names. The static block registers
 * MissionUrl when the class is first initialized, before any of its fields is read.
 */
package com.lorrevo.mobile.bahelper.datamodellib.mission;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: MissionRequest
 * @功能描述: 任务相关网络请求业务逻辑类
 */

public class MissionRequest {

    static {
        NetworkHelper.registerDomainClass(MissionUrl.class);
    }

    /**
     * {获取任务列表}
     *
     * @param currentPage 当前的页面号
     * @param pageSize    每页多少条
     * @param callBack    加载完成的回调接口
     */
    public static void loadMissions(int currentPage, int pageSize,
                                    final HttpEngine.CallBack callBack) {
        Map<String, String> urlParams = new HashMap<>();
        // Page numbers are sent as decimal strings, so page 1 of size 10 becomes page_index "1"
        // and page_size "10".
        urlParams.put("page_index", String.valueOf(currentPage));
        urlParams.put("page_size", String.valueOf(pageSize));
        HttpEngineWrap.getInstance().getWithDefaults(MissionUrl
                .missionList, urlParams, MissionDataBean.class, callBack);
    }

    /**
     * {根据任务的type来查询}
     *
     * @param type        任务的类型。传0，则不按类型过滤
     * @param currentPage 当前的页面号
     * @param pageSize    每页多少条
     * @param callBack    加载完成的回调接口
     */
    public static void loadMissionsByType(int type, int currentPage,
                                          int pageSize,
                                          final HttpEngine.CallBack callBack) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("page_index", String.valueOf(currentPage));
        urlParams.put("page_size", String.valueOf(pageSize));
        // Type 0 omits the filter, making the request identical to loadMissions; type 3 adds type
        // "3" next to the same page parameters.
        if (type != 0) {
            urlParams.put("type", String.valueOf(type));
        }
        HttpEngineWrap.getInstance().getWithDefaults(MissionUrl
                .missionList, urlParams, MissionDataBean.class, callBack);
    }

    /**
     * {获取任务详情}
     *
     * @param missionId 任务id
     * @param callBack  加载完成的回调接口
     */
    public static void loadMissionDetail(String missionId,
                                         final HttpEngine.CallBack<MissionDetailBean> callBack) {
        Map<String, String> urlParams = new HashMap<>();
        // Same task_id key that saveMissionScore posts, so one id string serves both calls.
        urlParams.put("task_id", missionId);
        HttpEngineWrap.getInstance().getWithDefaults(MissionUrl
                .missionDetail, urlParams, MissionDetailBean.class, callBack);
    }

    /**
     * {完成任务获取积分}
     *
     * @param missionId 任务id
     * @param callBack  请求完成的回调接口
     */
    public static void saveMissionScore(String missionId,
                                        final HttpEngine.CallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("task_id", missionId);
        // Null result class, as with the captcha call in LoginBiz, so no response type is named
        // for parsing.
        HttpEngineWrap.getInstance().post(MissionUrl
                .scoreSave, paramsMap, null, callBack);
    }
}
