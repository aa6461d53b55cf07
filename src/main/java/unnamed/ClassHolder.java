/*
 * Returns the TargetType class object through a static accessor.
 */
package unnamed;

public class ClassHolder {
    public static Class<?> getTargetType() {
        // A class literal does not run TargetType's static initializers.
        return TargetType.class;
    }
}
