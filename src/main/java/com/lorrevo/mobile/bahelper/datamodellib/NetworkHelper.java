/*
 * Loads a key/value properties config, either from a copy in the app cache directory or from a
 * named asset, and writes URLs built from it into static fields marked with Domains. Classes
 * register themselves, and their annotation keys are collected into one shared set. Every
 * collected key must have a non-empty value in the loaded config, or a RuntimeException is thrown.
 * Each marked field is then set to the config value for its key followed by the annotation's path.
 * Loading a new config replaces all values, re-checks the keys and re-fills every registered
 * class. The cache file name carries the app version code, so a cache written under another
 * version code is not read.
 */
package com.lorrevo.mobile.bahelper.datamodellib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

import java.io.BufferedInputStream;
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
 * 网络请求初始化
 */

public class NetworkHelper {
    
    /**
     * Used as a prefix, not a suffix: getCacheFileName puts it before the version code, so version
     * 42 gives ".current_network_config42".
     */
    private static final String cacheFileSuffix=".current_network_config";
    /**
     * Union of Domains keys from all registered classes; a key used by several fields, such as a
     * shared header key, is stored once.
     */
    private static final Set<String> domainKeys = new HashSet<>();
    private static final Map<String,String> configValues = new HashMap<>();
    private static final Set<Class> registeredClasses = new HashSet<>();
    private  static String cacheFileName = null;

    private static String getCacheFileName(Context context){
        // Built once and reused; if the version lookup fails, the name is the fixed text alone.
        if (TextUtils.isEmpty(cacheFileName)){
            cacheFileName = cacheFileSuffix + getVersionCode(context);
        }
        return cacheFileName;
    }

    /**
     * Returns the package versionCode as text, or an empty string when the package lookup throws
     * NameNotFoundException.
     */
    private static String getVersionCode(Context context){
        String code ="";
        PackageManager pm = context.getPackageManager();
        try{
            code = String.valueOf(pm.getPackageInfo(context.getPackageName(),0).versionCode);
        }catch (PackageManager.NameNotFoundException ignore){}

        return code;
    }
    
    
    public static void loadConfig(Context context, String configName,boolean ignoreCached){
        InputStream configData = null;
        boolean needCache = !ignoreCached;
        try{
            File cacheFile = new File(context.getCacheDir(),getCacheFileName(context));
            // The asset is read when caching is bypassed or when the cache file is absent, a
            // directory or empty. needCache stays true only if ignoreCached is false, so a forced
            // reload leaves the cache file untouched.
            if (ignoreCached || !cacheFile.exists() || cacheFile.isDirectory() || cacheFile.length() <=0){
                configData = context.getAssets().open(configName);
            }else {
                try {
                    configData = new FileInputStream(cacheFile);
                    needCache = false;
                }catch (Exception e){
                    configData = context.getAssets().open(configName);
                    needCache = true;
                }
            }
            applyConfig(context,configData, needCache); //为真时先调用copyStreamToFile(...)写入缓存文件
        }catch (Exception e){
            throw new RuntimeException(e);
        }finally {
            if (configData != null){
                try{
                    configData.close();
                }catch (Exception ignore){}
            }
        }
    }
        /*
        * 加载配置文件
        * */
    private static void loadProperties(InputStream config){
        Properties properties = new Properties();
        try {
            properties.load(config);
        } catch (IOException e) {
            throw new RuntimeException("读取配置文件出错",e);
        }
        Set keys = properties.stringPropertyNames();
        // Cleared before filling, so keys absent from the new config no longer resolve.
        configValues.clear();
        for(Object item: keys){
            String key=(String)item;
            configValues.put(key,properties.getProperty(key,""));
        }
    }
        /*
        * 注册的 Domain类里面的属性注解要求的key必须要和configValues里面的key一致且内容不为空，否则抛出RuntimeException
        * */
    private static void checkRequiredKeys(){
        // Checks the keys of every registered class, so each later reload must still supply all of
        // them.
        for(String _key: domainKeys){
            if (TextUtils.isEmpty(configValues.get(_key))){
                throw new RuntimeException(String.format("配置文件中不存在%s或该key内容为空",_key));
            }
        }
    }
        /*
        *  通过反射拿到Domain类中使用注解的属性,并把注解的domainKey添加到domainKeys中
        * */
    private static void collectDomainKeys(Class klass){
        // Only fields declared in klass itself are scanned, not inherited ones; an annotation with
        // no key set contributes "default".
        Field[] field = klass.getDeclaredFields();
        for(int index=0;index<field.length;index++){
            Field item = field[index];
            Domains domainKey = item.getAnnotation(Domains.class);
            if (domainKey != null){
                if (TextUtils.isEmpty(domainKey.key())){
                    throw new RuntimeException("domainKey 不允许为null或空字符串");
                }
                domainKeys.add(domainKey.key());
            }
        }
    }
    /*
    *  请求注册
    * */
    public  static void registerDomainClass(Class klass){
        // Each class is processed once. A config must already be loaded, because checkRequiredKeys
        // throws for any annotated key missing from configValues.
        if (klass == null || registeredClasses.contains(klass)){
            return;
        }
        registeredClasses.add(klass);
        collectDomainKeys(klass); // 收集注解中的key;
        checkRequiredKeys();//检查注册的domain类里面的属性注解所需的key是否存在
        injectDomains(klass); //填充域名
    }
    /*
    * 读取已加载配置中的值
    * */
    public static String getConfigValue(String key){
        // Returns null for a key absent from the last loaded config.
        return configValues.get(key);
    }
    /*
    * 进行配置初始化,并缓存配置文件
    * */

