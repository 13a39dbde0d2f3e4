/*
 * Server result codes kept as strings. Only successCode is final; the others are mutable statics
 * that any code can reassign at run time.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network.utils;

public class ResponseCode {
    public static final String successCode = "10000";
    public static String errorCode50001 = "50001";
    public static String errorCode50002 = "50002";
    public static String retryCode = "50003";
    public static String errorCode50004 = "50004";
    public static String errorCode50005 = "50005";
    public static String errorCode50006 = "50006";
    public static String generalErrorCode = "9999";
    public static String fallbackErrorCode = "9998";
}
