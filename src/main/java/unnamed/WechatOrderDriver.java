/*
 * Declares the two routes that read and update the WeChat ordering settings under
 * airWechatOrderManager; both return a String.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.air.connect.business.wechatorder.GetWechatSettingResponse;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * 微信点餐接口
 */
public interface WechatOrderDriver {
    @SocketRoute(uri = "airWechatOrderManager/loadWechatOrderSetting", response = GetWechatSettingResponse.class)
    String getWechatOrderSetting();

    /**
     * The settings go as one ArrayMap of String keys to String values under the key settings. The
     * reply type is the plain BaseSocketResponse, not the settings response.
     */
    @SocketRoute(uri = "airWechatOrderManager/updateWechatOrderSetting", response = BaseSocketResponse.class)
    String updateWechatOrderSetting(@SocketParam(key = "settings") ArrayMap<String, String> settings);
}
