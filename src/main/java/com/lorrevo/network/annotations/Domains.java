package com.lorrevo.network.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 配置域名
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Domains {
    /**
     * 域名定义
     */
    String domain() default "default";

    /**
     * 子域名定义
     */
    String subdomain() default "";
}
