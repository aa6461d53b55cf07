/*
 * Masks phone numbers for display, and strips a suffix from table ids when the local table
 * database confirms it.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.SqliteQuery;

public class StringMaskUtils {
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(phone);
        // Numbers longer than five characters keep their last five, shorter ones their last two:
        // "13812345678" becomes "******45678" and "12345" becomes "***45".
        int maskLength = sb.length() - (sb.length() <= 5 ? 2 : 5);
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < maskLength; i++) {
            stars.append("*");
        }
        sb.replace(0, maskLength, stars.toString());
        phone = sb.toString();
        return phone;
    }

    /**
     * 去除预点餐标识
     *
     * @param fmTableId 桌台id
     */
    public static String stripTableSuffix(String fmTableId) {
        if (!TextUtils.isEmpty(fmTableId)) {
            int after_index = fmTableId.lastIndexOf("_");
            if (after_index > -1) {
                // The part from the last underscore onward is cut only if tbmtable has a row for
                // the full id with fiStatus '2' and a non-empty fshint; single quotes are doubled
                // for the SQL literal.
                String fsHint = SqliteQuery.queryValue("posclientdb.sqlite",
                        "select fshint from tbmtable where fiStatus='2' and fsmtableid = '" + fmTableId.replace("'", "''") + "'");
                if (!TextUtils.isEmpty(fsHint)) {
                    fmTableId = fmTableId.substring(0, after_index);
                }
            }
        }
        return fmTableId;
    }
}
