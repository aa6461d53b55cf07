/*
 * Reads bill source rows from mwclient.sqlite; the two queries differ only in their fiStatus
 * filter, and both order rows by fsBillSourceId ascending.
 */
package unnamed;

import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.List;

/**
 * 账单来源
 */
public class BillSourceLoader {

    /**
     * 开单可选的来源：启用中的
     */
    public static List<BillSourceDBModel> loadBillSources() {
        // fiStatus is compared as the text '1'; the table name comes from BillSourceDBModel's
        // mapping, not a literal.
        return SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(BillSourceDBModel.class)
                + " where fiStatus='1' order by fsBillSourceId asc", BillSourceDBModel.class);
    }

    /**
     * 按来源筛选账单用：未删除的都算，停用的来源也可能有账单
     */
    public static List<BillSourceDBModel> loadPayBillSources() {
        // Excludes only status '13'; every other status, including those the first query leaves
        // out, is kept.
        return SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(BillSourceDBModel.class)
                + " where fiStatus<>'13' order by fsBillSourceId asc", BillSourceDBModel.class);
    }
}
