/*
 * Static helpers that each take a Context: they read the app's package and version, measure the
 * screen, start an APK install and check the front task's top activity.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class AndroidUtils {

    private AndroidUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the same value as getPackageName; both read the Context's own package name.
     */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Looks up this app's own PackageInfo with no extra flags. NameNotFoundException becomes null,
     * which is why the version getters fall back to "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Alias of getVersionName.
     */
    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /**
     * The version name is what the version check sends for the app.
     */
    public static String getAppType(Context context) {
        return getVersionName(context);
    }

    /**
     * 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Alias of getVersionCode.
     */
    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /**
     * The version code of an apk file, -1 when it cannot be read.
     */
    public static int getApkVersionCode(Context context, String apkPath) {
        // getPackageArchiveInfo reads the file without installing it and returns null when the
        // path is not a readable APK. That gives -1, which differs from the 0 that getVersionCode
        // returns for an unknown version.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static void installApk(Context context, File apkFile) {
        // Hands the file to the system installer through ACTION_VIEW with the APK MIME type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed when the Context is not an Activity, and the read grant lets the
        // installer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static int getScreenWidth(Context context) {
        // Reads the current display metrics, so the values follow the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether the top activity of the app's front task is of the given class.
     */
    public static boolean isActivityOnTop(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Asks for only the most recent task, so element 0 is the front task. A null or empty list
        // counts as not on top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compares fully qualified names, so a class with the same simple name in another package
        // does not match.
        return top != null && activityClass.getName().equals(top.getClassName());
    }
}
