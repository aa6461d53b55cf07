/*
 * Treats a null collection the same as an empty one.
 */
package unnamed;

import java.util.Collection;

/**
 * 集合判断
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
