/*
 * Opens the batch discount dialog for dine-in orders and for fast-food orders. Each entry point
 * shows a progress dialog, builds its cart, writes a log entry and asks the cart to load
 * discounts. On success it dismisses the progress dialog, fills the cart and shows the Air or
 * standard fragment, chosen by the running package name. On failure it shows the error as a toast
 * and dismisses the progress dialog.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.text.TextUtils;

import com.raldelor.android.pos.air.business.discount.view.DinnerAirMultiDiscountFragment;
import com.raldelor.android.pos.air.business.discount.view.FastFoodAirMultiDiscountFragment;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.FastOrderParams;
import unnamed.ListUtils;
import unnamed.ToastUtils;

public class DiscountDialogLauncher {
    /**
     * oc may be null for an order not yet saved, but tempOrderDishesCache is dereferenced right
     * away and must be non-null.
     */
    public static void showMultiDiscountDialog(final BaseActivity2 activity, final OrderCache oc, final TempOrderDishesCache tempOrderDishesCache, final DiscountCallback callback) {
        final String orderId = oc == null ? "" : oc.orderID;
        final Progress progress = ProgressDialogs.showProgress(activity);

        final DinnerDiscountCart cart = new DinnerDiscountCart(oc, tempOrderDishesCache, activity);

        AppLog.writeLog("获取所有折扣信息", orderId, tempOrderDishesCache.fsmtableid, "5014", "");

        // The item list is the order's original items followed by the temporary selected items;
        // the same list is used both for loading and for setupCart.
        final List<MenuItem> menuItems = new ArrayList<>();

        if (oc != null && !ListUtils.isNullOrEmpty(oc.originMenuList)) {
            menuItems.addAll(oc.originMenuList);
        }
        if (!ListUtils.isNullOrEmpty(tempOrderDishesCache.tempSelectedMenuList)) {
            menuItems.addAll(tempOrderDishesCache.tempSelectedMenuList);
        }


        // The whole-order cut discount and its reason come from the saved order; without one they
        // are null and empty.
        final DiscountDBModel discount = oc == null ? null : oc.selectOrderDiscountCut;
        final String discountReason = oc == null ? "" : oc.discountCutReason;
        cart.loadDiscounts(orderId, menuItems, new ResultCallback<String>() {


            @Override
            public void onSuccess(String result) {
                // The progress dialog is closed before setup, so it never stays on screen when
                // setup or the fragment fails.
                progress.dismissSafely();
                // 数据装填
                cart.setupCart(menuItems, discount, discountReason);
                AppLog.writeLog("获取所有折扣信息，打开批量折扣界面", orderId, tempOrderDishesCache.fsmtableid, "5014", "");
                // The fragment is shown only after the discounts load, so the cart always has
                // discount data. The Air edition shows its own page.
                if (isAir(activity)) {
                    DinnerAirMultiDiscountFragment fragment = new DinnerAirMultiDiscountFragment();
                    fragment.setup(cart, callback);
                    // Both fragments use the same tag.
                    fragment.show(activity.getHostFragmentManager(), "DinnerMultiDiscountFragment");
                    return;
                }
                DinnerMultiDiscountFragment fragment = new DinnerMultiDiscountFragment();
                fragment.setup(cart, callback);
                fragment.show(activity.getHostFragmentManager(), "DinnerMultiDiscountFragment");

            }

            @Override
            public void onFailure(int i, String errorMessage) {
                ToastUtils.showToast(errorMessage);
                progress.dismissSafely();
            }
        });


    }

    /**
     * params and params.order must be non-null, since they are read before any request is made.
     */
    public static void showFastMultiDiscountDialog(final BaseActivity2 activity, final FastOrderParams params, final FastFoodDiscountCallback callback) {

        final Progress progress = ProgressDialogs.showProgress(activity);

        final FastFoodDiscountCart cart = new FastFoodDiscountCart(params, activity);

        AppLog.writeLog("获取所有折扣信息", params.getOrderId(), params.order.mealNumber, "5014", "");

        cart.loadDiscounts(params.getOrderId(), params.menuItems, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progress.dismissSafely();
                // 数据装填
                cart.setupCart(params.menuItems, params.order.fsDiscountCutId);
                AppLog.writeLog("获取所有折扣信息，打开批量折扣界面", params.getOrderId(), params.order.mealNumber, "5014", "");
                if (isAir(activity)) {
                    FastFoodAirMultiDiscountFragment fragment = new FastFoodAirMultiDiscountFragment();
                    // The Air fragment receives the cart through setDiscountData, and the standard
                    // fragment through bindState.
                    fragment.setDiscountData(cart, callback);
                    fragment.show(activity.getHostFragmentManager(), "DinnerMultiDiscountFragment");
                    return;
                }
                FastMultiDiscountFragment fragment = new FastMultiDiscountFragment();
                fragment.bindState(cart, callback);
                fragment.show(activity.getHostFragmentManager(), "DinnerMultiDiscountFragment");
            }

            @Override
            public void onFailure(int i, String errorMessage) {
                ToastUtils.showToast(errorMessage);
                progress.dismissSafely();
            }
        });


    }

    /**
     * The Air edition (its own package) opens the Air discount pages.
     */
    private static boolean isAir(BaseActivity2 activity) {
        // TextUtils.equals also tolerates a null package name, which simply returns false.
        return TextUtils.equals(activity.getContextInstance().getPackageName(), "com.raldelor.myd.xiaosan");
    }
}
