/*
 * Drives repeated simulated orders end to end. A background thread builds an order from random
 * dishes, locks a random table, opens it and submits the order, then pays the amount due before
 * starting the next round. Rounds are serialized through the shared syncLock monitor: the worker
 * waits on it after each buildTempOrder, and every final branch of the asynchronous callback chain
 * calls notify to release it. These branches are a failed submit, a failed lock, a failed prepare
 * or pay, and a finished pay. The static running flag stops a second call from starting a parallel
 * run until the loop ends.
 */
package com.raldelor.android.pos.business.sync;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

import unnamed.Logger;
import unnamed.TableLockApi;
import unnamed.PayBillApi;
import unnamed.TableActionService;
import unnamed.TableDataLoader;
import unnamed.PrintTaskSync;
import unnamed.AppLog;
import unnamed.ApiProxyFactory;
import unnamed.SocketCallback;
import unnamed.QrCallback;
import unnamed.ResultCallback6;
import unnamed.PayUtils;
import unnamed.ListUtils;
import unnamed.ToastUtils;

public class DevAutoOrderSimulator {

    /**
     * Monitor shared between the worker thread, which waits once per round, and the network
     * callbacks, which notify when a round ends.
     */
    private static final Object syncLock = new Object();
    /**
     * Volatile because the worker thread clears it at the end of the loop, while callers of
     * startSimulation on other threads read it.
     */
    private static volatile boolean running = false;
    /**
     * Waiter identity written into every simulated order; it is rebuilt on each startSimulation
     * call.
     */
    private static UserDBModel mockUser = null;

