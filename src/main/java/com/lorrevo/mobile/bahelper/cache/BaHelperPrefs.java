/*
 * Stores a few app-wide flags and ids in one private SharedPreferences file through static setters
 * and getters. Each setter goes through a private save helper that commits the value at once. Each
 * getter reads with a default of false or 0, so a value that was never set looks the same as a
 * cleared one. The context used for every access comes from the application instance when the
 * class is first loaded.
 */
package com.lorrevo.mobile.bahelper.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrevo.mobile.bahelper.WSApplication;

public class BaHelperPrefs {
    /**
     * All keys below live in this single file, so renaming it makes every stored value read back
     * as its default.
     */
    private static final String PREFS_NAME = "ba_helper_prefs";
    private static final String WELCOME_FLAG = "welcome_flag";
    private static final String PERSONAL_CARD_FLAG = "personal_card_flag";
    private static final String CURRENT_USER_ID = "current_user_id";
    private static final String HOME_FLAG = "home_flag";
    private static final String HEADER_FLAG = "header_flag";
    /**
     * Taken from WSApplication.getInstance() at class load; the field is public and non-final, so
     * it can be replaced later.
     */
    public static Context context = WSApplication.getInstance();

    /**
     * All members are static, so instances are never needed.
     */
    private BaHelperPrefs() {
    }

    public static void setWelcomeFlag(boolean flag) {
        saveBoolean(WELCOME_FLAG, flag);
    }

    public static boolean isWelcomeFlag() {
        return loadBoolean(WELCOME_FLAG, false);
    }

    /**
     * The postId argument is stored under the personal card key as a long.
     */
    public static void setPersonalCardFlag(long postId) {
        saveLong(PERSONAL_CARD_FLAG, postId);
    }

    /**
     * Returns 0 when no card value has been stored.
     */
    public static long getPersonalCardFlag() {
        return loadLong(PERSONAL_CARD_FLAG, 0);
    }

    public static void setCurrentUserId(long userId) {
        saveLong(CURRENT_USER_ID, userId);
    }

    public static long getCurrentUserId() {
        // A result of 0 means no user id has been saved yet.
        return loadLong(CURRENT_USER_ID, 0);
    }

    private static void saveString(String key, String value) {
        // Save helpers fail fast with this message when no context is available. The load helpers
        // have no such check and throw a plain NullPointerException instead.
        if (context == null) {
            throw new NullPointerException("initialize CONTEXT before using it");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so a load right after this call sees
        // the new value.
        editor.commit();
    }

    private static void saveBoolean(String key, boolean value) {
        if (context == null) {
            throw new NullPointerException("initialize CONTEXT before using it");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static void saveLong(String key, long value) {
        if (context == null) {
            throw new NullPointerException("initialize CONTEXT before using it");
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static String loadString(String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    private static boolean loadBoolean(String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    private static long loadLong(String key, long defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void setHomeFlag(boolean flag) {
        saveBoolean(HOME_FLAG, flag);
    }

    public static boolean isHomeFlag() {
        return loadBoolean(HOME_FLAG, false);
    }

    public static void setHeaderFlag(boolean flag) {
        saveBoolean(HEADER_FLAG, flag);
    }

    public static boolean isHeaderFlag() {
        return loadBoolean(HEADER_FLAG, false);
    }
}
