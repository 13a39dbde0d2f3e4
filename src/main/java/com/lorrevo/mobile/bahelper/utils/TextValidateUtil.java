/*
 * Checks phone numbers, Chinese names and English names against fixed regular expressions and
 * returns RESULT_VALID or a field-specific error code, logging each outcome at debug level.
 * isAvailable treats the "N/A" placeholder as absent.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextValidateUtil {

    private final static String TAG = TextValidateUtil.class.getSimpleName();
    /**
     * Eleven digits starting with 1: 13800000000 passes, while 23800000000 and the ten-digit
     * 1380000000 fail.
     */
    private static Pattern PHONE_PATTERN = Pattern.compile(
            "^1\\d{10}$");

    /**
     * Two or more CJK characters, optionally joined by '·' to further runs of two or more;
     * matches() requires the whole text to fit.
     */
    private static Pattern CHINESE_NAME_PATTERN =
            Pattern.compile("[\\u4E00-\\u9FA5]{2,}(?:·[\\u4E00-\\u9FA5]{2,})*");

    /**
     * Letters and spaces only. The empty string also passes, because * allows zero characters.
     */
    private static Pattern ENGLISH_NAME_PATTERN = Pattern.compile("^[ A-Za-z]*$");

    public static final int RESULT_VALID = 0;
    public static final int RESULT_PHONE_INVALID = 1;
    public static final int RESULT_CHINESE_NAME_INVALID = 2;
    public static final int RESULT_ENGLISH_NAME_INVALID = 3;

    public static final String NOT_AVAILABLE = "N/A";

    private TextValidateUtil() {

    }

    public static int validatePhone(CharSequence text) {

        Matcher matcher = PHONE_PATTERN.matcher(text);
        boolean validationResult = matcher.matches();
        Log.d(TAG, "validate Phone Number's result---->" + validationResult);
        return validationResult ? RESULT_VALID : RESULT_PHONE_INVALID;
    }

    public static int validateChineseName(CharSequence text) {

        Matcher matcher = CHINESE_NAME_PATTERN.matcher(text);
        boolean validationResult = matcher.matches();
        Log.d(TAG, "validate Chinese Name's result---->" + validationResult);
        return validationResult ? RESULT_VALID : RESULT_CHINESE_NAME_INVALID;
    }

    public static int validateEnglishName(CharSequence text) {

        Matcher matcher = ENGLISH_NAME_PATTERN.matcher(text);
        boolean validationResult = matcher.matches();
        Log.d(TAG, "validate English Name's result---->" + validationResult);
        return validationResult ? RESULT_VALID : RESULT_ENGLISH_NAME_INVALID;

    }

    /**
     * Exact, case-sensitive comparison. Null counts as available, since equals returns false for
     * it.
     */
    public static boolean isAvailable(CharSequence text) {
        return !NOT_AVAILABLE.equals(text);
    }


}
