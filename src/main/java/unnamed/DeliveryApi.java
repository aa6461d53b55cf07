/*
 * Declares two socket commands, create and cancel delivery for an order. Each sends orderId, time
 * and areaIds as named parameters, expects a CreatedeliveryResponse and sets a timeout of 80.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.delivery.CreatedeliveryResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

public interface DeliveryApi {

    @SocketRoute(cmd = "delivery/createDelivery", response = CreatedeliveryResponse.class, timeout = 80)
    public String createDelivery(@SocketParam(name = "orderId")String orderId, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);

    /**
     * Uses the same response type and parameters as createDelivery; only the command path differs.
     */
    @SocketRoute(cmd = "delivery/cancelDelivery", response = CreatedeliveryResponse.class, timeout = 80)
    public String cancelDelivery(@SocketParam(name = "orderId")String orderId, @SocketParam(name = "time")String time, @SocketParam(name = "areaIds")String areaIds);
}
