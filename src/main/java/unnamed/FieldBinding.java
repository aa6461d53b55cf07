/*
 * Runtime-retained field annotation with a label and required and skip-on-empty flags for
 * reflective readers; @Inherited has no effect on field annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldBinding {
    String label() default "";

    boolean required() default false;

    boolean skipOnEmpty() default false;
}
