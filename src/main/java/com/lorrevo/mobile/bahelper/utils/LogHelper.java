package com.lorrevo.mobile.bahelper.utils;

/**
 * The utils-package name of the app log: each message goes to {@link com.lorrevo.log.LogHelper}.
 */
public class LogHelper {

    private LogHelper() {
    }

    public static void logMessage(String message) {
        com.lorrevo.log.LogHelper.logMessage(message);
    }
}