    /**
     * Both arguments are clamped into 0..100, with negatives becoming 1: orderTimes -5 runs one
     * order, 250 runs 100, and 0 starts the thread but places no orders. dishCount is the number
     * of random dish picks per order.
     */
    public static void startSimulation(final int orderTimes, final int dishCount) {
        if (running) return;
        running = true;

        // Falls back to the id admin when no user is logged in, so fillTableInfo always has a
        // waiter id to copy.
        mockUser = new UserDBModel();
        if (PosSession.getInstance().currentUser != null) {
            mockUser.fsUserId = PosSession.getInstance().currentUser.fsUserId;
        } else {
            mockUser.fsUserId = "admin";
        }
        mockUser.fsUserName = "开发自动";

        int times = (orderTimes < 0) ? 1 : orderTimes;
        times = times > 100 ? 100 : times;
        int dishes = (dishCount < 0) ? 1 : dishCount;
        dishes = dishes > 100 ? 100 : dishes;
        // The menu list is captured once on the caller's thread, and the table list is loaded once
        // on the worker thread; every round reuses both.
        final List<MenuTypeBean> menus = PosSession.getInstance().menuTypes;
        final int finalTimes = times;
        final int finalDishes = dishes;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取所有餐台
                List<MtableDBModel> tables = TableDataLoader.loadAllTables();
                for (int i = 0; i < finalTimes; i++) {
                    Logger.log("DEVAUTO", "线程开始 index=" + i);
                    buildTempOrder(menus, tables, finalDishes, i);
                    // Blocks until a callback in submitOrder or payOrder notifies, so only one
                    // order is in flight at a time; if interrupted, the loop logs the exception
                    // and moves on to the next round.
                    try {
                        synchronized (syncLock) {
                            syncLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.log("DEVAUTO", "订单结束 index=" + i);
                }
                // Cleared only after all rounds have finished, which lets a later startSimulation
                // call run again.
                running = false;
            }
        }).start();
    }


    /**
     * Fills a fresh temporary order with dishes, then starts the asynchronous lock, open, submit
     * and pay chain; it returns before that chain finishes.
     */
    private static void buildTempOrder(List<MenuTypeBean> menus, List<MtableDBModel> tables, final int orderCount, final int index) {
        final TempOrderDishesCache tempCache = new TempOrderDishesCache();
        addRandomDishes(tempCache, menus, orderCount, index);
        lockRandomTable(tempCache, tables, index);
    }

    /**
     * Picks orderCount dishes at random from the first menu type only, with repeats allowed. Each
     * pick goes in at the head of the list, so the last pick comes first. After init(1, false),
     * weighed items get a quantity of 3.5 and items where supportTimes() holds get a price count
     * of 1.
     */
    private static void addRandomDishes(TempOrderDishesCache tempCache, List<MenuTypeBean> menus, int orderCount, int index) {
        List<MenuItem> currentMenu = menus.get(0).menuList;
        int range = currentMenu.size();
        for (int i = 0; i < orderCount; i++) {
            // nextInt requires a positive bound, so an empty first menu makes this throw.
            int randomNumber = new Random().nextInt(range);
            MenuItem item = currentMenu.get(randomNumber);
            item.init(1, false);
            if (item.supportWeight()) {
                item.menuBiz.buyNum = new BigDecimal(3.5);
            }
            if (item.supportTimes()) {
                item.menuBiz.currentPriceTimes = 1;
            }
            tempCache.tempSelectedMenuList.add(0, item);
        }
    }

    /**
     * Locks a random table with an empty order id. If the lock fails, it draws another random
     * table and tries again. If it succeeds, the callback fills in the table fields and submits
     * the order.
     */
    private static void lockRandomTable(final TempOrderDishesCache cache, List<MtableDBModel> tables, final int index) {
        int range = tables.size();
        int randomNumber = new Random().nextInt(range);
        final MtableDBModel table = tables.get(randomNumber);

        Logger.log("DEVAUTO", "开始锁桌 index=" + index);

        TableLockApi.lockTable("",
                table.fsmtableid,
                PosSession.getInstance().currentUser,
                PosSession.getInstance().hostGuid, new ResultCallback6() {
                    @Override
                    public void onResult(boolean ok, String message) {
                        if (!ok) {
                            //锁桌失败
                            lockRandomTable(cache, tables, index);
                        } else {
                            // 构建台桌信息
                            fillTableInfo(cache, table, index);

                            //开启订单，检查订单
                            submitOrder(cache, index);
                        }
                    }
                });
    }

    /**
     * Copies the locked table's id, area and name into the order, along with a fixed party of 3,
     * the current host id and the mock waiter.
     */
    private static void fillTableInfo(TempOrderDishesCache tempCache, MtableDBModel table, int index) {
        Logger.log("DEVAUTO", "构建桌台信息 tableid=" + table.fsmtableid + " index=" + index);
        tempCache.personNum = 3;
        tempCache.fsmtableid = table.fsmtableid;
        tempCache.fsmareaid = table.fsmareaid;
        tempCache.fsmtablename = table.fsmtablename;
        tempCache.currentHostID = PosSession.getInstance().hostGuid;
        tempCache.waiterID = mockUser.fsUserId;
        tempCache.waiterName = mockUser.fsUserName;
    }

    /**
     * Pays an order: it re-locks the table under the order id, asks for the pay session to learn
     * the amount still due, and selects the payment with id 10001 for exactly that amount. If the
     * server reports the payment finished, any returned print tasks are dispatched and the round
     * ends. Otherwise finishPay is called, and only a finished result changes the table status.
     * Every failure also ends the round.
     */
    private static void payOrder(final String orderId, BigDecimal prictTotal, final String tableId, final int index) {
        //锁桌
        TableLockApi.lockTable(orderId,
                tableId,
                PosSession.getInstance().currentUser,
                PosSession.getInstance().hostGuid,
                new ResultCallback6() {
                    @Override
                    public void onResult(boolean ok, String message) {
                        if (!ok) {
                            Logger.log("DEVAUTO", "提交成功，准备支付失败[" + message + " index=" + index);
                            synchronized (syncLock) {
                                syncLock.notify();
                            }
                            return;
                        }
                        //获取支付信息
                        ApiProxyFactory
                                .createWithCallback(PayBillApi.class,
                                        new SocketCallback<PreparePaySessionResponse>() {
                                            @Override
                                            public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                                                if (response.success()) {
                                                    // The amount paid is read from the server's pay
                                                    // session view.
                                                    final BigDecimal dueAmt = response.data.viewData.amtLeftToPay;
                                                    //先挂账
                                                    ApiProxyFactory.createWithCallback(PayBillApi.class,
                                                            new SocketCallback<PayResultResponse>() {
                                                                @Override
                                                                public void onResponse(SocketResponse<PayResultResponse> response) {
                                                                    Logger.log("DEVAUTO", "支付成功 index=" + index);
                                                                    if (response.success()) {
                                                                        if (response.data.payFinished) {
                                                                            //打印任务
                                                                            if (!ListUtils.isNullOrEmpty(response.data.printTaskIds)) {
                                                                                // Print tasks are dispatched only when the list is
                                                                                // non-empty, and only on the path where payment
                                                                                // finished at once.
                                                                                PrintTaskSync.printTasks(response.data.printTaskIds, PosSession.getInstance().hostGuid);
                                                                            }
                                                                            synchronized (syncLock) {
                                                                                syncLock.notify();
                                                                            }
                                                                        } else {
                                                                            // Payment was accepted but is not finished, so
                                                                            // finishPay closes the order; the round ends
                                                                            // whatever its result.
                                                                            ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PayResultResponse>() {
                                                                                @Override
                                                                                public void onResponse(SocketResponse<PayResultResponse> response) {
                                                                                    //支付结束
                                                                                    if (response.success() && response.data.payFinished) {
                                                                                        Logger.log("DEVAUTO", "支付结束[" + response.message + "] index=" + index);
                                                                                        TableLockApi.changeTableStatus(tableId, PosSession.getInstance().hostGuid);
                                                                                    } else {
                                                                                        Logger.log("DEVAUTO", "支付失败[" + response.message + "] index=" + index);
                                                                                    }
                                                                                    synchronized (syncLock) {
                                                                                        syncLock.notify();
                                                                                    }
                                                                                }
                                                                            }).finishPay(orderId);
                                                                        }
                                                                    } else {
                                                                        Logger.log("DEVAUTO", "支付失败[" + response.message + "] index=" + index);
                                                                        ToastUtils.showToast(response.message);
                                                                        synchronized (syncLock) {
                                                                            syncLock.notify();
                                                                        }
                                                                    }
                                                                }
                                                            })
                                                            .selectPayType(orderId, PayUtils.getPaymentById("10001"),
                                                                    dueAmt);
                                                } else {
                                                    //获取失败
                                                    Logger.log("DEVAUTO", "获取支付信息失败[" + response.message + "] index=" + index);
                                                    ToastUtils.showToast(response.message);
                                                    synchronized (syncLock) {
                                                        syncLock.notify();
                                                    }
                                                }
                                            }
                                        })
                                .preparePaySession(orderId);
                    }
                });

    }

    /**
     * 开台->提交订单->锁桌->支付
     *
     * @param tempCache
     */
    private static void submitOrder(final TempOrderDishesCache tempCache, final int index) {
        Logger.log("DEVAUTO", "提交订单,tableID=" + tempCache.fsmtableid + " index=" + index);
        //提交->支付
        //开台
        TableActionService.openTableAndCheckOrder(tempCache, new QrCallback<OrderCache>() {
            @Override
            public void onResult(boolean bConnectSuccess, int bizCode, String errMsg, OrderCache returnData) {
                // A bizCode of 0 marks success. The amount passed to payOrder is the total price
                // minus the special coupon total.
                if (bizCode == 0) {
                    //启动自动支付
                    Logger.log("DEVAUTO", "提交成功，准备支付 index=" + index);
                    AppLog.writeLogWithExtra("自动下单->下单成功", returnData.orderID, returnData.fsmtableid, "99999", returnData, "DEVAUTO");
                    payOrder(returnData.orderID, returnData.optTotalPrice().subtract(returnData.optTotalSpecialCoupon())
                            , returnData.fsmtableid, index);
                } else {
                    ToastUtils.showToast(errMsg);
                    Logger.log("DEVAUTO", "下单失败[" + errMsg + "] index=" + index);
                    AppLog.writeLogWithExtra("自动下单->下单失败:" + errMsg, "", tempCache.fsmtableid, "99999", tempCache, "DEVAUTO");
                    // Releases the worker so the next round starts even though this order failed.
                    synchronized (syncLock) {
                        syncLock.notify();
                    }
                }
            }
        });
    }

}
