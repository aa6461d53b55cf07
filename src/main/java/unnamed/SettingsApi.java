/*
 * Declares settings, host-binding, backup and log-search routes under "monitor/", "bizsync/" and
 * "systemSetting/". Most name a reply class, often the plain BaseSocketResponse, but setAsMainHost
 * names none. bindShop is the only method in these interfaces with a parameter that has no
 * SocketParam key, its Android Context.
 */
package unnamed;

import android.content.Context;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.backup.GetBackupDataResponse;
import com.raldelor.android.pos.connect.business.print.GetSwitchPrinterListResponse;
import com.raldelor.android.pos.connect.business.setting.GetConfigArrayResponse;
import com.raldelor.android.pos.connect.business.setting.LogSearchParamsResponse;
import com.raldelor.android.pos.connect.business.table.GetSettingResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

public interface SettingsApi {
    @SocketRoute(uri = "monitor/getSetting", response = GetSettingResponse.class)
    String getSetting();

    /**
     * type and isMeta are ints while value and paramType are Strings, so every setting value is
     * passed as text whatever its kind.
     */
    @SocketRoute(uri = "monitor/changeSetting", response = BaseSocketResponse.class)
    String changeSetting(@SocketParam(value = "type") int type, @SocketParam(value = "value") String value, @SocketParam(value = "paramType") String paramType, @SocketParam(value = "isMeta") int isMeta);

    @SocketRoute(uri = "bizsync/cancellation", response = BaseSocketResponse.class)
    String cancelBizSync(@SocketParam(value = "userID") String userID);

    /**
     * 将客户端设置为主机
     */
    @SocketRoute(uri = "bizsync/setasmain")
    String setAsMainHost(@SocketParam(value = "address") String address, @SocketParam(value = "shopID") String shopID);

    /**
     * 获取备份数据
     * */
    @SocketRoute(uri = "bizsync/getBackUpData", response = GetBackupDataResponse.class)
    String getBackupData(@SocketParam(value = "requestHostID") String requestHostID, @SocketParam(value = "orderID") String orderID, @SocketParam(value = "firstRead") int firstRead);

    @SocketRoute(uri = "monitor/getSwitchPrinterList", response = GetSwitchPrinterListResponse.class)
    String getSwitchPrinterList(@SocketParam(value = "seachFullInfo") boolean seachFullInfo);

    /**
     * 设置排队号/订单号
     */
    @SocketRoute(uri = "monitor/changeWechatFastfoodMealNumberSetting", response = BaseSocketResponse.class)
    String changeWechatFastfoodMealNumberSetting(@SocketParam(value = "value") String value);

    @SocketRoute(uri = "systemSetting/configArray", response = GetConfigArrayResponse.class)
    String getConfigArray(@SocketParam(value = "fileName") String fileName);

    /**
     * 解绑主机
     */
    @SocketRoute(uri = "bizsync/relievebind", response = BaseSocketResponse.class)
    String relieveBind(@SocketParam(value = "fsHostId") String fsHostId);

    /**
     * 获取日志搜索项
     * */
    @SocketRoute(uri = "systemSetting/logSearchParams", response = LogSearchParamsResponse.class)
    String logSearchParams(@SocketParam(value = "hostId") String hostId);

    /**
     * 把本机登记到门店；context 只在本机用，不发送
     */
    @SocketRoute(uri = "bizsync/bindShop", response = BaseSocketResponse.class)
    String bindShop(Context context, @SocketParam(value = "shopID") String shopID);
}
