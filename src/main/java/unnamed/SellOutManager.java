/*
 * Keeps the sell-out list of one page in sellOutItems and changes it through server requests built
 * by SocketRequestHelper on OrderSyncApi. Load and sync replace the list with the server's, cancel
 * removes one entry and clear empties it. The session also holds an int cache of remaining
 * quantity keyed by fiOrderUintCd, which cancel, clear and the load listener update. Each
 * list-changing request shows a progress dialog on the page context. On a non-zero code only a
 * toast appears, so these result callbacks run only after success.
 */
package unnamed;

import android.util.SparseIntArray;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.order.GetSellOutResponse;
import com.raldelor.android.pos.connect.business.order.SetSellOutResponse;
import com.raldelor.android.pos.connect.business.order.model.SellOutModel;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.pos.connect.business.print.PrintSelloutResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 沽清数据管理
 */

public class SellOutManager {
    /**
     * Removal in cancelSellOut relies on the model's equals, so the model passed there must be
     * this list's element or an equal one.
     */
    public List<SellOutViewModel> sellOutItems = new ArrayList<>();

    private BaseActivity2 pageContext;

    public SellOutManager(BaseActivity2 baseContext){
        pageContext = baseContext;
    }

    /**
     * 取消沽清
     */
    public void cancelSellOut(final SellOutViewModel model, final ResultCallback6 callback) {
        final Progress progress = ProgressDialogs.show(pageContext,R.string.setting_cancel_appraise);
        // The false flag asks the server to cancel this single item; clearSellOut uses the same
        // call with 0 and true to cancel all.
        SocketRequestHelper.createWithCallback(OrderSyncApi.class, new SocketCallback<SetSellOutResponse>() {
            @Override
            public void onResponse(SocketResponse<SetSellOutResponse> result) {
                progress.dismissSafely();
                if (result.code == 0) {
                    sellOutItems.remove(model);
                    // Also drops this item's cached remaining quantity, so the session cache
                    // matches the shortened list.
                    PosSession.getInstance().removeCachedInt(model.fiOrderUintCd);
                    if (callback != null) {
                        callback.onResult(true, "");
                    }
                } else {
                    ToastUtils.showToast(result.message);
                }
            }
        }).cancelSellOut(model.fiOrderUintCd, false);
    }

    /**
     * 同步沽清数据
     */
    public void syncSellOut(final SellOutViewModel model, final ResultCallback6 callback) {
        final Progress progress = ProgressDialogs.show(pageContext,R.string.setting_sync);
        SocketRequestHelper.createWithCallback(OrderSyncApi.class, new SocketCallback<SetSellOutResponse>() {
            @Override
            public void onResponse(SocketResponse<SetSellOutResponse> result) {
                progress.dismissSafely();
                if (result.code == 0) {
                    // The server answers with the full list, so it replaces the local one instead
                    // of patching the edited entry.
                    sellOutItems.clear();
                    sellOutItems.addAll(result.data.dataViewLiest);
                    // 点菜与菜单网格读取的剩余数量随之更新
                    OrderDishUtils.applySellOutStock(new ArrayList<SellOutModel>(result.data.dataViewLiest));

                    // Stays null unless the response sets isOpenParam; in that case the callback
                    // receives the alert message text as its second argument.
                    String extensionId = null;
                    if (result.data.isOpenParam) {
                        extensionId = ResourceUtil.getStringById(R.string.setting_alertmessage);
                    }

                    if (callback != null) {
                        callback.onResult(true, extensionId);
                    }
                } else {
                    ToastUtils.showToast(result.message);
                }
            }
        }).updateSellOut(model);
    }


