/*
 * Formats amounts as text with exactly two decimal places, with or without thousands grouping.
 */
package com.lorrevo.mobile.bahelper.utils;

import java.text.DecimalFormat;

/**
 * Money formatting with two decimals.
 */
public class DecimalUtil {

    private DecimalUtil() {
    }

    /** 12.5 gives "12.50". */
    public static String format(double value) {
        // Separators follow the default locale, and rounding is DecimalFormat's default half-even.
        return new DecimalFormat("0.00").format(value);
    }

    /** 12345.5 gives "12,345.50". */
    public static String formatWithGrouping(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }
}
