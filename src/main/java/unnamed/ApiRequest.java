/*
 * Type-level annotation kept at run time for reflective reading; response is the only element
 * without a default, so every use must name it, while method and path both default to the empty
 * string.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 云端接口请求设置：path(或接口名method)接在optBaseUrl()后，请求一律POST
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiRequest {
    int serviceId() default 0;

    int id() default 0;

    String method() default "";

    String path() default "";

    Class response();

    String contentType() default "application/json";

    int signType() default 0;

    String charset() default "utf-8";

    int timeout() default 0;

    boolean needSession() default false;
}
