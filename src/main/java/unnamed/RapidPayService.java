/*
 * Socket API used to attach a rapid-pay session to a table order.
 */
package unnamed;

import com.raldelor.android.pos.business.rapid.api.bean.SaveRapidPayToOrderResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * 秒付：把一笔秒付款记到桌台订单上
 */
public interface RapidPayService {
    @SocketRoute(cmd = "message/saveRapidPayToOrder", response = SaveRapidPayToOrderResponse.class)
    String saveRapidPayToOrder(@SocketParam(name = "rapidSessionId") String rapidSessionId, @SocketParam(name = "pintai") int pintai, @SocketParam(name = "catchType") int catchType);
}
