/*
 * Reads and writes shop parameters in the local parameter table by parameter id.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.ParamvalueDBModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

/**
 * 按参数编号存取 tbparamvalue 中的门店参数
 */
public class ParamConfigStore {

    public static String getValue(String key, String defaultValue) {
        ParamvalueDBModel model = find(key);
        // A missing row and an empty value both yield the default.
        return model == null || TextUtils.isEmpty(model.fsParamValue) ? defaultValue : model.fsParamValue;
    }

    public static void putValue(String key, String value) {
        ParamvalueDBModel model = find(key);
        // When no row exists, a new one is built as active for the current session's shop;
        // otherwise the existing row's value is overwritten, and replace() writes the row back in
        // both cases.
        if (model == null) {
            model = new ParamvalueDBModel();
            model.fsparamid = key;
            model.fiStatus = 1;
            model.fsShopGUID = PosSession.getInstance().shopGuid;
        }
        model.fsParamValue = value;
        model.replace();
    }

    private static ParamvalueDBModel find(String key) {
        // The lookup matches on parameter id only, not on shop or status.
        return SqliteQuery.queryModel(DBModel.getDbName(ParamvalueDBModel.class), "select * from " + DBModel.getTableName(ParamvalueDBModel.class) + " where fsparamid=?", ParamvalueDBModel.class, key);
    }
}