    public static void initConfig(Context context,InputStream in){
        // Always overwrites the cache file with in, so a later loadConfig without ignoreCached
        // reads this data instead of the asset.
        applyConfig(context,in,true);
    }

    //设置配置文件
    private static void applyConfig(Context context, InputStream in, boolean needCache){
        // The stream is marked, read to the end for the cache and then reset before the
        // properties are parsed from it; a stream without reset support is buffered first.
        if (needCache){
            if (!in.markSupported()){
                in = new BufferedInputStream(in);
            }
            // A readlimit of Integer.MAX_VALUE keeps the mark valid however long the config is.
            in.mark(Integer.MAX_VALUE);
            File cacheFile = new File(context.getCacheDir(),getCacheFileName(context));
            copyStreamToFile(in,cacheFile);
        }
        NetworkHelper.loadProperties(in); // 转存配置到configValues中;
        NetworkHelper.checkRequiredKeys(); // 检查信息域键值
        // Re-injecting each registered class lets fields that were already filled take the values
        // from the newly loaded config.
        for(Class klass : NetworkHelper.registeredClasses){
            NetworkHelper.injectDomains(klass);
        }
    }

        /*
        * 主要作用:把Domain类里面带注解的属性填充为 configValues.get(key) + path
        * */

    private static void injectDomains(Class klass){
        Field[] items = klass.getDeclaredFields();
        // The try encloses the whole loop, so the first failing field is logged and the remaining
        // fields of klass are left unset.
        try {
            for (int i =0; i<items.length;i++){
                Field item = items[i];
                Domains venus = item.getAnnotation(Domains.class);
                if (venus != null){
                    // set(null, ...) requires a static field. When the accessible flag is off, it
                    // is raised for the write and cleared again afterwards.
                    if (!item.isAccessible()){
                        item.setAccessible(true);
                        String fieldValue = NetworkHelper.configValues.get(venus.key())+venus.path();
                        item.set(null,fieldValue);
                        item.setAccessible(false);
                    }else{
                        String fieldValue = NetworkHelper.configValues.get(venus.key())+venus.path();
                        item.set(null,fieldValue);
                    }
                }
            }
        }catch (Exception e){
            Log.e(NetworkHelper.class.getSimpleName(),e.getMessage());
        }
    }

    private static void copyStreamToFile(InputStream in, File outputFile){
        OutputStream out = null;
        try{
            out = new FileOutputStream(outputFile);
            int read ;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns no data. IO errors are swallowed and
            // a partially written cache file is removed.
            while ((read = in.read(buffer)) > 0){
                out.write(buffer,0,read);
            }
            out.flush();
        }catch (FileNotFoundException ignore){
        }catch (IOException ignore){
            outputFile.delete();
        }finally {
            if (out !=null){
                try {
                    out.close();
                }catch (Exception ignore){}
            }
            try {
                // Rewinds to the mark so that loadProperties parses from the first byte. When the
                // output file cannot be opened, nothing has been read yet, so the rewind changes
                // nothing.
                in.reset();
            }catch (IOException ignore){}
        }
    }

}
