/*
 * Keeps the signed-in state in preferences: a non-empty stored access token means logged in, and
 * login and logout also set or clear the user id and the push alias registered with MiPush.
 */
package com.lorrevo.mobile.bahelper.biz;

import android.text.TextUtils;

import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.social.SocialPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;

public class UserCenter {

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(WSSettingUtils.getString2("access_token", ""));
    }

    public static void login(long userId, String access, String alias) {
        WSSettingUtils.setString("access_token", access);
        BaHelperPrefs.setCurrentUserId(userId);

            /* 小米推送设置别名 */
        SocialPrefs.setCurrentUserAlias(alias);
        MiPushClient.setAlias(WSApplication.getInstance(), alias, null);

    }

    public static void logout() {
            /* 小米推送删除别名 */
        MiPushClient.unsetAlias(WSApplication.getInstance(), SocialPrefs.getCurrentUserAlias(), null);
        SocialPrefs.setCurrentUserAlias("");
        BaHelperPrefs.setCurrentUserId(0);

        WSSettingUtils.setString("access_token", "");
    }

    public static String getAccessToken(){
        return WSSettingUtils.getString2("access_token", "");
    }

}
