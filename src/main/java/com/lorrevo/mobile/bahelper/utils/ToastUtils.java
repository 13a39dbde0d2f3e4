/*
 * Shows centered text toasts and ends each one itself. showToast creates a LENGTH_SHORT toast, and
 * a Handler on the main looper cancels it after 1500 ms for short toasts or 3000 ms for long ones.
 * The int overloads resolve a string resource first and, like showToast, do nothing for a null
 * context.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lorrevo.mobile.bahelper.R;

public class ToastUtils {
	/**
	 * Bound to the main looper so the delayed cancel always runs on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void showShortToast(Context context, int msgId) {
		if (context != null)
			showToast(context, context.getString(msgId), 1500);
	}

	public static void showLongToast(Context context, int msgId) {
		if (context != null)
			showToast(context, context.getString(msgId), 3000);
	}

	public static void showLongToast(Context context, String msg) {
		showToast(context, msg, 3000);
	}

	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, 1500);
	}

	private static void showToast(Context context, String msg, long durationInMilliSec) {
		if (context == null) {
			return;
		}

		final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		if (toast.getView() != null) // text toasts have no view from target SDK 30 on
			toast.getView().findViewById(android.R.id.message).setBackgroundResource(R.color.transparent);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, durationInMilliSec);
	}

}
