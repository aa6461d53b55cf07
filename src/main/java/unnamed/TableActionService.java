/*
 * Table operations for the point-of-sale screens: opening tables, fetching open-table menus,
 * refreshing area and table layouts, updating table flags and prepay status, and changing, sharing
 * and re-counting tables. Most methods build a TableApi proxy or go through TableSocketApi, then
 * turn the socket reply into a QrCallback, DataCallback or ResultCallback6 result with their own
 * success and error codes. Layout refresh works on a shared TableViewProcessor.
 * reloadAreasAndTables fills its areas and tables from the local database, and refreshAreaTables
 * later overwrites statuses, counts and, when hint tables arrive, the layout lists. Session data
 * such as the current user and the shop and host ids is read from PosSession at call time.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.DataCallback;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.backup.BackupManager;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.table.ChangeTableResponse;
import com.raldelor.android.pos.connect.business.table.OpenParamMenuRespose;
import com.raldelor.android.pos.connect.business.table.OpenTableAndCheckToOrderRespose;
import com.raldelor.android.pos.connect.business.table.RefreshTableBizDataResponse;
import com.raldelor.android.pos.connect.business.table.ShareTableResponse;
import com.raldelor.android.pos.connect.business.table.TableActionRespose;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.util.List;

public class TableActionService {

    /**
     * Opens with eatNow false, so the result codes are the ones openTableWithFlag produces.
     */
    public static void openTable(String tableId, UserDBModel waiter, final QrCallback<TableActionRespose> qrCallback) {
        openTableWithFlag(tableId, false, waiter, qrCallback);
    }

    public static void getOpenParamMenu(String tableId, int page, final DataCallback<List<MenuItem>> resultCallback) {
        {
            // The current session user must be set, because its fsUserId is read before the
            // request is sent.
            UserDBModel qrModel = PosSession.getInstance().currentUser;
            TableApi tableApi = ApiProxyFactory.createWithCallback(TableApi.class, new SocketCallback<OpenParamMenuRespose>() {
                @Override
                public void callback(SocketResponse<OpenParamMenuRespose> response) {
                    // On code 0 the menu list from data goes to onSuccess. Any other code passes
                    // the server code and message straight through.
                    if (response.code == 0) {
                        resultCallback.onSuccess(response.data.openParamMenuList);
                    } else {
                        resultCallback.onFailure(response.code, response.message);
                    }
                }
            });
            tableApi.openParamMenu(tableId, page, qrModel.fsUserId);
        }

    }

    public static void openTableByCode(String code, final QrCallback<TableActionRespose> qrCallback) {
        // Looks the table up by code, and maps the reply exactly like openTableWithFlag.
        TableLockApi.queryTableAction(code, new SocketCallback<TableActionRespose>() {
            @Override
            public void callback(SocketResponse<TableActionRespose> socketResponse) {
                if (socketResponse.code == 0) {
                    // Status "1" with no order cache counts as idle and yields code 2. Any other
                    // state, including status "1" with an order, yields code 1 with the opened
                    // message. Both cases are reported as success.
                    if (TextUtils.equals("1", socketResponse.data.tableStatusBean.fsmtablesteid) && socketResponse.data.orderCache == null) {
                        if (qrCallback != null) {
                            qrCallback.onResult(true, 2, "台桌空闲中", socketResponse.data);
                        }
                    } else {
                        if (qrCallback != null) {
                            qrCallback.onResult(true, 1, "已开台", socketResponse.data);
                        }
                    }
                } else if (qrCallback != null) {
                    // Failures pass the server's own code and message with null data.
                    qrCallback.onResult(false, socketResponse.code, socketResponse.message, null);
                }
            }
        });

    }

    /**
     * waiter must be non-null, because its fsUserId is sent as the last request argument.
     */
    public static void openTableWithFlag(String tableId, boolean eatNow, UserDBModel waiter, final QrCallback<TableActionRespose> qrCallback) {
        UserDBModel qrModel = waiter;
        TableApi tableApi = ApiProxyFactory.createWithCallback(TableApi.class, new SocketCallback<TableActionRespose>() {
            @Override
            public void callback(SocketResponse<TableActionRespose> socketResponse) {
                if (socketResponse.code == 0) {
                    if (TextUtils.equals("1", socketResponse.data.tableStatusBean.fsmtablesteid) && socketResponse.data.orderCache == null) {
                        if (qrCallback != null) {
                            qrCallback.onResult(true, 2, "台桌空闲中", socketResponse.data);
                        }
                    } else {
                        if (qrCallback != null) {
                            qrCallback.onResult(true, 1, "已开台", socketResponse.data);
                        }
                    }
                } else if (qrCallback != null) {
                    qrCallback.onResult(false, socketResponse.code, socketResponse.message, null);
                }
            }
        });
        // Sends action code 6 with eatNow and the table id, and leaves the four middle arguments
        // null.
        tableApi.tableAction(6, eatNow, tableId, null, null, null, null, qrModel.fsUserId);
    }

    public static void checkHostState() {
        if (!StateFlags.isFlagOn()) {
        }
    }

    public static void reloadAreasAndTables(final TableViewProcessor processor, final ResultCallback6 callback) {
        // execute reloads everything from the local database, and its return value is the only
        // thing passed on to the callback.
        TaskRunner.run(new BackgroundTask<Boolean>() {

            @Override
            public Boolean execute() {
                checkHostState();
                // mareas is cleared and refilled in place, so anything holding that list sees the
                // new areas. The "all" pseudo-area comes first whenever any area is active.
                processor.mareas.clear();
                processor.mareas.addAll(TableDataLoader.loadAreasWithAll());
                // The id index is rebuilt from the refreshed list, so it also holds the "all"
                // entry under the key "all".
                processor.mareaMap = TableDataLoader.indexAreasById(processor.mareas);
                //加载台桌列表
                processor.tables = TableDataLoader.loadAllTables();
                // Grouping and the matched list both depend on tables, so these lines must stay
                // after the load. allTables is paired against the current tablesSnapshot, which
                // refreshAreaTables later refills.
                processor.tablesByArea = TableDataLoader.groupTablesByArea(processor.tables);
                processor.allTables = TableViewProcessor.attachMatchingTables(processor.tables, processor.tablesSnapshot);
                // Always false, so callback.onResult receives false with an empty message even
                // after a full reload.
                return false;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onFinish(Boolean aBoolean) {
                if (callback != null) {
                    callback.onResult(aBoolean, "");
                }
            }
        });
    }

    /**
     * 更新台桌信息
     */
    public static void refreshAreaTables(final TableViewProcessor processor, final int order, final ResultCallback6 callback) {
        // Without a host guid no request is sent, and the caller gets false with a re-login
        // message.
        if (TextUtils.isEmpty(PosSession.getInstance().hostGuid)) {
            if (callback != null) {
                callback.onResult(false, "数据异常，请重新登录");
            }
            return;
        }
        // A fresh builder for each call is shared by both callbacks below. The listener fills it,
        // and the main callback copies from it only when ready is set.
        final TableLayoutBuilder layoutBuilder = new TableLayoutBuilder();
        TableApi api = ApiProxyFactory.createWithCallbackAndListener(TableApi.class,
                new SocketCallback<RefreshTableBizDataResponse>() {
                    @Override
                    public void callback(SocketResponse<RefreshTableBizDataResponse> tableBizDataResponseSocketResponse) {
                        // A null response gives an empty message, and otherwise the server message
                        // is passed on. A code-0 reply without data is also treated as a failure.
                        if (tableBizDataResponseSocketResponse == null || tableBizDataResponseSocketResponse.code != 0 || tableBizDataResponseSocketResponse.data == null) {
                            if (callback != null) {
                                callback.onResult(false, tableBizDataResponseSocketResponse == null ? "" : tableBizDataResponseSocketResponse.message);
                            }
                            return;
                        }

                        // clear() empties the existing collection before the null check. A reply
                        // without tableStatus therefore leaves it empty rather than stale, and a
                        // non-null one replaces the field outright.
                        processor.tableStatuses.clear();
                        if (tableBizDataResponseSocketResponse.data.tableStatus != null) {
                            processor.tableStatuses = tableBizDataResponseSocketResponse.data.tableStatus;
                        }
                        // Area counts follow the same rule: they are cleared first and replaced
                        // only when areaMessage is present.
                        processor.tableCounts.clear();
                        if (tableBizDataResponseSocketResponse.data.areaMessage != null) {
                            processor.tableCounts = tableBizDataResponseSocketResponse.data.areaMessage;
                        }

                        // ready is true only if the listener's rebuild already ran on this
                        // builder. Otherwise the previous snapshot, allTables and grouping stay
                        // unchanged. The snapshot and allTables are refilled in place, while
                        // tablesByArea takes the builder's map itself.
                        if (layoutBuilder.ready) {
                            processor.tablesSnapshot.clear();
                            processor.tablesSnapshot.addAll(layoutBuilder.tableCopy);
                            processor.allTables.clear();
                            processor.allTables.addAll(layoutBuilder.hintedTables);
                            processor.tablesByArea = layoutBuilder.tablesByArea;
                        }
                        if (callback != null) {
                            callback.onResult(true, "");
                        }
                    }
                }
                , new FailureCallback<RefreshTableBizDataResponse>() {
            @Override
            public void callback(SocketResponse<RefreshTableBizDataResponse> refreshTableBizDataResponseSocketResponse) {
                // Failed or empty replies are ignored here, which leaves the builder not ready.
                if (refreshTableBizDataResponseSocketResponse == null || refreshTableBizDataResponseSocketResponse.code != 0 || refreshTableBizDataResponseSocketResponse.data == null) {
                    return;
                }
                // Must come before rebuild, which copies sourceTables and fails on null. The merge
                // then uses processor.tables as the base order.
                layoutBuilder.setSourceTables(refreshTableBizDataResponseSocketResponse.data.hintTableList);

                layoutBuilder.rebuild(processor.tablesSnapshot, processor.tables);

                // Backup errors are printed and swallowed, so a failed save does not stop the
                // refresh that already happened.
                try {
                    //存储数据
                    BackupManager.saveTableBizData(refreshTableBizDataResponseSocketResponse.data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        api.refreshTableBizData();

    }


    public static void updateTableStatus(TableStatusBean statusBean, final QrCallback qrCallback) {
        // A null bean sends nothing and never invokes qrCallback.
        if (statusBean != null) {
            TableApi tableApi = ApiProxyFactory.createWithCallback(TableApi.class, new SocketCallback<BaseSocketResponse>() {
                @Override
                public void callback(SocketResponse<BaseSocketResponse> baseSocketResponseSocketResponse) {
                    // Success is reported as code 0 with "success". Any failure uses -2 with the
                    // server message, and the server code is discarded.
                    if (baseSocketResponseSocketResponse.code == 0) {
                        if (qrCallback != null) {
                            qrCallback.onResult(true, 0, "success", null);
                        }
                    } else {
                        if (qrCallback != null) {
                            qrCallback.onResult(false, -2, baseSocketResponseSocketResponse.message, null);
                        }
                    }
                }
            });
            // Sends the bean's fiwxmsgflag, flag, extra_order and fsmtableid, in that order.
            tableApi.updateWxMsgFlag(statusBean.fiwxmsgflag, statusBean.flag, statusBean.extra_order, statusBean.fsmtableid);
        }
    }


    public static void openTableAndCheckOrder(TempOrderDishesCache dishesCache, final QrCallback<OrderCache> qrCallback) {
        // Uses the session's shop and host guids and an empty machine name.
        TableSocketApi.openTableAndCheckOrder(dishesCache, PosSession.getInstance().shopGuid, PosSession.getInstance().hostGuid, "", new SocketCallback<OpenTableAndCheckToOrderRespose>() {
            @Override
            public void callback(SocketResponse<OpenTableAndCheckToOrderRespose> openTableAndCheckToOrderRposeSocketResponse) {
                if (openTableAndCheckToOrderRposeSocketResponse.code == 0) {
                    // Print tasks start before the caller is notified, and only when the reply
                    // lists some.
                    if (!ListUtils.isNullOrEmpty(openTableAndCheckToOrderRposeSocketResponse.data.printTaskIds)) {
                        PrintTaskSync.printTasks(openTableAndCheckToOrderRposeSocketResponse.data.printTaskIds, PosSession.getInstance().hostGuid);
                    }
                    if (qrCallback != null) {
                        qrCallback.onResult(true, 0, "", openTableAndCheckToOrderRposeSocketResponse.data.orderCache);
                    }

                } else if (openTableAndCheckToOrderRposeSocketResponse.code == 7) {
                    if (qrCallback != null) {
                        qrCallback.onResult(false, -2, openTableAndCheckToOrderRposeSocketResponse.message, null);
                    }
                } else if (qrCallback != null) {
                    qrCallback.onResult(false, -1, openTableAndCheckToOrderRposeSocketResponse.message, null);
                }
            }
        });
    }

    /**
     * 更新台桌预付状态
     */
    public static void lockTableRecord(String tableId, String prepayBillNo, int prepayStatus, final QrCallback qrCallback) {
        // Both the table id and the bill number must be non-empty. Otherwise nothing is sent and
        // qrCallback is never called.
        if (!TextUtils.isEmpty(tableId) && !TextUtils.isEmpty(prepayBillNo)) {
            TableSocketApi.updateTableRecord(tableId, prepayBillNo, prepayStatus, new SocketCallback<BaseSocketResponse>() {
                @Override
                public void callback(SocketResponse<BaseSocketResponse> baseSocketResponseSocketResponse) {
                    if (baseSocketResponseSocketResponse.code == 0) {
                        if (qrCallback != null) {
                            qrCallback.onResult(true, 0, "success", null);
                        }
                    } else {
                        if (qrCallback != null) {
                            qrCallback.onResult(false, -2, baseSocketResponseSocketResponse.message, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Parameters arrive in a different order from TableSocketApi.changeTable, which takes
     * fromTableId, toTableId, fromAreaId, the user, the host, toAreaId and then toTableName. The
     * call below reorders them.
     */
    public static void changeTableAndPrint(String fromAreaId, String toTableId
            , String fromTableId, String toTableName, String toAreaId, SocketCallback<ChangeTableResponse> socketCallback) {

        TableSocketApi.changeTable(
                fromTableId
                , toTableId
                , fromAreaId
                , PosSession.getInstance().currentUser.fsUserId
                , PosSession.getInstance().currentUser.fsUserName
                , PosSession.getInstance().hostGuid
                , toAreaId
                , toTableName
                , socketCallback
                , new FailureCallback<ChangeTableResponse>() {
                    @Override
                    public void callback(SocketResponse<ChangeTableResponse> changeTableResponseSocketResponse) {
                        // The listener acts only on code 0. It stores the returned orderToken in
                        // the session, then prints the listed tasks if there are any.
                        if (changeTableResponseSocketResponse.code == 0) {

                            PosSession.getInstance().setSomeCode(changeTableResponseSocketResponse.data.orderToken);
                            //打印换台单
                            if (!ListUtils.isNullOrEmpty(changeTableResponseSocketResponse.data.printNo)) {
                                PrintTaskSync.printTasks(changeTableResponseSocketResponse.data.printNo, PosSession.getInstance().hostGuid);
                            }
                        }
                    }
                });
    }

    public static void shareTable(String sourceTableId, final QrCallback<String> qrCallback) {
        TableApi tableApi = ApiProxyFactory.createWithCallback(TableApi.class, new SocketCallback<ShareTableResponse>() {
            @Override
            public void callback(SocketResponse<ShareTableResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (qrCallback != null) {
                        // On success the server message and the new table name are returned.
                        // Failures use -2 with the message.
                        qrCallback.onResult(true, 0, socketResponse.message, socketResponse.data.newTableName);
                    }
                } else {
                    if (qrCallback != null) {
                        qrCallback.onResult(false, -2, socketResponse.message, null);
                    }
                }
            }
        });
        tableApi.shareTable(sourceTableId);
    }

    public static void unlockTable(String tableId, int count, final ResultCallback6 resultCallback6) {
        // Sends a person-count change for the table, using count and the current session user, and
        // maps code 0 to true with an empty message.
        TableSocketApi.openTableForUser(tableId, count, PosSession.getInstance().currentUser, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void callback(SocketResponse<BaseSocketResponse> baseSocketResponseSocketResponse) {
                if (baseSocketResponseSocketResponse.code == 0) {
                    if (resultCallback6 != null) {
                        resultCallback6.onResult(true, "");
                    }
                } else {
                    if (resultCallback6 != null) {
                        resultCallback6.onResult(false, baseSocketResponseSocketResponse.message);
                    }
                }
            }
        });

    }
}
