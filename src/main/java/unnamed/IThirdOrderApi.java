/*
 * Declares the single socket route that maps a third-party order's menu entry, sending the order
 * id, a MenuItem and a uniq string, and expecting a ThirdMappingResponse.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.thirdorder.ThirdMappingResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

/**
 * 三方订单对应接口
 */
public interface IThirdOrderApi {
    @SocketRoute(path = "thirdOrder/mappingThirdOrderMenu", response = ThirdMappingResponse.class)
    String mappingThirdOrderMenu(@SocketParam(name = "orderId") String orderId, @SocketParam(name = "menuItem") MenuItem menuItem, @SocketParam(name = "uniq") String uniq);
}
