/*
 * Runtime-retained type annotation that marks a class as a cloud request; responseType must be
 * given, while the rest default to POST, JSON, utf-8, no signing, and zero for service id and
 * timeout.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 云端请求设置：path接在optBaseUrl()后；method 0为GET，其余POST；timeout单位秒(0为默认60)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpSetting {
    int serviceId() default 0;

    int method() default 1;

    String path() default "";

    Class responseType();

    String contentType() default "application/json";

    String charset() default "utf-8";

    int timeout() default 0;

    /**
     * 需要签名的请求
     */
    boolean signed() default false;
}
