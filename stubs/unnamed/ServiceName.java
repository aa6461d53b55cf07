// Stand-in for the business-center server's annotation that names a waiter-service handler
// (RequestRouter finds static methods by it at run time, so it is kept at runtime on methods).
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceName {
    String value();
}
