/*
 * Drives a whole-order table change. start opens the table picker with this helper as its
 * callback, and the picked table is sent to TableActionService. The reply is reported twice: first
 * to the picker's callback, then to the owner's result callback along with the new order. The
 * helper keeps the host, the order and the owner's callback for its whole life.
 */
package com.raldelor.android.pos.business.table.transferdish;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.table.view.TableChangeDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.table.ChangeTableResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.xiaosan.R;

import unnamed.QrCallback;
import unnamed.ResultCallback6;
import unnamed.SocketCallback;
import unnamed.TableActionService;

/**
 * 整单换桌的任务：选目标餐桌，业务中心换桌（并打印换台单），成功后交回新订单
 */
public class ChangeTableHelper implements TableSelectCallback {

    private BaseActivity2 host;
    private OrderCache orderCache;
    private QrCallback<OrderCache> resultCallback;

    public ChangeTableHelper(BaseActivity2 host, OrderCache orderCache, QrCallback<OrderCache> resultCallback) {
        this.host = host;
        this.orderCache = orderCache;
        this.resultCallback = resultCallback;
    }

    public void start() {
        TableChangeDialogFragment f = new TableChangeDialogFragment();
        // Passes the current table id and the title 换桌 to the dialog.
        f.setTransferArgs(this, orderCache.fsmtableid, "换桌");
        f.showDialog(host.getFragmentManagerCompat(), f.getClass().getName());
    }

    @Override
    public void onTableSelected(final MtableDBModel table, final ResultCallback6 callback) {
        // A progress dialog covers the call and is dismissed as the first step of the reply.
        final Progress progress = ProgressDialogs.show(host, R.string.progress_waiting);
        // Argument order is current area, target table id, current table id, target table name,
        // target area.
        TableActionService.changeTableAndPrint(orderCache.fsmareaid, table.fsmtableid, orderCache.fsmtableid, table.fsmtablename, table.fsmareaid,
                new SocketCallback<ChangeTableResponse>() {
                    @Override
                    public void onResponse(SocketResponse<ChangeTableResponse> response) {
                        progress.dismissSafely();
                        // Success needs both a successful reply and a data body; otherwise
                        // newOrder stays null.
                        boolean success = response.success() && response.data != null;
                        OrderCache newOrder = null;
                        if (success) {
                            newOrder = response.data.newOrderCache;
                            if (newOrder == null) {
                                // 应答未带新订单时，本地订单随桌走
                                newOrder = orderCache;
                                // This edits in place the order object passed to the constructor,
                                // so anything else holding it also sees the new table.
                                newOrder.fsmtableid = table.fsmtableid;
                                newOrder.fsmtablename = table.fsmtablename;
                                newOrder.fsmareaid = table.fsmareaid;
                            }
                        }
                        // The picker's callback is told first. The owner then gets the code, the
                        // message and the new order, which is null on failure.
                        callback.onResult(success, response.message);
                        resultCallback.onResult(success, response.code, response.message, newOrder);
                    }
                });
    }
}
