/*
 * Opens the dinner food-ordering screen. Each entry point builds a fresh DinnerFoodOrderFragment
 * and DishOrderSession, fills the session from an existing order cache, a temporary dish cache, or
 * both, and adds the fragment to the given container. Only two methods actually build a session;
 * the rest forward to them with defaults: a zero amount, no DIY rebuild and insert position 0. In
 * each builder the session fields are assigned first, then rebuildCounts runs, then the fragment
 * receives the session. The amount is set on the fragment before it is added.
 */
package com.raldelor.android.pos.business.dinner;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.math.BigDecimal;

import unnamed.DishOrderSession;
import unnamed.IntPair;
import unnamed.OrderCacheFactory;

public class DinnerFoodOrderLauncher {
    public static void openFoodOrder(BaseActivity2 activity, int containerId, OrderCache orderCache, boolean rebuildDiyDishes, int insertPosition, IntPair seatCoordinate) {
        openFoodOrderWithOptions(activity, containerId, orderCache, rebuildDiyDishes, insertPosition, BigDecimal.ZERO, seatCoordinate);
    }

    /**
     * Uses the caller's temporary cache as is, with no order cache. Unlike the other builders it
     * neither checks seatCoordinate.first nor assigns fragment.amount.
     */
    public static void openFoodOrderWithTempCache(BaseActivity2 activity, int containerId, TempOrderDishesCache tempOrder, IntPair seatCoordinate) {
        DinnerFoodOrderFragment fragment = new DinnerFoodOrderFragment();
        DishOrderSession session = new DishOrderSession();
        session.tempOrder = tempOrder;
        session.rebuildCounts();
        fragment.initOrder(session, seatCoordinate);
        FragmentHelper.addFragment(activity.getSupportFragmentManager(), fragment, fragment.fragmentTag, containerId, false);
    }

    public static void openFoodOrderWithAmount(BaseActivity2 activity, int containerId, OrderCache orderCache, BigDecimal amount, IntPair seatCoordinate) {
        openFoodOrderWithOptions(activity, containerId, orderCache, false, 0, amount, seatCoordinate);
    }

    public static void openFoodOrderWithOptions(BaseActivity2 activity, int containerId, OrderCache orderCache, boolean rebuildDiyDishes, int insertPosition, BigDecimal amount, IntPair seatCoordinate) {
        DinnerFoodOrderFragment fragment = new DinnerFoodOrderFragment();
        DishOrderSession session = new DishOrderSession();
        session.orderCache = orderCache;
        // The temporary order is always new here and takes its area, table id and table name from
        // orderCache, so orderCache must not be null.
        session.tempOrder = OrderCacheFactory.createTempOrder();
        session.tempOrder.fsmareaid = orderCache.fsmareaid;
        session.tempOrder.fsmtableid = orderCache.fsmtableid;
        session.tempOrder.fsmtablename = orderCache.fsmtablename;
        // A first coordinate of 2 marks the session as member; any other value leaves memberFlag
        // unset. seatCoordinate must therefore not be null.
        if (seatCoordinate.first == 2) {
            session.memberFlag = true;
        }
        session.rebuildCounts();
        fragment.initOrder(session, rebuildDiyDishes, insertPosition, seatCoordinate);
        fragment.amount = amount;
        FragmentHelper.addFragment(activity.getSupportFragmentManager(), fragment, fragment.fragmentTag, containerId, false);
    }

    public static void openFoodOrderFromTempAndOrder(BaseActivity2 activity, int containerId, TempOrderDishesCache tempOrder, OrderCache orderCache, IntPair seatCoordinate) {
        openFoodOrderFromTempAndOrderWithAmount(activity, containerId, tempOrder, orderCache, BigDecimal.ZERO, seatCoordinate);
    }

    public static void openFoodOrderFromTempAndOrderWithAmount(BaseActivity2 activity, int containerId, TempOrderDishesCache tempOrder, OrderCache orderCache, BigDecimal amount, IntPair seatCoordinate) {
        DinnerFoodOrderFragment fragment = new DinnerFoodOrderFragment();
        DishOrderSession session = new DishOrderSession();
        // Both caches come from the caller; unlike openFoodOrderWithOptions, no table fields are
        // copied from the order cache into the temporary order.
        session.tempOrder = tempOrder;
        session.orderCache = orderCache;
        if (seatCoordinate.first == 2) {
            session.memberFlag = true;
        }
        session.rebuildCounts();
        fragment.initOrder(session, seatCoordinate);
        fragment.amount = amount;
        FragmentHelper.addFragment(activity.getSupportFragmentManager(), fragment, fragment.fragmentTag, containerId, false);
    }
}