    /**
     * 加载沽清列表
     */
    public void loadSellOut(final ResultCallback6 callback) {
        final Progress progress = ProgressDialogs.show(pageContext,R.string.setting_loading_data);
        // Takes two handlers. The first fills sellOutItems and notifies the caller. The second,
        // given a successful response, rebuilds the session's remaining-quantity cache from the
        // same list.
        SocketRequestHelper.createWithCallbackAndListener(OrderSyncApi.class, new SocketCallback<GetSellOutResponse>() {
            @Override
            public void onResponse(SocketResponse<GetSellOutResponse> result) {
                if (result.code == 0) {
                    sellOutItems.clear();
                    if (!ListUtils.isNullOrEmpty(result.data.dataViewLiest)) {
                        sellOutItems.addAll(result.data.dataViewLiest);
                    }

                    if (callback != null) {
                        callback.onResult(true, "");
                    }
                } else {
                    ToastUtils.showToast(result.message);
                }
                // Dismissed after handling on both branches, whereas the other requests dismiss
                // before handling.
                progress.dismissSafely();
            }
        }, new FailureCallback<GetSellOutResponse>() {
            @Override
            public void onResponse(SocketResponse<GetSellOutResponse> result) {
                if (result.code == 0) {
                    SparseIntArray caches = new SparseIntArray();
                    if (!ListUtils.isNullOrEmpty(result.data.dataViewLiest)) {
                        for (SellOutModel model : result.data.dataViewLiest) {
                            // fdInvQty is truncated to an int, so 3.8 becomes 3, and a repeated
                            // fiOrderUintCd keeps the last value. A null or empty list still
                            // passes an empty cache to the session.
                            caches.put(model.fiOrderUintCd, model.fdInvQty.intValue());
                        }
                    }
                    //设置缓存数据
                    PosSession.getInstance().setCachedInts(caches);
                }
            }
        }).getSellOut(true);
    }

    /**
     * 清空沽清值
     */
    public void clearSellOut(final ResultCallback6 callback) {
        // Written before the request is sent, so the entry is logged even if clearing fails.
        AppLog.writeLog("菜品估清->清空沽清操作", "", "", "5107", "");

        final Progress progress = ProgressDialogs.show(pageContext,R.string.setting_sync);
        SocketRequestHelper.createWithCallback(OrderSyncApi.class, new SocketCallback<SetSellOutResponse>() {
            @Override
            public void onResponse(SocketResponse<SetSellOutResponse> result) {
                progress.dismissSafely();
                if (result.code == 0) {
                    sellOutItems.clear();
                    PosSession.getInstance().clearCachedInts();
                    // Called without a null check, so callers must pass a callback here.
                    callback.onResult(true, "");
                } else {
                    ToastUtils.showToast(result.message);
                }
            }
        }).cancelSellOut(0, true);
    }

    /**
     * 弹出键盘设置菜品沽清操作
     */
    public void showCountKeyboard(final SellListModel sellList, final ResultCallback5<SellOutViewModel> callback) {
        CountKeyboardFragment fragment = new CountKeyboardFragment();
        fragment.setTitle(ResourceUtil.getStringById(R.string.setting_left_appraise));
        fragment.setEmptyHint(ResourceUtil.getStringById(R.string.setting_error_tips));
        // The keypad starts at 0 and accepts 0 through 9999, with zero accepted as a valid entry.
        fragment.setValue(0);
        fragment.setMaxValue(9999);
        fragment.setAllowZero(true);
        fragment.setOnConfirmListener(new OnCountConfirmListener() {
            @Override
            public void onConfirm(BigDecimal count, BigDecimal tag) {
                // The new entry is only returned to the caller; nothing is sent to the server
                // here. fiStatus is fixed to 2, and the quantity comes from the tag argument
                // truncated to an int, so 12.7 gives 12.
                SellOutViewModel model = new SellOutViewModel();
                model.fsOrderUint = sellList.fsOrderUint;
                model.fiItemCd = sellList.fiItemCd;
                model.fsItemName = sellList.fsItemName;
                model.fiStatus = 2;
                model.fdInvQty = new BigDecimal(tag.intValue());
                model.fiOrderUintCd = sellList.fiOrderUintCd;
                callback.onResult(model);
            }
        });
        fragment.show(pageContext.getHostFragmentManager(), null);
    }

    /**
     * 打印沽清
     */
    public void printSellOut() {
        SocketRequestHelper.createWithCallback(OrderSyncApi.class, new SocketCallback<PrintSelloutResponse>() {
            @Override
            public void onResponse(SocketResponse<PrintSelloutResponse> result) {
                // A null response is ignored. Print numbers go to PrintTaskSync with the host
                // guid, and an empty or missing list prints nothing.
                if (result != null) {
                    if (result.code == 0) {
                        if (result.data != null && !ListUtils.isNullOrEmpty(result.data.printNoList)) {
                            PrintTaskSync.printTasks(result.data.printNoList, PosSession.getInstance().hostGuid);
                        }
                    } else {
                        ToastUtils.showToast(result.message);
                    }
                }
            }
        }).printSellout();
    }
}
