/*
 * Builds a fresh current-order cache pre-filled from the session singleton: waiter ID and name
 * from the current user, host ID, business date, and the section ID found by PayOriginUtils.
 */
package unnamed;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

public class OrderCacheFactory {
    public static TempOrderDishesCache createTempOrder() {
        TempOrderDishesCache tempOrder = new TempOrderDishesCache();
        tempOrder.waiterID = PosSession.getInstance().currentUser.fsUserId;
        tempOrder.waiterName = PosSession.getInstance().currentUser.fsUserName;
        tempOrder.currentHostID = PosSession.getInstance().hostGuid;
        tempOrder.currentSectionID = PayOriginUtils.findCurrentSectionId();
        tempOrder.businessDate = PosSession.getInstance().businessDate;
        return tempOrder;
    }
}
