package standin.bizcenter;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.table.ChangeTableResponse;
import com.raldelor.android.pos.connect.business.table.LockTableResponse;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.connect.business.table.ShareTableResponse;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.push.LocalPushStandIn;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Table routes (business-center stand-in): the live state of each table (Orders.tables: order no.,
 * state "1" free / "2" ordered, guests, amount, lock), which the tables tab refreshes; opening, changing
 * and sharing a table; locking and unlocking it.
 */
class TableRoutes {

    static void reset() {
    }

    /** The table's state and open order (none: the page asks for the guests). */
    static TableActionRespose tableAction(String tableId) {
        TableActionRespose r = new TableActionRespose();
        r.fsmtableid = tableId;
        r.tableStatusBean = Orders.table(tableId);
        r.orderCache = Orders.orderOfTable(tableId);
        r.hasopenParam = false;
        r.sectionId = "";
        return r;
    }

    static void unlock(TableStatusBean table) {
        table.lockedStatus = 0;
        table.lockedUserID = "";
        table.lockedUserName = "";
        table.lockedHostId = "";
        pushLocks();
    }

    /** The locked tables to every station (dinnerTables/refreshLockState "[T1,T2]"). */
    static void pushLocks() {
        List<String> locked = new ArrayList<>();
        for (TableStatusBean table : Orders.tables.values()) {
            if (table.lockedStatus != 0) {
                locked.add(table.fsmtableid);
            }
        }
        LocalPushStandIn.push("dinnerTables/refreshLockState#@%[" + String.join(",", locked) + "]");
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
        // a locked table is refused with -1 (the page offers to unlock it)
        route("table/tableAction", (p, h) -> {
            if (Orders.table(p.getString("tableId")).lockedStatus != 0) {
                throw new BizCenterStandIn.Refusal(-1, "桌台已被" + Orders.table(p.getString("tableId")).lockedUserName + "锁定，");
            }
            return tableAction(p.getString("tableId"));
        });
        // 锁台 (a station paying the table holds it) and its unlocks; each change goes to the stations
        route("table/lockTable", (p, h) -> {
            TableStatusBean table = Orders.table(p.getString("targetTableID"));
            if (table.lockedStatus != 0 && !table.lockedHostId.equals(p.getString("requestHostID"))) {
                throw new BizCenterStandIn.Refusal(3, "桌台已被" + table.lockedUserName + "锁定");
            }
            table.lockedStatus = 1;
            table.lockedUserID = p.getString("requestUserID");
            table.lockedUserName = p.getString("requestUserName");
            table.lockedHostId = p.getString("requestHostID");
            pushLocks();
            LockTableResponse r = new LockTableResponse();
            r.orderOptToken = UUID.randomUUID().toString();
            return r;
        });
        route("table/unlockTable", (p, h) -> {
            unlock(Orders.table(p.getString("targetTableID")));
            return null;
        });
        route("table/unlockTableAndShotOff", (p, h) -> {
            unlock(Orders.table(p.getString("unLockTableId")));
            return tableAction(p.getString("unLockTableId"));
        });
        LocalPushStandIn.on("table/unlockTableByHost", params -> {
            for (TableStatusBean table : Orders.tables.values()) {
                if (table.lockedHostId.equals(params[0])) {
                    unlock(table);
                }
            }
        });
        LocalPushStandIn.on("bizsync/refreshTableLock", params -> pushLocks());
        // 改人数 of an open order
        route("table/changePersonCount", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderId"));
            order.personNum = p.getIntValue("count");
            Orders.save(order);
            return null;
        });
        route("table/openAndCheckToOrder", (p, h) -> {
            OpenTableAndCheckToOrderRespose r = new OpenTableAndCheckToOrderRespose();
            TempOrderDishesCache temp = p.getObject("orderDishesCache", TempOrderDishesCache.class);
            r.orderCache = Orders.open(temp, p.getString("fsUserId"), p.getString("hostID"));
            r.printTaskIds.addAll(Orders.kitchenTicket(r.orderCache, temp.tempSelectedMenuList, h));
            return r;
        });
        // 换台: the order of the origin table moves to the free target table
        route("table/changeTable", (p, h) -> {
            OrderCache order = Orders.orderOfTable(p.getString("originTableID"));
            JSONObject target = BizCenterStandIn.row("select fsmtableid, fsmareaid, fsmtablename from tbmtable where fsmtableid = ? and fiStatus = '1'", p.getString("targetTableID"));
            if (order == null || target == null) {
                throw new BizCenterStandIn.Refusal(3, "桌台不存在或未开台");
            }
            if (Orders.orderOfTable(target.getString("fsmtableid")) != null) {
                throw new BizCenterStandIn.Refusal(3, "目标桌台已开台");
            }
            TableStatusBean from = Orders.table(order.fsmtableid);
            Orders.tables.remove(order.fsmtableid);
            TableStatusBean to = Orders.table(target.getString("fsmtableid"));
            to.fssellno = order.orderID;
            to.fsmtablesteid = from.fsmtablesteid;
            to.fsopenhstime = from.fsopenhstime;
            to.fsopenusername = from.fsopenusername;
            order.fsmtableid = to.fsmtableid;
            order.fsmareaid = to.fsmareaid;
            order.fsmtablename = target.getString("fsmtablename");
            Orders.save(order);
            ChangeTableResponse r = new ChangeTableResponse();
            r.newOrderCache = order;
            return r;
        });
        // 拼台: a new table beside the shared one (a row of the shop's tables), free to open
        route("table/shareTable", (p, h) -> {
            JSONObject table = BizCenterStandIn.row("select * from tbmtable where fsmtableid = ?", p.getString("tableId"));
            if (table == null) {
                throw new BizCenterStandIn.Refusal(3, "桌台不存在");
            }
            int n = rows("select fsmtableid from tbmtable where fsmtableid like ?", table.getString("fsmtableid") + "-%").size() + 1;
            table.put("fsmtableid", table.getString("fsmtableid") + "-" + n);
            table.put("fsmtablename", table.getString("fsmtablename") + "-" + n);
            BizCenterStandIn.save("tbmtable", table);
            ShareTableResponse r = new ShareTableResponse();
            r.fsmtableid = table.getString("fsmtableid");
            r.newTableName = table.getString("fsmtablename");
            return r;
        });
    }
}
