package standin.bizcenter;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Table routes (business-center stand-in): the live state of each table (Orders.tables: order no.,
 * state "1" free / "2" ordered, guests, amount, lock), which the tables tab refreshes; opening a table.
 */
class TableRoutes {

    static void reset() {
    }

    static void register() {
        route("table/refreshTableBizData", (p, h) -> {
            JSONObject statuses = new JSONObject();
            for (Object o : rows("select * from tbmtable where fiStatus = '1'")) {
                JSONObject table = (JSONObject) o;
                statuses.put(table.getString("fsmtableid"), Orders.table(table.getString("fsmtableid")));
            }
            return new JSONObject().fluentPut("tableStatus", statuses).fluentPut("areaMessage", new JSONObject())
                    .fluentPut("hintTableList", rows("select * from tbmtable where fiStatus = '1' and fshint <> ''"));
        });
            // action 6: a click on a table; its state and open order (none: the page asks for the guests)
        route("table/tableAction", (p, h) -> {
            TableActionRespose r = new TableActionRespose();
            r.fsmtableid = p.getString("tableId");
            r.tableStatusBean = Orders.table(r.fsmtableid);
            r.orderCache = Orders.orderOfTable(r.fsmtableid);
            r.hasopenParam = false;
            r.sectionId = "";
            return r;
        });
        route("table/openAndCheckToOrder", (p, h) -> {
            OpenTableAndCheckToOrderRespose r = new OpenTableAndCheckToOrderRespose();
            r.orderCache = Orders.open(p.getObject("orderDishesCache", TempOrderDishesCache.class), p.getString("fsUserId"), p.getString("hostID"));
            return r;
        });
    }
}
