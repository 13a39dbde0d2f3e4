/*
 * Logs events through Umeng's MobclickAgent. initAnalytics stores the context and starts the agent
 * with the app key from string resources and the given channel. Both record methods pass that
 * stored context, so initAnalytics must run first.
 */
package com.lorrevo.mobile.social;

import android.content.Context;

import com.lorrevo.mobile.bahelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 日志统计
 */
public class StatUtil {

    private static final boolean enabled = true;

    private static Context context;

    private StatUtil() {
    }

    public static void initAnalytics(Context appContext, String channel) {
        // Stored as given, not as the application context, so the record methods pass the caller's
        // own context to the agent.
        context = appContext;
        MobclickAgent.setScenarioType(context.getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(
                context.getApplicationContext(),
                context.getString(R.string.umeng_app_key),
                channel, MobclickAgent.EScenarioType.E_UM_NORMAL, enabled
        ));
    }

    public static void recordEvent(String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void recordEventWithParams(String event, Map<String, String> params) {
        MobclickAgent.onEvent(context, event, params);
    }

}
