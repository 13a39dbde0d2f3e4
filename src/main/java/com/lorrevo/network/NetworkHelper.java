/*
 * Loads a properties config and writes its values into static String fields marked with Domains,
 * each set to the domain key's value followed by the subdomain. loadConfigFile and
 * loadConfigStream fill configValues and refresh every registered class. register adds a class,
 * makes its domain keys required and injects it at once, so a config holding those keys must
 * already be loaded. The config comes from assets or from a copy in the cache directory whose name
 * carries the app version code. All state lives in static sets and maps with no locking.
 */
package com.lorrevo.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorrevo.network.annotations.Domains;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 网络层辅助类
 */
public class NetworkHelper {

    private static final String configFileName = ".current_network_config";

    private static final Set<String> requiredKeys = new HashSet<>();

    private static final Map<String, String> configValues = new HashMap<>();

    private static final Set<Class> annotatedClasses = new HashSet<>();

    private static String cachedConfigName = null;

    private static String getConfigFileName(Context context) {
        if (TextUtils.isEmpty(cachedConfigName)) {
            // Computed once. For example, version code 42 gives ".current_network_config42", so a
            // cache copy written under another version is not read. If the package is not found,
            // the version code part is empty.
            cachedConfigName = configFileName + getAppVersionCode(context);
        }
        return cachedConfigName;
    }

    private static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            versionCode =
                    String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);

        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    private static void loadProperties(InputStream inputStream) {
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
        } catch (IOException e) {
            throw new RuntimeException("读取配置文件出错", e);
        }
        Set<String> keys = properties.stringPropertyNames();
        // Cleared only after a successful load, so a failed read keeps the previous values.
        configValues.clear();
        for (String key : keys) {
            configValues.put(key, properties.getProperty(key, ""));
        }
    }

    private static void verifyRequiredKeys() {
        for (String key : requiredKeys) {
            // A missing key and an empty value both fail here.
            if (TextUtils.isEmpty(configValues.get(key))) {
                throw new RuntimeException(String.format("配置文件中不存在%s或该key内容为空", key));
            }
        }
    }

    private static void collectDomainKeys(Class cls) {
        // Only fields declared by cls itself are scanned, not inherited ones. Keys are added to
        // requiredKeys for good and never removed.
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Domains annotation = fields[i].getAnnotation(Domains.class);
            if (annotation != null) {
                if (TextUtils.isEmpty(annotation.domain())) {
                    throw new RuntimeException("domainKey 不允许为null或空字符串");
                }
                requiredKeys.add(annotation.domain());
            }
        }
    }

    public static void loadConfigFile(Context context, String fileName, boolean isFirst) {
        InputStream inputStream = null;
        try {
            // If isFirst is true, assets are read without caching. Otherwise, a missing, empty or
            // directory cache file means assets are read and copied into the cache. A readable
            // cache file is used without being rewritten, and if opening it fails, assets are read
            // and cached.
            boolean needCacheConfig = !isFirst;
            File cacheConfigFile = new File(context.getCacheDir(), getConfigFileName(context));
            if (isFirst || !cacheConfigFile.exists() || cacheConfigFile.isDirectory() || cacheConfigFile.length() <= 0) {
                inputStream = context.getAssets().open(fileName);
            } else {
                try {
                    inputStream = new FileInputStream(cacheConfigFile);
                    needCacheConfig = false;
                } catch (Exception ignored) {
                    inputStream = context.getAssets().open(fileName);
                }
            }

            applyConfig(context, inputStream, needCacheConfig);
        } catch (Exception e) {
            // Any failure, including a missing asset or a missing required key, is rethrown
            // unchecked.
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void register(Class cls) {
        // An already registered class is skipped even if its earlier register call threw in
        // verifyRequiredKeys after it was added. Its keys then stay required, and a later config
        // load injects it.
        if (cls != null && !annotatedClasses.contains(cls)) {
            annotatedClasses.add(cls);
            collectDomainKeys(cls);
            // Throws when the loaded config lacks any required key, including keys of classes
            // registered earlier.
            verifyRequiredKeys();
            injectDomains(cls);
        }
    }

    /**
     * 更新配置
     */
    public static void loadConfigStream(Context context, InputStream configStream) {
        // Always caches the new stream, so later loadConfigFile calls with isFirst false read this
        // copy instead of the asset.
        applyConfig(context, configStream, true);
    }

    private static void applyConfig(Context context, InputStream configStream, boolean needCacheConfig) {
        if (needCacheConfig) {
            File cacheConfigFile = new File(context.getCacheDir(), getConfigFileName(context));
            // The copy consumes the stream and then resets it, so loadProperties below can read it
            // again from the start.
            copyStreamToFile(configStream, cacheConfigFile);
        }
        loadProperties(configStream);
        verifyRequiredKeys();
        for (Class cls : annotatedClasses) {
            injectDomains(cls);
        }
    }

    private static void injectDomains(Class cls) {
        Field[] fields = cls.getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                Domains annotation = field.getAnnotation(Domains.class);
                if (annotation != null) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                        // A null target means only static fields can be set. The value is the
                        // domain key's config value plus the subdomain; for example, "api" and
                        // "/v1" give "api/v1". Accessibility is then turned back off.
                        field.set(null, configValues.get(annotation.domain()) + annotation.subdomain());
                        field.setAccessible(false);
                    } else {
                        field.set(null, configValues.get(annotation.domain()) + annotation.subdomain());
                    }
                }
            }
        } catch (Exception e) {
            // The first failing field stops injection for the rest of this class, and the error is
            // only logged.
            Log.e(NetworkHelper.class.getSimpleName(), e.getMessage());
        }
    }

    private static void copyStreamToFile(InputStream inputStream, File outputFile) {
        OutputStream out = null;
        try {
            // If the file cannot be created, nothing is read, and the stream stays at its start
            // for loadProperties.
            out = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies 1 KB at a time until read returns no bytes.
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            // The stream must support reset back to its start. If this reset throws, the catch
            // below deletes the written file and rethrows unchecked when its own reset also fails.
            inputStream.reset();
        } catch (FileNotFoundException ex) {
        } catch (IOException iex) {
            // A partial copy is removed; the config still loads when the stream can be rewound.
            outputFile.delete();
            try {
                inputStream.reset();
            } catch (IOException resetFailed) {
                throw new RuntimeException(resetFailed);
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }


}
