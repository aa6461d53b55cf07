/*
 * Reads per-item menu settings from the local mwclient.sqlite database into lookup tables keyed by
 * fiItemCd: validity windows converted to epoch milliseconds, and maximum purchase quantities.
 * Both methods are static, query synchronously and return an empty map when no row matches.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.raldelor.android.pos.db.business.MenuEffectiveInfo;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.ArrayList;

public class MenuDataLoader {


    //加载有效期设置
    public static ArrayMap<Integer, MenuEffectiveInfo> loadEffectiveMenuItems() {
        ArrayMap<Integer, MenuEffectiveInfo> effectiveInfoArrayMap = new ArrayMap<>();
        // Only items flagged fiIsEffectiveDate=1 are read; rows missing either date are skipped,
        // and if parsing either date as yyyy-MM-dd HH:mm throws, the row is logged and left out.
        String sql = "select fiItemCd,fiIsEffectiveDate,fsStarDate,fsEndDate from  tbmenuitem where fiIsEffectiveDate=1";
        ArrayList<MenuEffectiveInfo> infos = (ArrayList<MenuEffectiveInfo>) SqliteQuery.queryList("mwclient.sqlite", sql, MenuEffectiveInfo.class);
        if (!ListUtils.isNullOrEmpty(infos)) {
            for (MenuEffectiveInfo info : infos) {
                if (info != null && !TextUtils.isEmpty(info.fsStarDate) && !TextUtils.isEmpty(info.fsEndDate)) {
                    try {
                        info.startTime = DateUtils2.parseDate(info.fsStarDate, "yyyy-MM-dd HH:mm").getTime();
                        info.endTime = DateUtils2.parseDate(info.fsEndDate, "yyyy-MM-dd HH:mm").getTime();
                        // Stored only after both times are set, so every entry holds a complete
                        // window; a repeated fiItemCd keeps the last row.
                        effectiveInfoArrayMap.put(info.fiItemCd, info);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        }
        return effectiveInfoArrayMap;
    }

    //加载最大购买数量设置
    public static SparseIntArray loadMaxQuantities() {
        SparseIntArray maxQuantities = new SparseIntArray();
        // Only positive fiMax values are loaded, so get on the result gives SparseIntArray's
        // default 0 for items without a limit; a repeated item code keeps the last row.
        ArrayList<MenuitemDBModel> menus = (ArrayList<MenuitemDBModel>) SqliteQuery.queryList("mwclient.sqlite", "select * from tbmenuitem where fiMax>0", MenuitemDBModel.class);
        if (!ListUtils.isNullOrEmpty(menus)) {
            for (MenuitemDBModel menu : menus) {
                maxQuantities.put(menu.fiItemCd, menu.fiMax);
            }
        }

        return maxQuantities;
    }
}
