package com.lorrevo.mobile.bahelper.utils;

import java.text.DecimalFormat;

public class Utils {
	/**
	 * False for null or zero arguments. True only when every string has a non-whitespace
	 * character, so ("a", " ") gives false.
	 */
	public static boolean allNotBlank(String... str) {
		boolean result = false;
		if (str != null && str.length != 0) {
			result = true;
			for (String s : str) {
				result &= !isBlank(s);
			}
		}
		return result;
	}

	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	public static boolean isBlank(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		int strLen = str.length();
		for (int i = 0; i < strLen; i++) {
			if (Character.isWhitespace(str.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The int cast truncates, so a total of 0.5 also returns "". Example: 2 of 3 gives "67%", and
	 * 1 of 3 gives "33%".
	 */
	public static String formatPercent(double num, double total) {
		if ((int) total == 0)
			return "";
		DecimalFormat df = new DecimalFormat("0%");
		String result = df.format(num / total);
		return result;
	}

	/** 都不为空 */
	public static boolean noneEmpty(final CharSequence... css) {
		return !anyEmpty(css);
	}

	/**
	 * <p>
	 * Checks if no CharSequences are given or any of them is null.
	 * </p>
	 *
	 * <pre>
	 * Utils.anyEmpty(null)          = true
	 * Utils.anyEmpty((String) null) = true
	 * Utils.anyEmpty(null, "foo")   = true
	 * Utils.anyEmpty("", "bar")     = false
	 * Utils.anyEmpty("bob", "")     = false
	 * Utils.anyEmpty("  bob  ", null) = true
	 * Utils.anyEmpty(" ", "bar")    = false
	 * Utils.anyEmpty("foo", "bar")  = false
	 * </pre>
	 *
	 * @param css
	 *            the CharSequences to check, may be null or empty
	 * @return <code>true</code> if no CharSequences are given or any of them is null
	 */
	public static boolean anyEmpty(final CharSequence... css) {
		if (css == null || css.length <= 0) {
			return true;
		}
		for (final CharSequence cs : css) {
			if (isNull(cs)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 不为空
	 */
	public static boolean isNotNull(Object object) {
		return !isNull(object);
	}

	/**
	 * 为空
	 */
	public static boolean isNull(Object object) {
		return null == object;
	}
}
