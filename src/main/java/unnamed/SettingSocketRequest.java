/*
 * Declares the route for sending a settings message. The string goes out as parameter msgContent
 * to the systemSetting/send uri, and the reply is parsed as BaseSocketResponse.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * 设置类消息发往业务中心
 */
public interface SettingSocketRequest {
    @SocketRoute(uri = "systemSetting/send", response = BaseSocketResponse.class)
    String send(@SocketParam(value = "msgContent") String msgContent);
}
