/*
 * Kept at runtime so parameter names can be read by reflection. The three alternative attributes
 * all default to empty, and the shown interfaces use value.
 */
package com.raldelor.android.pos.connect.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务中心请求参数名，写作 key / value / name 之一
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SocketParam {
    String key() default "";

    String value() default "";

    String name() default "";
}
