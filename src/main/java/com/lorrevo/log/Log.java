/*
 * Thin static front over android.util.Log that passes each message through String.valueOf before
 * logging, so a null message is written as the text "null"; f logs at the "what a terrible
 * failure" level.
 */
package com.lorrevo.log;

/**
 * The app's logcat front: debug, error, info and "what a terrible failure" lines.
 */
public class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf picks its Object overload here, which gives "null" for a null message.
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void f(String tag, String msg) {
        // f maps to wtf, whose effect depends on the system's handling of such failures.
        android.util.Log.wtf(tag, String.valueOf(msg));
    }
}
