/*
 * Reads a value by key from either a fastjson or an org.json object and converts it to a requested
 * class, with convertValue as the single conversion step shared by both getValue overloads. When
 * the key has no value, each lookup retries by matching keys case-insensitively. getString wraps
 * the fastjson path so callers get "" instead of null. Floating-point and BigDecimal values are
 * rounded to three decimals with half-up rounding and rendered without scientific notation.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Set;

/**
 * 数字类型
 * int
 * long
 * double
 * string
 * BigDecimal   3位小数，四舍五入 四舍五入,去除科学记数法
 * 非数字类型
 * boolean
 * char
 */
public class JsonParseUtils {
    /**
     * 以Json对象形式解析一串json，获取字符串
     *
     * @param obj 待解析内容
     * @param key 要获取的key
     * @return 结果
     */

    public static String getString(JSONObject obj, String key) {
        String val = getValue(obj, key, String.class);
        return val == null ? "" : val;
    }


    /**
     * A null object, an empty key or an empty object returns "" when String is requested and null
     * for any other type, so no conversion is attempted.
     */
    public static <T> T getValue(JSONObject obj, String key, Class<T> type) {
        T result = null;
        if (obj == null || TextUtils.isEmpty(key)) {
            if (String.class.equals(type)) {
                result = (T) "";
            }
            return result;
        }
        if (obj.size() < 1) {
            if (String.class.equals(type)) {
                result = (T) "";
            }
            return result;
        }
        Object retVal = obj.get(key);
        if (retVal == null) {//key找不到对应的值
            Set<String> keys = obj.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String nextKey = iterator.next();
                // The loop has no break, so when several keys differ only in case, the last one in
                // keySet iteration order wins, unlike the org.json overload.
                retVal = key.equalsIgnoreCase(nextKey) ? obj.get(nextKey) : retVal;
            }
        }
        result = convertValue(retVal, type);
        return result;
    }

    public static <T> T getValue(org.json.JSONObject obj, String key, Class<T> type) {
        T result = null;
        if (obj == null || TextUtils.isEmpty(key)) {
            if (String.class.equals(type)) {
                result = (T) "";
            }
            return result;
        }
        if (obj.length() < 1) {
            if (String.class.equals(type)) {
                result = (T) "";
            }
            return result;
        }
        Object retVal = obj.opt(key);
        if (retVal == null) {//key找不到对应的值
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                String nextKey = iterator.next();
                // The loop stops at the first case-insensitive match, so iteration order decides
                // which duplicate is used.
                if (key.equalsIgnoreCase(nextKey)) {
                    retVal = obj.opt(nextKey);
                    break;
                }
            }
        }
        result = convertValue(retVal, type);
        return result;
    }

    /**
     * 根据Class转换 String value 如果Class类型是基本素类型，则会转换成包装器类型
     */
    public static <T> T convertValue(Object value, Class<T> type) {
        T result = null;
        if (type.isPrimitive()) {
            // A null value becomes the text "null", so the int, long and double branches throw
            // NumberFormatException for a missing key.
            String temp = "" + value;
            if (type.equals(Integer.TYPE)) {
                result = (T) Integer.valueOf(temp);
            } else if (type.equals(Long.TYPE)) {
                result = (T) Long.valueOf(temp);
            } else if (type.equals(Double.TYPE)) {
                result = (T) Double.valueOf(temp);
            } else if (type.equals(Character.TYPE)) {
                result = (T) (!TextUtils.isEmpty(temp) ? Character.valueOf(temp.charAt(0)) : String.valueOf(""));
            } else if (type.equals(Boolean.TYPE)) {
                // Only the exact lowercase "true" gives true; "TRUE" or "null" gives false.
                result = (T) Boolean.valueOf(parseBoolean(temp));
            }
        } else if (type.equals(Integer.class)) {
            // Parsing goes through the string form, so a value such as 3.5 throws for Integer
            // rather than being truncated.
            result = (T) (value == null ? null : Integer.valueOf("" + value));
        } else if (type.equals(Long.class)) {
            result = (T) (value == null ? null : Long.valueOf("" + value));
        } else if (type.equals(Double.class)) {
            result = (T) (value == null ? null : Double.valueOf("" + value));
        } else if (type.equals(Character.class)) {
            String temp = "" + value;
            result = (T) (!TextUtils.isEmpty(temp) ? Character.valueOf(temp.charAt(0)) : String.valueOf(""));
        } else if (type.equals(Boolean.class)) {
            // Boolean.valueOf ignores case, so "TRUE" gives true here, unlike the primitive
            // branch; a null value gives false.
            result = (T) Boolean.valueOf("" + value);
        } else if (String.class.equals(type)) {
            if (value == null) {
                result = (T) "";
            } else if (value instanceof Float) {
                // new BigDecimal(float) takes the exact binary value before rounding, and then
                // 1.23456 rounds to 1.235 and 2.500 strips to "2.5".
                BigDecimal tempBigDecimal = new BigDecimal((float) value).setScale(3, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                // Any zero result is replaced with BigDecimal.ZERO so the text is "0", and
                // toPlainString keeps 100 as "100" instead of "1E+2".
                result = (T) (tempBigDecimal.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : tempBigDecimal).toPlainString();
            } else if (value instanceof Double) {
                BigDecimal tempBigDecimal = new BigDecimal((double) value).setScale(3, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                result = (T) (tempBigDecimal.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : tempBigDecimal).toPlainString();
            } else if (value instanceof BigDecimal) {
                BigDecimal tempBigDecimal = ((BigDecimal) value).setScale(3, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                result = (T) (tempBigDecimal.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : tempBigDecimal).toPlainString();
            } else {
                result = (T) ("" + value);
            }
        } else if (BigDecimal.class.equals(type)) {
            String temp = "" + value;
            // Empty text, "0" and a null value (seen as "null") all give ZERO; other non-numeric
            // text throws NumberFormatException in the next branch.
            if (TextUtils.isEmpty(temp) || TextUtils.equals(temp, "0") || TextUtils.equals(temp, "null")) {
                result = (T) (BigDecimal.ZERO);
            } else {
                BigDecimal tempBigDecimal = new BigDecimal(temp).setScale(3, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                // Stripping can leave an exponent, e.g. "1200" becomes 1200.000 and then 1.2E+3,
                // so it is rebuilt from "1200"; "0.0001" rounds to 0.000 and becomes ZERO.
                result = (T) (tempBigDecimal.toString().contains("E") ? new BigDecimal(tempBigDecimal.toPlainString()) : (tempBigDecimal.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : tempBigDecimal));
            }
        } else {
            // Other types are cast without conversion, so a mismatch surfaces as
            // ClassCastException where the caller uses the result.
            result = (T) value;
        }
        return result;
    }

    private static boolean parseBoolean(String s) {
        return TextUtils.equals("true", s);
    }
}
