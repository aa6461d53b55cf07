/*
 * Declares the routes for listing, adding, updating and batch-deleting discounts under
 * airDiscountManagerDriver; all four return a String and name GetAllDiscountManagerInfoResponse as
 * their response.
 */
package unnamed;

import com.raldelor.android.air.connect.business.discount.GetAllDiscountManagerInfoResponse;
import com.raldelor.android.air.db.business.discount.DiscountManagerInfo;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.ArrayList;

public interface DiscountManagerDriver {

    @SocketRoute(uri = "airDiscountManagerDriver/optAllDiscount", response = GetAllDiscountManagerInfoResponse.class)
    String optAllDiscount();

    /**
     * addDiscount and updateDiscount both send a whole DiscountManagerInfo under the same key,
     * discountManagerInfo.
     */
    @SocketRoute(uri = "airDiscountManagerDriver/addDiscount", response = GetAllDiscountManagerInfoResponse.class)
    String addDiscount(@SocketParam(key = "discountManagerInfo") DiscountManagerInfo discountManagerInfo);

    /**
     * The ids must be passed as an ArrayList, since the parameter is declared with that type
     * rather than List.
     */
    @SocketRoute(uri = "airDiscountManagerDriver/batchDeleteDiscount", response = GetAllDiscountManagerInfoResponse.class)
    String batchDeleteDiscount(@SocketParam(key = "discountIdList") ArrayList<String> discountIdList);

    @SocketRoute(uri = "airDiscountManagerDriver/updateDiscount", response = GetAllDiscountManagerInfoResponse.class)
    String updateDiscount(@SocketParam(key = "discountManagerInfo") DiscountManagerInfo discountManagerInfo);

}
