/*
 * Reads and writes string settings in one private SharedPreferences file, keyed by the decimal
 * text of an int. Every getter goes through getValue and every setter through setValue, so the
 * many aliases behave the same. Two helpers turn particular keys into on/off flags.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 按编号保存的本机设置，存于应用的 SharedPreferences；未设置时取 ""
 */
public class PreferenceStore {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("pos_settings", Context.MODE_PRIVATE);
    }

    public static String getValue(int key, String defaultValue) {
        // Example: key 423 is stored under the string "423".
        return prefs().getString(String.valueOf(key), defaultValue);
    }

    public static String getValue(int key) {
        return getValue(key, "");
    }

    public static String get(int key) {
        return getValue(key, "");
    }

    public static String getString(int key) {
        return getValue(key, "");
    }

    public static String getString(int key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    public static String getConfig(int key) {
        return getValue(key, "");
    }

    public static String getSetting(int key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    public static String read(int key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    public static void setValue(int key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this already sees the new value.
        prefs().edit().putString(String.valueOf(key), value).apply();
    }

    public static void put(int key, String value) {
        setValue(key, value);
    }

    public static void putString(int key, String value) {
        setValue(key, value);
    }

    public static void setSetting(int key, String value) {
        setValue(key, value);
    }

    public static void saveValue(int key, String value) {
        setValue(key, value);
    }

    public static void putValue(int key, int value) {
        // An int is stored as its decimal text, so it comes back from the getters as a string.
        setValue(key, String.valueOf(value));
    }

    public static void remove(Integer key) {
        prefs().edit().remove(String.valueOf(key)).apply();
    }

    /**
     * 423：美小二服务开关
     */
    public static boolean isWaiterServerTurnOn() {
        // Off unless the stored value is exactly "1"; a missing key counts as "0".
        return TextUtils.equals(getValue(423, "0"), "1");
    }

    /**
     * 424：小票底部提示文案开关
     */
    public static boolean isTvPrintTipsOn() {
        // On when the key is missing, and any stored value other than "1" turns it off.
        return TextUtils.equals(getValue(424, "1"), "1");
    }
}
