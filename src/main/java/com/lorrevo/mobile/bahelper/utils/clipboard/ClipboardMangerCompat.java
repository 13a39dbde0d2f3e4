/*
 * Plain-text clipboard access shared by both platform-specific adapters.
 */
package com.lorrevo.mobile.bahelper.utils.clipboard;

public interface ClipboardMangerCompat {
	
	CharSequence getText();

	void setText(CharSequence text);
	
	boolean hasText();
}
