/*
 * Logs package install, replace and removal broadcasts with the affected package name, taken as
 * the scheme-specific part of the intent's data URI, so package:com.example.app yields
 * com.example.app. Other actions are ignored.
 */
package com.lorrevo.mobile.bahelper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrevo.mobile.bahelper.utils.LogHelper;

public class PackageChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "PackageChangeBroadcast";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Uri data = intent.getData();
        String packageName = data.getSchemeSpecificPart();
        String action = intent.getAction();
        // Added and replaced share one log message.
        if (action.equals(Intent.ACTION_PACKAGE_ADDED) ||
                action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            LogHelper.logMessage(TAG + " ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REPLACED" + packageName);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            LogHelper.logMessage(TAG + " ACTION_PACKAGE_REMOVED" + packageName);
        }
    }
}
