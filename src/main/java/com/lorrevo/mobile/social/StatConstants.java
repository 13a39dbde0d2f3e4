/*
 * Holds analytics event ID strings as constants, where each value equals the digits in its name;
 * for example, EVENT_10033 is "10033". The private constructor is the only constructor, so the
 * class cannot be instantiated. The constants are not listed in numeric order, so search the whole
 * list before adding one: the compiler does not reject two constants with the same string value,
 * and code that receives only the string cannot tell such names apart. These are compile-time
 * constants, so their values are inlined into callers, and changing a value takes effect only
 * where callers are recompiled.
 */
package com.lorrevo.mobile.social;

/**
 * 统计事件ID
 */
public class StatConstants {

    private StatConstants() {
    }

    public static final String EVENT_10033 = "10033";

    public static final String EVENT_10034 = "10034";

    public static final String EVENT_10035 = "10035";

    public static final String EVENT_10036 = "10036";

    public static final String EVENT_10037 = "10037";

    public static final String EVENT_10038 = "10038";

    public static final String EVENT_10014 = "10014";

    public static final String EVENT_10015 = "10015";

    public static final String EVENT_10016 = "10016";

    public static final String EVENT_10047 = "10047";

    public static final String EVENT_10048 = "10048";

    public static final String EVENT_10043 = "10043";

    public static final String EVENT_10044 = "10044";

    public static final String EVENT_10001 = "10001";

    public static final String EVENT_10017 = "10017";

    public static final String EVENT_10002 = "10002";

    public static final String EVENT_10003 = "10003";

    public static final String EVENT_10004 = "10004";

    public static final String EVENT_10046 = "10046";

    public static final String EVENT_10005 = "10005";

    public static final String EVENT_10006 = "10006";

    public static final String EVENT_10007 = "10007";

    public static final String EVENT_10008 = "10008";

    public static final String EVENT_10009 = "10009";

    public static final String EVENT_10010 = "10010";

    public static final String EVENT_10011 = "10011";

    public static final String EVENT_10012 = "10012";

    public static final String EVENT_10045 = "10045";

    public static final String EVENT_10013 = "10013";

    public static final String EVENT_10022 = "10022";

    public static final String EVENT_10023 = "10023";

    public static final String EVENT_10024 = "10024";

    public static final String EVENT_10026 = "10026";

    public static final String EVENT_10027 = "10027";

    public static final String EVENT_10028 = "10028";

    public static final String EVENT_10029 = "10029";

    public static final String EVENT_10030 = "10030";

    public static final String EVENT_10031 = "10031";

    public static final String EVENT_10032 = "10032";
}
