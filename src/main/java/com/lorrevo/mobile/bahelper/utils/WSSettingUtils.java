/*
 * Reads and writes single string, boolean and int values in one private preferences file named
 * ".setting". The file is fetched from the application instance on every call, so callers need no
 * Context. Setters use apply, which updates the in-memory copy at once and writes to disk in the
 * background, so a getter right after a setter already sees the new value.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrevo.mobile.bahelper.WSApplication;

public class WSSettingUtils {

    public static final String PREFERENCE_NAME = ".setting";

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString2(String key, String defaultValue) {
        SharedPreferences sp = getPreferences();
        return sp.getString(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences sp = getPreferences();
        return sp.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt2(String key, int defaultValue) {
        SharedPreferences sp = getPreferences();
        return sp.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Reading a key with a getter of a different type than it was stored with throws
     * ClassCastException.
     */
    private static SharedPreferences getPreferences() {
        return WSApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
}
