/*
 * Null-tolerant list helpers: emptiness checks, element-wise cloning of BaseBean lists, joining
 * strings as a quoted comma-separated list, and dropping null entries. The emptiness checks all
 * apply one rule, null or no elements.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(List<?> list) {
        return isNullOrEmpty(list);
    }

    public static boolean isEmptyList(List<?> list) {
        return isNullOrEmpty(list);
    }

    public static boolean isNullOrEmpty2(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * 克隆列表，如果本身为null，则返回null
     *
     * @param source 原列表
     * @param <T>    列表元素
     * @return 克隆后的新列表
     */
    public static <T extends BaseBean> List<T> cloneList(List<T> source) {
        if (source == null) {
            return null;
        }
        if (source.size() == 0) {
            return new ArrayList<>(0);
        }
        // Null items are skipped, so the copy can be shorter than the source; if a clone throws,
        // the items copied so far are returned.
        List<T> dest = new ArrayList<>(source.size());
        try {
            for (T item : source) {
                if (item != null) {
                    dest.add((T) item.clone());
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * 列表转字符串（加单引号并逗号分隔），例： ["a","b"] = "'a','b'"
     */
    public static String joinQuoted(List<String> list) {
        if (isNullOrEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            // Each value is appended as is between single quotes, and a null element becomes
            // 'null'.
            sb.append("'").append(s).append("'").append(",");
        }
        String tmp = sb.toString();
        // The list is non-empty at this point, so the text always ends with a comma, and dropping
        // the last character removes it.
        if (!TextUtils.isEmpty(tmp) && tmp.length() > 1) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }
        return tmp;
    }

    public static List<String> filterNulls(List<String> strings) {
        List<String> cleaned;
        // A null input yields a new empty list rather than null; the result is always a fresh
        // list.
        if (strings == null) {
            cleaned = new ArrayList<>();
        } else {
            cleaned = new ArrayList<>(strings.size());
            for (String string : strings) {
                if (string != null) {
                    cleaned.add(string);
                }
            }
        }
        return cleaned;
    }
}
