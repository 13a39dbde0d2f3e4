/*
 * Signs request parameters, looks up the app's version name, and keeps a persistent device id.
 * buildSignature sorts the parameters, joins them, salts them and hashes the result through
 * StringUtils.md5Hex. getDeviceId tries system settings first, then a file in the app's files
 * directory. It generates a new 32-character id only when both of those fail, and then writes it
 * to shared preferences and to the file. The version name is cached in a static field shared by
 * all callers.
 */
package com.lorrevo.mobile.bahelper.datamodellib.network.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiUtils {

    public static final String signPrefix = "SIGN_PREFIX_PLACEHOLDER";
    public static final String signSuffix = "SIGN_SUFFIX_PLACEHOLDER";

    private static final String deviceIdKey = "ws_device_id";
    private static final String prefsName = "Settings";
    /**
     * Overwritten on every getDeviceId call; it holds the last id returned and is never read as a
     * cache.
     */
    private static String deviceId = null;
    /**
     * Width of the timestamp part of a generated id. Together with the 21 random hex digits this
     * gives 32 characters, the length isValidDeviceId inspects.
     */
    private static final int hexTimestampLength = 11;
    /**
     * Empty means not yet looked up; getVersionName fills it only after a successful lookup.
     */
    private static String cachedVersionName = "";

    /**
     * Returns the same map instance with null-valued entries removed, or a new empty HashMap when
     * input is null. Kept entries are copied aside, then input is cleared and refilled; removing
     * entries while iterating entrySet with for-each would throw ConcurrentModificationException.
     * Example: {a=1, b=null} becomes {a=1}.
     */
    public static Map<String, String> removeNullValues(Map<String, String> input) {
        if (input == null) {
            input = new HashMap<String, String>();
        } else {
            Map<String, String> retVal = new IdentityHashMap<String, String>(input.size());
            for (Map.Entry<String, String> entry : input.entrySet()) {
                if (null != entry.getValue()) {
                    retVal.put(entry.getKey(), entry.getValue());
                }
            }
            input.clear();
            input.putAll(retVal);
        }
        return input;
    }

    /**
     * sign is used as the postfix and retryNum as the salt.
     */
    public static String signParams(Map<String, String> params, String sign, String retryNum) {
        return buildSignature(params, sign, retryNum);
    }

    /**
     * MD5-hashes signPrefix + str + signSuffix, then hashes the 32-character lowercase hex result
     * a second time.
     */
    public static String saltedMd5(String str) {
        return StringUtils.md5Hex(StringUtils.md5Hex(signPrefix + str + signSuffix));
    }

    /**
     * Example: params {b=2, a=1}, postfix "P", salt "S". The parameters are sorted and joined to
     * "a=1&b=2", wrapped to "Sa=1&b=2PS", upper-cased to "SA=1&B=2PS", then MD5-hex encoded. The
     * TreeMap makes the result independent of the caller's map order.
     */
    private static String buildSignature(Map<String, String> params, String postfix, String salt) {
        Map<String, String> paramsSorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsSorted.put(entry.getKey(), entry.getValue());
        }

        StringBuilder paramsStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : paramsSorted.entrySet()) {
            paramsStringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        paramsStringBuilder.deleteCharAt(paramsStringBuilder.length() - 1);

        paramsStringBuilder.insert(0, salt).append(postfix).append(salt);
        // Upper-casing covers the salt and postfix as well as keys and values.
        String paramsString = paramsStringBuilder.toString().toUpperCase();
        paramsString = StringUtils.md5Hex(paramsString);
        return paramsString;
    }

    public static String getVersionName(Context context) {
        String versionName;
        // A failed lookup leaves the cache empty, so the next call asks PackageManager again.
        if (!TextUtils.isEmpty(cachedVersionName)) {
            versionName = cachedVersionName;
        } else {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                cachedVersionName = versionName;
            } catch (Exception e) {
                versionName = "";
            }
        }

        return versionName;
    }


    private static String readDeviceIdFromSettings(Context context) {
        String deviceId = null;

        // API 17 and later read Settings.Secure; older releases read Settings.System under the
        // same key.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), deviceIdKey);
        } else {
            deviceId = android.provider.Settings.System.getString(context.getContentResolver(), deviceIdKey);
        }

        return deviceId;
    }

    /**
     * Lookup order is settings, then file, then generation. A generated id is stored in prefs
     * under deviceIdKey and written to the file, so later calls find it there. No branch writes
     * the settings value.
     */
    public static String getDeviceId(Context context) {
        deviceId = readDeviceIdFromSettings(context);

        if (!isValidDeviceId(deviceId)) {
            // 从文件中读取
            deviceId = readDeviceIdFromFile(context);
            if (!isValidDeviceId(deviceId)) {
                deviceId = generateDeviceId();
                // 储存到 prefs 中
                putPrefString(context, deviceIdKey, deviceId);
                // 储存到文件中
                writeDeviceIdToFile(context, deviceId);
            } else {
                saveDeviceId(context, deviceId);
            }
            return deviceId;
        } else {
            return deviceId;
        }
    }

    private static String readDeviceIdFromFile(Context context) {
        File deviceIdFile = null;
        String deviceId = null;
        String path = context.getFilesDir() + "/mockuai.txt";
        deviceIdFile = new File(path);

        BufferedInputStream in;
        try {
            in = new BufferedInputStream(new FileInputStream(deviceIdFile));
            // A single read of at most 32 bytes, decoded with the platform default charset; a
            // missing file or an I/O error leaves the result null.
            byte[] data = new byte[32];
            in.read(data);
            deviceId = new String(data);
            in.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return deviceId;

    }

    private static void writeDeviceIdToFile(Context context, String deviceId) {

        File deviceIdFile = null;
        String path = context.getFilesDir() + "/mockuai.txt";
        try {
            deviceIdFile = new File(path);
            // A creation failure is only logged; the write below still runs.
            if (!deviceIdFile.exists()) {
                if (!deviceIdFile.createNewFile()) {
                    throw new Exception("文件不存在，创建失败！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BufferedOutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(deviceIdFile));
            // Write failures are logged, not thrown, so callers cannot tell whether the id reached
            // disk.
            out.write(deviceId.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 验证 deviceId 是否合法, 字母数字组成的字符串
    private static boolean isValidDeviceId(String deviceId) {
        if (deviceId != null) {
            // Only the first 32 characters are matched; the pattern accepts ASCII letters and
            // digits, so a generated hex id passes.
            String deviceIdSubStr = deviceId.substring(0, 32);
            String pattern = "^[0-9a-zA-Z]{0,}$";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(deviceIdSubStr);
            return m.matches();
        }
        return false;
    }

    /**
     * 11 timestamp digits plus 21 random digits give a 32-character lowercase hex id.
     */
    private static String generateDeviceId() {
        String timeStamp = currentTimeHex();
        String rndHex = generateRandomHex();

        return timeStamp + rndHex;
    }

    private static String generateRandomHex() {
        StringBuilder rnd = new StringBuilder();
        Random rndNum = new Random();

        for (int i = 0; i < 21; i++)
            rnd.append(Integer.toHexString(rndNum.nextInt(16)));

        return rnd.toString();
    }

    /**
     * Returns exactly 11 hex digits of the current millisecond time. Shorter values are
     * left-padded with '0', so "1a" becomes "0000000001a". Longer values lose leading digits,
     * keeping the low 11.
     */
    private static String currentTimeHex() {
        long ts = System.currentTimeMillis();
        String timeStamp = Long.toHexString(ts);
        if (timeStamp.length() < hexTimestampLength) {
            StringBuilder timeStampSb = new StringBuilder(timeStamp);
            for (int i = 0, zeroNum = hexTimestampLength - timeStamp.length(); i < zeroNum; i++) {
                timeStampSb.insert(0, "0");
            }
            timeStamp = timeStampSb.toString();
        } else if (timeStamp.length() > hexTimestampLength) {
            StringBuilder timeStampSb = new StringBuilder(timeStamp);
            for (int i = 0, zeroNum = timeStamp.length() - hexTimestampLength; i < zeroNum; i++) {
                timeStampSb.deleteCharAt(0);
            }
            timeStamp = timeStampSb.toString();
        }
        return timeStamp;
    }

    /**
     * Stores deviceId under the key prefsName, not deviceIdKey.
     */
    private static boolean saveDeviceId(Context context, String deviceId) {
        return putPrefString(context, prefsName, deviceId);
    }

    private static boolean putPrefString(Context context, String key,
                                         String value) {
        // Mode 0 is Context.MODE_PRIVATE. apply() writes asynchronously, so returning true does
        // not confirm the write.
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor;
        editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
        return true;
    }

    private static String getPrefString(Context context, String key,
                                        String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        return settings.getString(key, defaultValue);
    }
}
