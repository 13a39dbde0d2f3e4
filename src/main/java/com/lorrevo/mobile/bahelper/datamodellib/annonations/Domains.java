/*
 * Runtime-retained field marker that NetworkHelper reads by reflection to set a field to a config
 * value plus a path.
 */
package com.lorrevo.mobile.bahelper.datamodellib.annonations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 请求地址注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Domains {
    /**
     * An empty key is rejected at registration.
     */
    String key() default "default";
    String path() default "";
}
