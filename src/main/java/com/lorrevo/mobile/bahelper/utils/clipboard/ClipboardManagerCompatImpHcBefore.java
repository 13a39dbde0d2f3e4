/*
 * Adapts the older android.text.ClipboardManager to ClipboardMangerCompat; ClipboardManagerFactory
 * picks it only below API 11. Each call forwards to the clipboard service fetched once in the
 * constructor.
 */
package com.lorrevo.mobile.bahelper.utils.clipboard;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardManagerCompatImpHcBefore implements ClipboardMangerCompat {
	private ClipboardManager clipboardManager;

	@SuppressWarnings("deprecation")
	public ClipboardManagerCompatImpHcBefore(Context context) {
		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public CharSequence getText() {
		return clipboardManager.getText();
	}

	@Override
	public void setText(CharSequence text) {
		clipboardManager.setText(text);
	}

	@Override
	public boolean hasText() {
		return clipboardManager.hasText();
	}
}
