/*
 * In-memory cache of OrderCache and PaySession objects keyed by order id, backed by OrderDBUtil
 * and PaySessionDBUtil. Reads load from the database on the first miss and keep the result; writes
 * update memory and persist within the same critical section. Locking is per table: getLock
 * resolves the order's table id, from the cache or else the database, and takes a shared monitor
 * from AppStateManager, so all orders on one table serialise. The orderCaches map has its own
 * monitor and paySessions is a synchronized map. Java monitors are reentrant, so methods already
 * holding the table lock can call getOrderCache or getPaySession.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.businesscenter.driver.OrderDriver;
import com.raldelor.android.pos.db.business.SellcheckDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderDBUtil;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.android.pos.db.business.pay.PaySessionDBUtil;

import com.raldelor.android.pos.base.BaseConfig;

import java.util.Collections;
import java.util.Map;

public class OrderCacheManager extends BaseConfig {
    private static final OrderCacheManager INSTANCE = new OrderCacheManager();

    /**
     * Every access is wrapped in synchronized(orderCaches), separate from the per-table locks.
     */
    private ArrayMap<String, OrderCache> orderCaches = new ArrayMap<>();
    /**
     * Wrapped with Collections.synchronizedMap, so single get, put and remove calls need no extra
     * lock.
     */
    private Map<String, PaySession> paySessions = Collections.synchronizedMap(new ArrayMap<String, PaySession>());

    private OrderCacheManager() {

    }

    public static OrderCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns "" when the order cannot be found in the cache or the database.
     */
    public static String getTableId(String orderId) {
        OrderCache orderCache = OrderCacheManager.getInstance().getOrderCache(orderId);
        return orderCache != null ? orderCache.fsmtableid : "";
    }

    /**
     * 设置订单状态
     *
     * @param orderId
     * @param status
     */
    public static void setOrderStatus(String orderId, int status) {
        // The cached copy, if any, and the database row are updated under the same table lock. The
        // database is written even when no order is cached.
        synchronized (INSTANCE.getLock(orderId)) {
            OrderCache orderCache = INSTANCE.getOrderCache(orderId);
            if (orderCache != null) {
                orderCache.orderStatus = status;
            }
            OrderDBUtil.updateOrderStatus(orderId, status);
        }
    }

    /**
     * 同步反结账次数
     *
     * @param orderId
     */
    public static void syncAntiPayCount(String orderId) {
        // Copies the cached antiPayCount to the database. Nothing is written when the order is
        // unknown.
        synchronized (INSTANCE.getLock(orderId)) {
            OrderCache orderCache = INSTANCE.getOrderCache(orderId);
            if (orderCache != null) {
                OrderDBUtil.updateAntiPayCount(orderId, orderCache.antiPayCount);
            }
        }
    }

    public static void setPayed(String orderId, int payed) {
        // Same pattern as setOrderStatus, but for the payed field of the pay session.
        synchronized (INSTANCE.getLock(orderId)) {
            PaySession paySession = INSTANCE.getPaySession(orderId);
            if (paySession != null) {
                paySession.payed = payed;
            }
            PaySessionDBUtil.updatePayed(orderId, payed);
        }
    }

    /**
     * Uses the cached table id when present to avoid a database query. Example: an order on table
     * "T5" locks on the monitor for "T5", while an empty table id falls back to AppStateManager's
     * global lock.
     */
    private Object getLock(String orderId) {
        OrderCache cache = cachedOrder(orderId);
        String tableId = cache != null ? cache.fsmtableid : OrderDBUtil.queryTableId(orderId);
        return AppStateManager.getLockFor(tableId);
    }

    private OrderCache cachedOrder(String orderId) {
        synchronized (orderCaches) {
            return orderCaches.get(orderId);
        }
    }

    /**
     * Double-checked load: a quick check without the table lock, then a recheck under it, so
     * concurrent callers query the database once. reCalcAllByAll runs before the order is
     * published. A null load is stored but reads back as a miss, so the next call queries again.
     */
    public OrderCache getOrderCache(String orderId) {
        Object lock = getLock(orderId);
        OrderCache orderCache = cachedOrder(orderId);
        if (orderCache == null) {
            synchronized (lock) {
                orderCache = cachedOrder(orderId);
                if (orderCache == null) {
                    orderCache = OrderDBUtil.queryOrderCache(orderId);
                    if (orderCache != null) {
                        orderCache.reCalcAllByAll();
                    }
                    synchronized (orderCaches) {
                        orderCaches.put(orderId, orderCache);
                    }
                }
            }
        }
        return orderCache;
    }

    /**
     * Same double-checked load as getOrderCache, without recalculation. A null session is likewise
     * queried again on the next call.
     */
    public PaySession getPaySession(String orderId) {
        Object lock = getLock(orderId);
        PaySession paySession = paySessions.get(orderId);
        if (paySession == null) {
            synchronized (lock) {
                paySession = paySessions.get(orderId);
                if (paySession == null) {
                    paySession = PaySessionDBUtil.queryPaySession(orderId);
                    paySessions.put(orderId, paySession);
                }
            }
        }
        return paySession;
    }

    /**
     * The key comes from orderCache.orderID, so orderCache must not be null.
     */
    public void putOrderCache(final OrderCache orderCache) {
        synchronized (getLock(orderCache.orderID)) {
            synchronized (orderCaches) {
                orderCaches.put(orderCache.orderID, orderCache);
            }
        }
    }

    /**
     * Memory is always updated, even with null. The database write happens only for a non-null
     * cache.
     */
    public void saveOrderCache(String orderId, OrderCache orderCache) {
        synchronized (getLock(orderId)) {
            synchronized (orderCaches) {
                orderCaches.put(orderId, orderCache);
            }
            if (orderCache != null) {
                OrderDBUtil.saveOrderCache(orderId, orderCache);
            }
        }
    }

    /**
     * Persists the cached order if there is one. rebuildSellcheck also passes it to
     * OrderPersistence.saveOrder with a null SellcheckDBModel. An uncached order writes nothing.
     */
    public void flushOrderCache(String orderId, boolean rebuildSellcheck) {
        synchronized (getLock(orderId)) {
            OrderCache orderCache = cachedOrder(orderId);
            if (orderCache != null) {
                OrderDBUtil.saveOrderCache(orderId, orderCache);
                if (rebuildSellcheck) {
                    OrderPersistence.saveOrder(orderCache, (SellcheckDBModel) null);
                }
            }
        }
    }

    public PaySession createPaySession(OrderCache order, UserDBModel user, String orderFlow) {
        // A new session gets a freshly generated bill number and is saved to the database at once.
        // An existing session is reinitialised with its parsed billNO and only cached here. user
        // must not be null.
        synchronized (getLock(order.orderID)) {
            PaySession paySession = getPaySession(order.orderID);
            if (paySession == null) {
                paySession = PayUtils.initPaySession(null, order, OrderDriver.generateBillNo(BackupStore.getDriverName(104), "Orderflow"), orderFlow, user.fsUserId, user.fsUserName);
                PaySessionDBUtil.savePaySession(order.orderID, paySession);
            } else {
                paySession = PayUtils.initPaySession(paySession, order, NumberParser.parse(paySession.billNO), orderFlow, user.fsUserId, user.fsUserName);
            }
            paySessions.put(order.orderID, paySession);
            return paySession;
        }
    }

    /**
     * 持久化支付会话数据
     */
    public void savePaySession(String orderId, PaySession session) {
        // Stores the session in memory even when null; the database write happens only for a
        // non-null session.
        synchronized (getLock(orderId)) {
            paySessions.put(orderId, session);
            if (session != null) {
                PaySessionDBUtil.savePaySession(orderId, session);
            }
        }
    }

    /**
     * Persists the cached session without the sellcheck rebuild.
     */
    public void persistPaySession(String orderId) {
        flushPaySession(orderId, false);
    }

    public void flushPaySession(String orderId, boolean rebuildSellcheck) {
        synchronized (getLock(orderId)) {
            PaySession paySession = paySessions.get(orderId);
            if (paySession != null) {
                PaySessionDBUtil.savePaySession(orderId, paySession);
                if (rebuildSellcheck) {
                    OrderPersistence.saveSession(paySession);
                }
            }
        }
    }

    /**
     * Drops both in-memory entries but leaves the database rows untouched.
     */
    public void removeSession(String orderId) {
        synchronized (getLock(orderId)) {
            paySessions.remove(orderId);
            synchronized (orderCaches) {
                orderCaches.remove(orderId);
            }
        }
    }

    /**
     * Takes no table locks; each map is cleared under its own synchronization.
     */
    public void clearAll() {
        paySessions.clear();
        synchronized (orderCaches) {
            orderCaches.clear();
        }
    }


    /**
     * The database counter is always incremented. The in-memory printbill only moves when the
     * session is already cached.
     */
    public void increasePrintBillCount(String orderId) {
        PaySession paySession;
        Object lock = getLock(orderId);
        paySession = paySessions.get(orderId);
        if (paySession != null) {
            synchronized (lock) {
                paySession.printbill++;
            }
        }
        OrderDBUtil.increasePrintBillCount(orderId);
    }

    /**
     * Same as increasePrintBillCount, but for printPre on the cached order.
     */
    public void increasePrintPreCount(String orderId) {
        OrderCache orderCache;
        Object lock = getLock(orderId);
        orderCache = cachedOrder(orderId);
        if (orderCache != null) {
            synchronized (lock) {
                orderCache.printPre++;
            }
        }
        OrderDBUtil.increasePrintPreCount(orderId);
    }
}
