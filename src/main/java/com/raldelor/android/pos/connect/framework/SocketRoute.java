/*
 * Kept at runtime so route data can be read by reflection from an interface method or a request
 * class. Unused aliases keep their defaults.
 */
package com.raldelor.android.pos.connect.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务中心路由：写在Api接口方法或请求类上。
 * 路由名可写作 uri / path / cmd / value，响应类可写作 response / responseType / resultClass，
 * 超时(秒)可写作 timeout / timeoutSeconds；ParamParser.route()把它们合成一份再交给发送任务。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface SocketRoute {
    String uri() default "";

    String path() default "";

    String cmd() default "";

    String value() default "";

    // All three response aliases default to Object.class.
    Class response() default Object.class;

    Class responseType() default Object.class;

    Class resultClass() default Object.class;

    /**
     * 读超时，秒
     */
    int timeout() default 5;

    // Both timeout aliases default to 5 seconds, so setting only one leaves the other at 5; for
    // example, timeout = 80 leaves timeoutSeconds at 5.
    int timeoutSeconds() default 5;

    /**
     * 请求码，随请求一起登记，不上送
     */
    int code() default 0;

    /**
     * 训练/正式模式下也打印收发日志
     */
    boolean debug() default false;

    /**
     * 写入报文头exe字段
     */
    boolean exe() default false;
}
