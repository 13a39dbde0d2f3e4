/*
 * Adapts the API 11+ android.content.ClipboardManager to ClipboardMangerCompat, passing plain text
 * straight through. The context must be non-null, since the service is looked up in the
 * constructor.
 */
package com.lorrevo.mobile.bahelper.utils.clipboard;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardManagerCompatImpHC implements ClipboardMangerCompat {
	private ClipboardManager clipboardManager;

	public ClipboardManagerCompatImpHC(Context context) {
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
