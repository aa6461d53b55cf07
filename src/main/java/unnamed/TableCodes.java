/*
 * Maps table ids to names and back, with one query each against tbmtable in posclientdb.sqlite.
 * When nothing usable is found, the input comes back unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.List;

/**
 * 桌台编号与桌台名之间的转换 (tbmtable)；找不到时原样返回。
 */
public class TableCodes {

    public static String getTableName(String tableId) {
        return queryFirst("select fsmtablename from tbmtable where fsmtableid = ?", tableId);
    }

    public static String toTableId(String tableName) {
        return queryFirst("select fsmtableid from tbmtable where fsmtablename = ?", tableName);
    }

    private static String queryFirst(String sql, String value) {
        // Null or empty input skips the query and is returned as given.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        List<String> rows = SqliteQuery.queryList("posclientdb.sqlite", sql, String.class, value);
        // The first row wins. For example, toTableId("1号桌") returns "T1" if that row exists and
        // "1号桌" otherwise; an empty stored value also falls back to the input.
        return rows == null || rows.isEmpty() || TextUtils.isEmpty(rows.get(0)) ? value : rows.get(0);
    }
}
