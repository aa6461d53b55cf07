package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 Driver 中可供调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface BusMethod {
    /**
     * 默认false
     */
    boolean enabled() default false;

    /**
     * 方法的注册名，为空时不会被扫描注册
     */
    String name() default "";

    /**
     * 同 name，供写 value 的调用方使用
     */
    String value() default "";

    /**
     * 为 true 时在主线程执行
     */
    boolean uiThread() default false;

    /**
     * 为 true 时，模块注册前发出的调用在注册时补发
     */
    boolean canReceiveCache() default false;
}
