/*
 * Wraps dish-level socket calls: quantity changes, returns, reporting dishes to the center,
 * ingredient swaps and discounts. Two listener styles appear. A SocketResponseListener is bound
 * with createWithResponseCallback: its onResponse handles printing and its handleResponse reports
 * the result. A SocketCallback is bound with createWithCallback and does both in one onResponse.
 * Success is judged by response.code being 0, and any printNoList or printTaskIds returned are
 * sent to PrintTaskSync with the session's hostGuid. The center-report methods all build a
 * ShiftSummary and funnel through sendDishOperation; they differ only in the constructor argument
 * (1, 2 or 4) and in whether income is set.
 */
package unnamed;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.order.view.discount.DiscountCallback;
import com.raldelor.android.pos.connect.business.bean.BatchReturnDishesResponse;
import com.raldelor.android.pos.connect.business.bean.ChangeIngredientResponse;
import com.raldelor.android.pos.connect.business.bean.OperateDishToCenterResponse;
import com.raldelor.android.pos.connect.business.bean.ShiftSummary;
import com.raldelor.android.pos.connect.business.discount.DoDiscountResponse;
import com.raldelor.android.pos.connect.business.dish.UpdateBuyNumResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DishOrderApi {

    /**
     * 改变单品数量
     *
     * @param dishNo
     * @param remark
     * @param listener
     */
    public static void updateBuyNum(String dishNo, String remark, BigDecimal count, SocketResponseListener<UpdateBuyNumResponse> listener) {
        // The caller's listener is bound directly, so it alone decides how the reply is handled;
        // nothing is printed or checked here.
        ApiProxyFactory.createWithResponseCallback(DishApi.class, listener).updateBuyNum(dishNo, remark, count);
    }

    /**
     * 退菜 批量
     *
     * @param orderId
     * @param voidMenuList
     * @param callback
     */
    public static void batchReturnDishes(String orderId, List<VoidMenuItemModel> voidMenuList, final com.raldelor.android.pos.base.ResultCallback<OrderCache> callback) {
        // Declared with the raw SocketResponseListener type, so onResponse below receives an
        // untyped SocketResponse and must cast data to BatchReturnDishesResponse itself.
        SocketResponseListener batchReturnDishesListener = new SocketResponseListener<BatchReturnDishesResponse>() {
            @Override
            public void onResponse(SocketResponse response) {
                // With no data or an empty print list there is nothing to print; the result is
                // still reported separately by handleResponse.
                if (response.data == null || ListUtils.isNullOrEmpty(((BatchReturnDishesResponse) response.data).printNoList)) {
                    return;
                } else {
                    PrintTaskSync.printTasks(((BatchReturnDishesResponse) response.data).printNoList, PosSession.getInstance().hostGuid);
                }
            }

            @Override
            public void handleResponse(SocketResponse<BatchReturnDishesResponse> response) {
                // Only code 0 counts as success. A success reply without data gives the callback
                // null instead of an OrderCache.
                int returnCode = response.code;
                if (returnCode == 0) {
                    // callback may be null, in which case the result is simply dropped.
                    if (callback != null) {
                        callback.onSuccess(response.data == null ? null : response.data.orderCache);
                    }
                } else {
                    if (callback != null) {
                        // Failures go to onError here, not to onFailure as in the cross-pay
                        // wrappers.
                        callback.onError(response.code, response.message);
                    }
                }
            }
        };
        ApiProxyFactory.createWithResponseCallback(DishApi.class, batchReturnDishesListener).batchReturnDishes(orderId, voidMenuList);
    }

    /**
     * 退菜 单品
     *
     * @param orderId
     * @param voidMenu
     * @param callback
     */
    public static void returnDish(String orderId, VoidMenuItemModel voidMenu, com.raldelor.android.pos.base.ResultCallback<OrderCache> callback) {
        // Wraps the single item in a one-element list so the batch path is reused; one
        // VoidMenuItemModel becomes a list of size 1.
        List<VoidMenuItemModel> voidMenuList = new ArrayList<VoidMenuItemModel>();
        voidMenuList.add(voidMenu);
        batchReturnDishes(orderId, voidMenuList, callback);
    }

    /**
     * 菜品操作到中台
     *
     * @param info
     * @param menuId
     * @param faillistener
     * @param listener
     */
    public static void operateDishToCenter(String info, String menuId, FailureCallback<OperateDishToCenterResponse> faillistener, ActionResultCallback listener) {
        // When delegating, the listener arguments switch places: listener goes third and
        // faillistener fourth, matching operateDishesToCenter's signature.
        List<String> menuIdlist = new ArrayList<>();
        menuIdlist.add(menuId);
        operateDishesToCenter(info, menuIdlist, listener, faillistener);
    }

    /**
     * 操作多个菜品中台
     *
     * @param info
     * @param menuIdlist
     * @param listener
     * @param faillistener
     */
    public static void operateDishesToCenter(String info, List<String> menuIdlist, ActionResultCallback listener, FailureCallback<OperateDishToCenterResponse> faillistener) {
        // Builds a ShiftSummary with constructor argument 1. The menu ids become names, info
        // becomes remark and the session's current user becomes auditor; the other fields keep
        // whatever the constructor gave them.
        ShiftSummary summary = new ShiftSummary(1);
        summary.names = menuIdlist;
        summary.remark = info;
        summary.auditor = PosSession.getInstance().currentUser;
        sendDishOperation(summary, listener);
    }

    /**
     * 将餐品信息上报至中台（带金额）
     *
     * @param info
     * @param menuId
     * @param income
     * @param faillistener
     * @param listener
     */
    public static void operateDishWithAmount(String info, String menuId, BigDecimal income, FailureCallback<OperateDishToCenterResponse> faillistener, ActionResultCallback listener) {
        List<String> menuIdlist = new ArrayList<>();
        menuIdlist.add(menuId);
        // Same as operateDishesToCenter but with constructor argument 4 and income set, so the
        // amount travels in the income slot of operateDish.
        ShiftSummary summary = new ShiftSummary(4);
        summary.names = menuIdlist;
        summary.remark = info;
        summary.income = income;
        summary.auditor = PosSession.getInstance().currentUser;
        sendDishOperation(summary, listener);
    }

    /**
     * Single-id shortcut over operateDishList, the way operateDishToCenter is a shortcut over
     * operateDishesToCenter, but with no failure listener in its signature.
     */
    public static void operateSingleDish(String info, String menuId, ActionResultCallback listener) {
        List<String> menuIdlist = new ArrayList<>();
        menuIdlist.add(menuId);
        operateDishList(info, menuIdlist, listener);
    }

    public static void operateDishList(String info, List<String> menuIdlist, ActionResultCallback listener) {
        // Uses constructor argument 2 and sets no income, so only names, remark and auditor come
        // from the caller and the session.
        ShiftSummary summary = new ShiftSummary(2);
        summary.names = menuIdlist;
        summary.remark = info;
        summary.auditor = PosSession.getInstance().currentUser;
        sendDishOperation(summary, listener);
    }

    /**
     * Shared sender for every ShiftSummary built above. onResponse prints any returned print
     * numbers, and handleResponse turns the code into a boolean for the ActionResultCallback.
     */
    private static void sendDishOperation(ShiftSummary summary, final ActionResultCallback callback) {
        SocketResponseListener<OperateDishToCenterResponse> listener = new SocketResponseListener<OperateDishToCenterResponse>() {
            @Override
            public void onResponse(SocketResponse<OperateDishToCenterResponse> response) {
                if (response.data == null) {
                    return;
                }
                OperateDishToCenterResponse temp = response.data;
                if (!ListUtils.isNullOrEmpty(temp.printNoList)) {
                    PrintTaskSync.printTasks(temp.printNoList, PosSession.getInstance().hostGuid);
                }
            }

            @Override
            public void handleResponse(SocketResponse<OperateDishToCenterResponse> response) {
                if (response.code == 0) {
                    if (callback != null) {
                        // The server message is passed on both branches, so the callback receives
                        // its text even on success.
                        callback.onResult(true, response.message);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, response.message);
                    }
                }
            }
        };
        // The summary is flattened into separate arguments. count and expense are sent with
        // whatever values the ShiftSummary constructor left in them, since the builders above
        // never assign them.
        ApiProxyFactory.createWithResponseCallback(DishApi.class, listener).operateDish(summary.remark, summary.names, summary.count, summary.auditor, summary.income, summary.expense);
    }

    /**
     * 换料
     *
     * @param orderId
     * @param changeMenu
     * @param orginalMenuList
     * @param aftercutMenuList
     * @param callback
     */
    public static void changeIngredient(String orderId, MenuItem changeMenu, List<MenuItem> orginalMenuList, List<MenuItem> aftercutMenuList, final QrCallback<OrderCache> callback) {
        // A single onResponse both reports and prints, and the callback is invoked before any
        // print tasks are handed to PrintTaskSync.
        SocketCallback<ChangeIngredientResponse> changeIngredientListener = new SocketCallback<ChangeIngredientResponse>() {
            @Override
            public void onResponse(SocketResponse<ChangeIngredientResponse> response) {
                if (response.code == 0) {
                    if (callback != null) {
                        // Success passes an empty message rather than the server's, together with
                        // the code, which is 0 on this branch.
                        callback.onResult(true, response.code, "", response.data == null ? null : response.data.orderCache);
                    }
                    // data may be null, so it is checked both in the success report above and
                    // before printing.
                    if (response.data != null && !ListUtils.isNullOrEmpty(response.data.printTaskIds)) {
                        PrintTaskSync.printTasks(response.data.printTaskIds, PosSession.getInstance().hostGuid);
                    }
                } else {
                    if (callback != null) {
                        // Failure returns no order, only the code and the server message.
                        callback.onResult(false, response.code, response.message, null);
                    }
                }
            }
        };

        ApiProxyFactory.createWithCallback(DishApi.class, changeIngredientListener).changeIngredient(orderId, changeMenu, orginalMenuList, aftercutMenuList);
    }

    /**
     * 折扣
     *
     * @param menuItems
     * @param callback
     */
    public static void doDiscount(final List<MenuItem> menuItems, String orderId, final String discountCode, final ArrayList<String> menuNumberList, final boolean v4Style, final boolean v3Style, final boolean allowDiscountForCashCoupon, String scoreCount, String allowDiscount, String memberId, final DiscountCallback callback) {
        // Success hands both orderCache and tempMenu from data to the DiscountCallback; failure
        // passes code and message to onError.
        SocketCallback<DoDiscountResponse> socketCallback = new SocketCallback<DoDiscountResponse>() {
            @Override
            public void onResponse(SocketResponse<DoDiscountResponse> response) {
                if (response.code == 0) {
                    callback.onSuccess(response.data.orderCache, response.data.tempMenu);
                } else {
                    callback.onError(response.code, response.message);
                }
            }
        };
        // Arguments are reordered for the proxy: allowDiscount comes before scoreCount, and
        // v3Style before v4Style. The server therefore sees the proxy's parameter order, not this
        // method's.
        ApiProxyFactory.createWithCallback(DishApi.class, socketCallback).doDiscount(menuItems, orderId, discountCode, allowDiscount, scoreCount, allowDiscountForCashCoupon, menuNumberList, memberId, v3Style, v4Style);
    }

    /**
     * 单品折扣/赠送（discount/doDiscount），参数按路由的名字传。
     */
    public static void updateMenuDiscount(List<MenuItem> menuItems, String tableId, String orderId, ArrayList<String> uniqs, boolean gift, boolean useMemberPrice,
                                          boolean cleanAllDiscount, String fsDiscountId, String fsDiscountCutId, String reason, final DiscountCallback callback) {
        // Replies are handled exactly as in doDiscount. Arguments go in the proxy's order rather
        // than this method's: fsDiscountCutId precedes fsDiscountId, and cleanAllDiscount, uniqs
        // and reason come before gift and useMemberPrice.
        ApiProxyFactory.createWithCallback(DishApi.class, new SocketCallback<DoDiscountResponse>() {
            @Override
            public void onResponse(SocketResponse<DoDiscountResponse> response) {
                if (response.code == 0) {
                    callback.onSuccess(response.data.orderCache, response.data.tempMenu);
                } else {
                    callback.onError(response.code, response.message);
                }
            }
        }).doDiscount(menuItems, tableId, orderId, fsDiscountCutId, fsDiscountId, cleanAllDiscount, uniqs, reason, gift, useMemberPrice);
    }
}
