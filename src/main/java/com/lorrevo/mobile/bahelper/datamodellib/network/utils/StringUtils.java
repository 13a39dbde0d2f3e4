/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, encoding the input with the
 * platform default charset. On any exception it logs and returns null.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network.utils;

import java.security.MessageDigest;

public class StringUtils {
    public static String md5Hex(String str) {
        char hexDigits[] = {// 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'
        };
        String md5Hex = null;
        try {
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The & 0xf discards sign extension. Byte 0xA3 is -93, yet the high nibble still
                // yields 'A' and the low one '3', giving "A3", which is lower-cased below.
                buf[k++] = hexDigits[(byte0 >>> 4) & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            md5Hex = new String(buf);
            md5Hex = md5Hex.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Hex;
    }
}
