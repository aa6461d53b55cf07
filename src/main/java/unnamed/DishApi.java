/*
 * Declares dish-level order operations as annotated methods. Each method names a route under
 * "dishes/" or "discount/", the response class expected for it, and a key for every argument.
 * Every method returns a String while the annotation records a separate response class, so the
 * annotation, not the return type, is where the expected reply is written down. No state is held,
 * and each call stands alone.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.bean.BatchReturnDishesResponse;
import com.raldelor.android.pos.connect.business.bean.BatchTurnDishesResponse;
import com.raldelor.android.pos.connect.business.bean.ChangeIngredientResponse;
import com.raldelor.android.pos.connect.business.bean.OperateDishToCenterResponse;
import com.raldelor.android.pos.connect.business.discount.DoDiscountResponse;
import com.raldelor.android.pos.connect.business.dish.UpdateBuyNumResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;

import java.math.BigDecimal;
import java.util.List;

public interface DishApi {

    @SocketRoute(uri = "dishes/changeIngredient", response = ChangeIngredientResponse.class)
    String changeIngredient(@SocketParam(value = "orderId") String orderId, @SocketParam(value = "newItem") MenuItem newIngredient, @SocketParam(value = "addedMenuItem") List<MenuItem> addedList, @SocketParam(value = "deletedMenuItem") List<MenuItem> deletedList);

    /**
     * The key, not the Java name, labels each argument: newTableId is labelled "mewTableId", so
     * renaming the parameter changes nothing, while editing the key string changes the request.
     */
    @SocketRoute(uri = "dishes/batchTurnDishes", response = BatchTurnDishesResponse.class)
    String batchTurnDishes(@SocketParam(value = "oldSell") String oldSell, @SocketParam(value = "reason") String reason,
                           @SocketParam(value = "mewTableId") String newTableId,
                           @SocketParam(value = "list") List<TurnMenuItemModel> menuItemModels, @SocketParam(value = "fromSmart") boolean fromSmart);

    /**
     * The quantity is a BigDecimal, so a fractional amount such as 0.5 passes without float
     * rounding. The key fsSellNo is the same one doDiscount uses for its order id.
     */
    @SocketRoute(uri = "dishes/updateBuyNum", response = UpdateBuyNumResponse.class)
    String updateBuyNum(@SocketParam(value = "fsSellNo") String fsSellNo, @SocketParam(value = "uniq") String uniq, @SocketParam(value = "buyNum") BigDecimal buyNum);

    @SocketRoute(uri = "dishes/batchReturnDishes", response = BatchReturnDishesResponse.class)
    String batchReturnDishes(@SocketParam(value = "orderID") String orderID, @SocketParam(value = "voidMenuItemModels") List<VoidMenuItemModel> voidMenuItemModels);

    /**
     * Acts on several dishes at once, picked by their uniq strings in menuUniq. The whole
     * UserDBModel goes under "privllegeUser", and changeNum and changePrice are BigDecimal like
     * the quantity in updateBuyNum.
     */
    @SocketRoute(uri = "dishes/operateDish", response = OperateDishToCenterResponse.class)
    String operateDish(@SocketParam(value = "orderID") String orderID, @SocketParam(value = "menuUniq") List<String> menuUniq,
                       @SocketParam(value = "operateType") int operateType, @SocketParam(value = "privllegeUser") UserDBModel userDBModel,
                       @SocketParam(value = "changeNum") BigDecimal changeNum, @SocketParam(value = "changePrice") BigDecimal changePrice);

    /**
     * Takes both a full menuList and a uniqList of item keys, plus two discount ids and three
     * flags. The order id is labelled "fsSellNo" and isGift is labelled "gift", the same gift key
     * the fast-food discount route uses.
     */
    @SocketRoute(uri = "discount/doDiscount", response = DoDiscountResponse.class)
    String doDiscount(@SocketParam(value = "menuList") List<MenuItem> menuList, @SocketParam(value = "tableID") String tableID,
                      @SocketParam(value = "fsSellNo") String orderID, @SocketParam(value = "fsDiscountCutId") String fsDiscountCutId,
                      @SocketParam(value = "fsDiscountId") String fsDiscountId, @SocketParam(value = "cleanAllDiscount") boolean cleanAllDiscount
            , @SocketParam(value = "uniqList") List<String> uniqList, @SocketParam(value = "reason") String reason, @SocketParam(value = "gift") boolean isGift
            , @SocketParam(value = "useMemberPrice") boolean useMemberPrice);
}
