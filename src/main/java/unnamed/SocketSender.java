/*
 * Sends a raw message string through a SettingSocketRequest created by SocketRequestHelper,
 * passing the caller's callback straight through.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class SocketSender {

    public static void sendRequest(String msgContent, SocketCallback<BaseSocketResponse> callback) {
        SocketRequestHelper.createWithCallback(SettingSocketRequest.class, callback).send(msgContent);
    }
}
