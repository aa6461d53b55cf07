/*
 * Single-row queries against posclientdb.sqlite with bound parameters. The lookup, get and
 * getConfig variants all build on lookupRaw and differ only in how a missing or empty value is
 * handled.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.SqliteQuery;

/**
 * Reads the shop's parameters (tbparamvalue, by fsParamId) and department names (tbdept).
 */
public class DeptLookup {

    /** The stored value of the parameter, or null when there is no row. */
    public static String lookupRaw(String paramId) {
        return SqliteQuery.queryModel("posclientdb.sqlite", "select fsParamValue from tbparamvalue where fsParamId = ?", String.class, paramId);
    }

    /** The stored value as it is (possibly ""), or the default when there is no row. */
    public static String lookupRaw(String paramId, String def) {
        String value = lookupRaw(paramId);
        return value == null ? def : value;
    }

    /** The stored value, or the default when there is no row or it is empty. */
    public static String lookup(String paramId, String def) {
        String value = lookupRaw(paramId);
        // Both null and "" fall back to def here, unlike lookupRaw(paramId, def).
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String lookup(String paramId) {
        return lookup(paramId, "");
    }

    /**
     * get and getConfig give the same result as lookup(paramId, def).
     */
    public static String get(String paramId, String def) {
        return lookup(paramId, def);
    }

    public static String getConfig(String paramId, String def) {
        return lookup(paramId, def);
    }

    public static int getConfigInt(String paramId) {
        // A missing or empty value reads as "0", and 0 is the fallback given to NumberParser.
        return NumberParser.parseIntOrDefault(lookup(paramId, "0"), 0);
    }

    /** The value the shop has for the parameter, or null. */
    public static String getConfigValue(String paramId, String shopId) {
        // Also filters by fsShopGUID, and applies no default.
        return SqliteQuery.queryModel("posclientdb.sqlite", "select fsParamValue from tbparamvalue where fsParamId = ? and fsShopGUID = ?", String.class, paramId, shopId);
    }

    public static String findDeptName(String deptId) {
        String name = SqliteQuery.queryModel("posclientdb.sqlite", "select fsDeptName from tbdept where fsDeptId = ?", String.class, deptId);
        // A missing department gives "", never null.
        return name == null ? "" : name;
    }
}
