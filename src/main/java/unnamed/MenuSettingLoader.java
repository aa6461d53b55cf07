/*
 * Reads the active shop parameters of one shop from the local SQLite database into a map from
 * parameter id to value, and offers a menu-extras loader that always returns an empty map.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.db.business.ParamvalueDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuExtra;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.List;

/**
 * 门店参数与菜品附加设置
 */
public class MenuSettingLoader {

    /**
     * 门店参数：参数编号 -> 值
     */
    public static ArrayMap<String, String> loadShopSettings(String shopGuid) {
        ArrayMap<String, String> settings = new ArrayMap<>();
        // Only rows for the given shop with fiStatus '1' are read, and the shop guid is bound as a
        // query parameter.
        List<ParamvalueDBModel> rows = SqliteQuery.queryList("mwclient.sqlite", "select * from " + DBModel.getTableName(ParamvalueDBModel.class)
                + " where fsShopGUID=? and fiStatus='1'", ParamvalueDBModel.class, shopGuid);
        // A null or empty result leaves the map empty instead of failing.
        if (!ListUtils.isNullOrEmpty(rows)) {
            for (ParamvalueDBModel row : rows) {
                // Keys are fsparamid, so if two rows share an id, the row later in query order
                // wins.
                settings.put(row.fsparamid, row.fsParamValue);
            }
        }
        return settings;
    }

    /**
     * MenuExtra 还没有字段，没有可加载的附加设置，返回空表
     */
    public static ArrayMap<String, MenuExtra> loadMenuExtras(String shopGuid, ArrayMap<String, String> shopSettings) {
        return new ArrayMap<>();
    }
}
