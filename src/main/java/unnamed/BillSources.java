/*
 * Creates a new BillSourceDBModel on every call and sets only its id and name fields.
 */
package unnamed;

import com.raldelor.android.pos.db.business.BillSourceDBModel;

/**
 * 账单来源辅助
 */
public class BillSources {
    /**
     * 列表首项"全部"，编号为空表示不按来源筛选
     */
    public static BillSourceDBModel createAllSource() {
        BillSourceDBModel all = new BillSourceDBModel();
        all.fsBillSourceId = "";
        all.fsBillSourceName = "全部";
        return all;
    }
}
