package standin.bizcenter;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Table routes (business-center stand-in): the live state of each table (tableBiz rows: order no.,
 * state 0 free / 1 open / 2 ordered ..., guests), which the tables tab refreshes.
 */
class TableRoutes {

    /** table id -> its live state (TableStatusBean fields); a table with no entry is free */
    static final Map<String, JSONObject> tableStates = new LinkedHashMap<>();

    static void reset() {
        tableStates.clear();
    }

    /** The live state of a table, free when it has none. */
    static JSONObject state(JSONObject table) {
        JSONObject s = tableStates.get(table.getString("fsmtableid"));
        if (s == null) {
            s = new JSONObject();
            s.put("fsmtableid", table.getString("fsmtableid"));
            s.put("fsmareaid", table.getString("fsmareaid"));
            s.put("fsmtablesteid", "0");
            s.put("fistatus", 1);
        }
        return s;
    }

    static void register() {
        route("table/refreshTableBizData", (p, h) -> {
            JSONObject statuses = new JSONObject();
            for (Object o : rows("select * from tbmtable where fiStatus = '1'")) {
                JSONObject table = (JSONObject) o;
                statuses.put(table.getString("fsmtableid"), state(table));
            }
            return new JSONObject().fluentPut("tableStatus", statuses).fluentPut("areaMessage", new JSONObject())
                    .fluentPut("hintTableList", rows("select * from tbmtable where fiStatus = '1' and fshint <> ''"));
        });
    }
}
