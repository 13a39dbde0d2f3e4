/*
 * Shared constants: a two-decimal price format, so 3.456 becomes "3.46", and a broadcast action
 * name.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network.utils;

public class Constants {

    public static class Price {
        public static final String priceFormat = "%.2f";
    }

    public static class BroadCastAction {
        public static final String accessTokenExpired = "access_token_expired";
    }

}
