/*
 * Moves one ordered dish to another table. beginTransfer copies the item and asks for a quantity
 * when the line is not weighed and does not hold exactly one unit. It then opens the table picker,
 * with this task as its TableSelectCallback. When a table is chosen, a one-item batch turn request
 * is sent for the copy's quantity. The result goes first to the picker, which closes on success,
 * and then to the caller's resultCallback.
 */
package com.raldelor.android.pos.business.table.transferdish;

import android.support.v4.app.FragmentManager;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.order.view.batchoperation.BatchTurnRequest;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumCallback;
import com.raldelor.android.pos.business.orderdishes.view.widget.choosenum.ChooseNumLauncher;
import com.raldelor.android.pos.business.table.view.TableChangeDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.ItemCallback;
import unnamed.ResultCallback6;

/**
 * 菜品转台的任务
 */
public class DishTransferTask implements TableSelectCallback {

    private BaseActivity2 host;
    private OrderCache orderCache;
    private MenuItem menuItem;
    private MenuItem selectedItem;
    private ItemCallback<OrderCache> resultCallback;

    public DishTransferTask(BaseActivity2 host, OrderCache orderCache, MenuItem menuItem, ItemCallback<OrderCache> resultCallback) {
        this.host = host;
        this.orderCache = orderCache;
        this.menuItem = menuItem;
        this.resultCallback = resultCallback;
    }

    public void beginTransfer() {
        // All later changes and the request use this copy, never menuItem itself.
        selectedItem = menuItem.clone();
        // compareTo ignores scale, so a buyNum of 1.00 also skips the quantity prompt. Weighed
        // items always go straight to table selection with their full count.
        if (menuItem.supportWeight() || menuItem.menuBiz.buyNum.compareTo(BigDecimal.ONE) == 0) {
            showTableSelection();
        } else {
            // 可以调整数量--选择转菜数量
            // 可转菜的实际数量,减去已退
            BigDecimal realNum = menuItem.menuBiz.buyNum.subtract(menuItem.menuBiz.voidNum);
            BigDecimal minNum = new BigDecimal(realNum.doubleValue());
            // Only a confirmed choice continues. On cancel the task stops, with no request sent
            // and no callback called.
            ChooseNumLauncher.show(host, AppContext.getContext().getString(R.string.menu_transfer_dish_choice_number), minNum, realNum, true, "", new ChooseNumCallback() {
                @Override
                public void onNumChosen(boolean confirmed, BigDecimal num) {
                    if (confirmed) {
                        // selectedItem is a copy, so the order's own item keeps its counts if
                        // the table choice is cancelled or the transfer fails.
                        selectedItem.menuBiz.buyNum = num;
                        if (selectedItem.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                            //有赠送数量时，一起设置
                            selectedItem.menuBiz.giftNum = num;
                        }
                        showTableSelection();
                    }
                }
            });
        }
    }

    private void showTableSelection() {
        TableChangeDialogFragment f = new TableChangeDialogFragment();
        // The order's current table id is passed so the picker greys that table out.
        f.setTransferArgs(this, orderCache.fsmtableid, AppContext.getContext().getString(R.string.menu_transfer_dish_choice_table_title));
        FragmentManager fragmentManager = host.getFragmentManagerCompat();
        f.showDialog(fragmentManager, f.getClass().getName());
    }

    @Override
    public void onTableSelected(MtableDBModel selectedTable, final ResultCallback6 callback) {
        final Progress progress = ProgressDialogs.show(host, R.string.progress_waiting);
        List<TurnMenuItemModel> toTuenMenuList = new ArrayList<>();
        // The request carries only the copy's uniq and its possibly reduced buyNum.
        toTuenMenuList.add(new TurnMenuItemModel(selectedItem.menuBiz.uniq, selectedItem.menuBiz.buyNum));
        BatchTurnRequest.sendBatchTurn(orderCache, toTuenMenuList, selectedTable.fsmtableid, "", new ItemCallback<OrderCache>() {
            @Override
            public void onResult(boolean success, int status, String message, OrderCache item) {
                // The picker's callback runs first so it can dismiss itself on success. Then the
                // caller receives the returned order cache, and the progress dialog is dismissed
                // last in either outcome.
                callback.onResult(success, message);
                resultCallback.onResult(success, status, message, item);
                progress.dismissSafely();
            }
        });
    }
}
