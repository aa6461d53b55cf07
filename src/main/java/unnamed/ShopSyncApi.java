package unnamed;

import com.raldelor.android.air.connect.business.shop.GetDeptModelResonse;
import com.raldelor.android.air.connect.business.shop.GetHostExteralModelResponse;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.pos.db.business.ShopDBModel;

/**
 * 同步店铺使用的接口
 */
public interface ShopSyncApi {

    /**
     * 查询主机和外设配置
     */
    @SocketRoute(path = "airTShop/queryTHostexternal", response = GetHostExteralModelResponse.class)
    String queryHostExternal(@SocketParam(name = "fiCls") int fiCls);

    /**
     * 更新主机和外设配置
     */
    @SocketRoute(path = "airTShop/replaceTHostexternal", response = BaseSocketResponse.class)
    String replaceHostExternal(@SocketParam(name = "tHostexternal") HostexternalDBModel cache);

    /**
     * TShopInfo表相关
     */
    @SocketRoute(path = "airTShop/replaceTShopInfo", response = BaseSocketResponse.class)
    String replaceShopInfo(@SocketParam(name = "shopDBModel") ShopDBModel shopDBModel);

    /**
     * TDeptModel 表相关
     */
    @SocketRoute(path = "airTShop/queryTDeptModel", response = GetDeptModelResonse.class)
    String queryDeptModel(@SocketParam(name = "fsDeptId") String fsDeptId);

}
