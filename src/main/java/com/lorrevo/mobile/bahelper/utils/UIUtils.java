/*
 * Collects mostly independent UI helpers: view-tree lookup, unit conversion, phone masking, bitmap
 * reading, decoding and PNG saving, badge broadcasts, package checks and web loading toggles. The
 * loading-dialog methods are instance methods reached through getInstance, so all callers share
 * one dialog field.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.QCSDialogLoading;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UIUtils implements View.OnClickListener {
	private QCSDialogLoading loadingDialog;
	private static UIUtils instance = null;
	private PopupWindow popupWindow;

	/**
	 * Creates the shared instance lazily under the class lock, so concurrent first calls still get
	 * one object.
	 */
	public static synchronized UIUtils getInstance() {
		if (instance == null) {
			instance = new UIUtils();
		}
		return instance;
	}

	public static View findContentView(View view) {
		if (view != null) {
			// Walks up from the view itself until one has the android.R.id.content id; a non-View
			// parent at the root ends the walk with null.
			while (view != null && view.getId() != android.R.id.content) {
				view = view.getParent() instanceof View ? (View) view.getParent() : null;
			}
		}
		return view;
	}

	/**
	 * get screen height in pixels
	 */
	public int getScreenHeight() {
		@SuppressWarnings("deprecation")
		int screenHeight = ((WindowManager) WSApplication.getInstance().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
		return screenHeight;
	}

	public static String maskPhoneNumber(String str) {
		String maskString = str;
		// Example: "12345678" becomes "12****78" and "13812345678" becomes "138****5678". Longer
		// strings keep everything from index 7. Lengths 1–7, 9 and 10, and empty or null input,
		// come back unchanged.
		if (!TextUtils.isEmpty(str)) {
			if (str.length() == 8) {
				maskString = str.substring(0, 2) + "****" + str.substring(6, 8);
			} else if (str.length() >= 11) {
				maskString = str.substring(0, 3) + "****" + str.substring(7, str.length());
			}

		}
		return maskString;
	}

	/**
	 * dip convert px
	 */
	public static float dipToPx(Context context, float value) {
		// A null context yields 0 instead of a conversion; otherwise 10 dp on a density-2.0 screen
		// returns 20.0.
		if (context == null) {
			return 0;
		}
		TypedValue typedValue = new TypedValue();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}

	/**
	 * sp convert px
	 */
	public static float spToPx(Context context, float spValue) {
		TypedValue typedValue = new TypedValue();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * dip convert px
	 */
	public static int dipToPx(float value, Resources resources) {
		DisplayMetrics mDisplayMetrics = resources.getDisplayMetrics();
		// The cast truncates toward zero: 10.5 dp at density 1.5 gives 15.75, returned as 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mDisplayMetrics);
	}

	public static Bitmap readRawBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha, halving memory against ARGB_8888, so
		// transparent areas are lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} finally {
			// The stream is closed even when decoding throws. A close failure is ignored, and the
			// bitmap, null for undecodable data, is still returned.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	public static String getStringResource(Activity activity, int res) {
		return activity.getResources().getString(res);
	}

	@Override
	public void onClick(View v) {
	}

	public Bitmap decodeBytes(byte[] data) {
		int length = data.length;
		// An empty array returns null without calling the decoder; a null array throws
		// NullPointerException at data.length.
		if (length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, length);
	}

	public String saveBitmapAsPng(Context context, Bitmap bitmap, String name) throws IOException {
		String pName = AndroidUtils.getAppPackageName(context);
		String path = "";
		// Prefers the app's external cache directory plus png/. When storage is unmounted or that
		// directory is null, it builds Android/data/<package>/cache/png/ under external storage by
		// hand.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.getExternalCacheDir() != null) {
			path = context.getExternalCacheDir().getAbsoluteFile() + File.separator + "png" + File.separator;
		} else {
			path = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data"
					+ File.separator + pName + File.separator + "cache" + File.separator + "png" + File.separator;
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The name is appended as given, so callers supply the .png extension; an existing file is
		// overwritten.
		file = new File(path + name);

		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// PNG is lossless, so the quality of 100 has no effect; the stream is still closed if
			// compression throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		String filePath = file.getPath();
		return filePath;
	}

	public static void sendBadgeCount(Context context, int count) {
		String mLauncherClassName = getLauncherActivityName(context);
		if (mLauncherClassName == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", mLauncherClassName);
		context.sendBroadcast(intent);
	}

	public static String getLauncherActivityName(Context context) {
		String launcherClassName = null;
		PackageManager pm = context.getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Returns the first launcher activity whose package matches this app's, compared
		// case-insensitively, or null when none matches.
		for (ResolveInfo info : pm.queryIntentActivities(launcherIntent, 0)) {
			if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
				launcherClassName = info.activityInfo.name;
				break;
			}
		}
		return launcherClassName;
	}

	public static boolean isWeChatInstalled(Context context) {
		boolean hasInstalled = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		// Scans every installed package for an exact name match; a null list yields false.
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
			return false;
		}
		return hasInstalled;
	}

	public void showLoading(Context context, final String message) {
		// Dismisses any earlier dialog first, so only one loading dialog is shown and referenced
		// at a time.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new QCSDialogLoading(context, message);
		WindowManager.LayoutParams wmLayoutParams = loadingDialog.getWindow().getAttributes();
		loadingDialog.getWindow().setAttributes(wmLayoutParams);
		loadingDialog.show();
	}

	public void dismissLoading(Context context) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void showWebLoading(Context context, WebView webview, boolean isShow) {
		if (context == null || webview == null) {
			return;
		}

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("lorrevo-protocol://").append("showload");
		urlBuilder.append("?").append("bool").append("=").append(isShow ? "1" : "0");
		ProtocolHandleHelper.getInstance().handleUrl(context, urlBuilder.toString(), "", webview);
	}
}
