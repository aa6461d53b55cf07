/*
 * Sends the unhandled fast-food count query for a session through a MessageApi2 proxy whose reply
 * goes to the given callback.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.wechatfastfood.FastfoodUnDealCountResponse;

/**
 * 类的作用：微信快餐API
 */
public class FastfoodApi {

    public static void queryUnDealCount(String sessionId, SocketCallback<FastfoodUnDealCountResponse> callback) {
        MessageApi2 api2 = ApiProxyFactory.createWithCallback(MessageApi2.class, callback);
        api2.loadUnDealFastfoodCount(sessionId);
    }
}
