/*
 * Type-level annotation kept at run time so it can be read by reflection; path and responseClass
 * have no defaults, so every use must give both.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 云端接口请求设置：path接在optBaseUrl()后，请求一律POST
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiMeta {
    int type() default 0;

    String path();

    Class responseClass();

    String contentType() default "application/json";

    int version() default 1;

    String charset() default "utf-8";

    boolean sign() default false;

    int timeout() default 0;
}
