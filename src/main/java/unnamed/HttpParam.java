/*
 * Runtime-retained type annotation describing a cloud request class; only method and response are
 * required, and the others default to JSON, utf-8, mode 1 and zero types.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 云端请求设置：method是接口名，接在optBaseUrl()后；requestMode 0为GET，其余POST
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpParam {
    int urlType() default 0;

    int httpType() default 0;

    String method();

    Class response();

    int option() default 0;

    String contentType() default "application/json";

    String encodeType() default "utf-8";

    int requestMode() default 1;
}
