/*
 * Loads the single AskDBModel row in mwclient.sqlite whose fiId equals the given id, using
 * SqliteQuery.queryOne.
 */
package unnamed;

import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

/**
 * 提问数据访问工具
 */
public class AskDao {
    /**
     * 根据ID查询提问
     */
    public static AskDBModel findAskById(int askId) {
        return SqliteQuery.queryOne("mwclient.sqlite", "where fiId = " + askId, AskDBModel.class);
    }
}
