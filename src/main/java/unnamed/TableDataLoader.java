/*
 * Reads areas and tables from the local mwclient.sqlite database and reshapes them into lists and
 * maps keyed by area id for the table views. Queries keep only rows whose fiStatus is '1'. Each
 * loader returns an empty mutable list rather than null, which loadAreasWithAll relies on when it
 * inserts the "all" pseudo-area at the front.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class TableDataLoader {


    /**
     * Creates each area's list the first time its fsmareaid appears, so every list keeps the input
     * order. Null or empty input gives an empty map.
     */
    public static ArrayMap<String, List<MtableDBModel>> groupTablesByArea(List<MtableDBModel> currentTables) {
        if (ListUtils.isNullOrEmpty(currentTables)) {
            return new ArrayMap<String, List<MtableDBModel>>();
        }

        ArrayMap<String, List<MtableDBModel>> map = new ArrayMap<String, List<MtableDBModel>>();

        for (MtableDBModel t : currentTables) {
            List<MtableDBModel> list = map.get(t.fsmareaid);
            if (list == null) {
                list = new ArrayList<MtableDBModel>();
                map.put(t.fsmareaid, list);
            }
            list.add(t);
        }
        return map;
    }

    public static List<MareaDBModel> loadAreasWithAll() {
        List<MareaDBModel> list = loadActiveAreas();
        // The "all" entry is added only when at least one active area exists, so an empty table
        // yields an empty list rather than a lone "all".
        if (list.size() > 0) {
            list.add(0, buildAllArea());
        }
        return list;
    }

    /**
     * If two areas share an id, the later one wins because put replaces the earlier value.
     */
    public static ArrayMap<String, MareaDBModel> indexAreasById(List<MareaDBModel> areas) {
        ArrayMap<String, MareaDBModel> map = new ArrayMap<>();
        if (!ListUtils.isNullOrEmpty(areas)) {
            for (MareaDBModel a : areas) {
                map.put(a.fsMAreaId, a);
            }
        }
        return map;
    }

    public static List<MareaDBModel> loadActiveAreas() {
        List<MareaDBModel> result = SqliteQuery.queryList("mwclient.sqlite",
                "select * from " + DBModel.getTableName(MareaDBModel.class) + " where fiStatus = '1' order by fiSortOrder ",
                MareaDBModel.class);
        // A null query result becomes an empty ArrayList, so callers can add to it.
        return result == null ? new ArrayList<MareaDBModel>() : result;
    }

    public static MareaDBModel buildAllArea() {
        MareaDBModel t = new MareaDBModel();
        t.fsMAreaId = "all";
        // The name comes from app resources, so the application context must be available when
        // this runs.
        t.fsMAreaName = AppContext.getContext().getResources().getString(R.string.myd_all);
        t.wxMsgCount = 0;
        return t;
    }

    /**
     * An empty area id drops the area filter. Tables in areas whose fiStatus is not '1' are always
     * excluded, and results are ordered by area, sort order and then name.
     */
    public static List<MtableDBModel> loadTables(String areaId) {
        // single quotes are doubled so the area id cannot break out of the SQL literal
        String sql = "select fsmtablename, fsmtableid,  fiseats, fsmareaid from tbmtable where fiStatus = '1' "
                + (TextUtils.isEmpty(areaId) ? "" : "and fsmareaid = '" + areaId.replace("'", "''") + "'")
                + " and fsmareaid not in ( select fsmareaid from tbmarea where fiStatus <> '1'  ) order by fsMAreaId, fiSortOrder, fsMTableName";

        List<MtableDBModel> result = SqliteQuery.queryList("mwclient.sqlite", sql, MtableDBModel.class);
        return result == null ? new ArrayList<MtableDBModel>() : result;
    }

    public static List<MtableDBModel> loadAllTables() {
        // The empty id means no area filter, so every active table in an active area is returned.
        return loadTables("");
    }

}
