/*
 * Ends the signed-in session and sends the user to the login screen whenever this protocol is
 * handled. validate accepts any input. handle then posts a finish event, logs out of CpsBiz only
 * for user type 2, logs out of UserCenter, clears the cached user info and starts LoginActivity.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.data.event.FinishBaseTagEventEvent;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.ui.activity.LoginActivity;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;

import java.util.Map;

public class TokenOverdueHandler extends BaseProtocolHandler {

    @Override
    protected boolean validate(Map<String, String> uriParams) {
        // No URI parameter is required, so every call reaches handle.
        return true;
    }

    @Override
    protected boolean handle(Context context, Map<String, String> uriParams, @Nullable String businessType, @Nullable WebView webView, boolean fromInvoker, String cpsPaId, Map<String, String> extraParams, Map<String, String> extraInfo) {
        Bus.getEventBus().post(new FinishBaseTagEventEvent());
        // The user type read from settings decides whether the CpsBiz session also has to be
        // closed.
        if (getUserType() == 2) {
            CpsBiz.logout(null);
        }
        UserCenter.logout();
        UserInfoManager.getInstance().clearUserInfo();
        LoginActivity.startWithFlag(context, fromInvoker);
        return true;
    }

    protected int getUserType() {
        // When no user_type has been saved, this falls back to 1, so the CpsBiz logout is skipped.
        return WSSettingUtils.getInt2("user_type", 1);
    }
}
