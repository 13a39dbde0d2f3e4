/*
 * Stores the current user's alias in a private SharedPreferences file. init must run before either
 * accessor, because both read the static application context it sets.
 */
package com.lorrevo.mobile.social;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数保存，如用户的别名
 */
public class SocialPrefs {

    private static final String prefsName = "social_prefs";
    private static final String aliasKey = "current_user_alias";

    private static Context appContext;

    private SocialPrefs() {
    }

    public static void init(Context context) {
        // The application context is kept, so this static field never holds on to an Activity.
        appContext = context.getApplicationContext();
    }

    public static void setCurrentUserAlias(String alias) {
        SharedPreferences.Editor editor = appContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit();
        editor.putString(aliasKey, alias);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static String getCurrentUserAlias() {
        // Returns an empty string when no alias has been saved.
        return appContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(aliasKey, "");
    }

}
