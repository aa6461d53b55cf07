/*
 * Adds get, which only passes the key and default on to getValue.
 */
package unnamed;

/**
 * 同 ParamConfigStore
 */
public class ConfigProvider extends ParamConfigStore {

    public static String get(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }
}
