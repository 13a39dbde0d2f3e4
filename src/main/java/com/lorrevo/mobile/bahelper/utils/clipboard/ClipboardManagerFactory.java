/*
 * Picks the clipboard adapter by platform level: API 11 and up get the content-based one, older
 * devices the text-based one.
 */
package com.lorrevo.mobile.bahelper.utils.clipboard;

import android.content.Context;
import android.os.Build;

public class ClipboardManagerFactory {

	public static ClipboardMangerCompat create(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new ClipboardManagerCompatImpHC(context);
		}
		return new ClipboardManagerCompatImpHcBefore(context);
	}

}
