/*
 * Main-looper Handler that takes a NetResponse from each message and passes it on to a callback.
 * It tries the callback given at construction first, then one in its own map for the request id,
 * then the one PendingRegistry holds. If none is found and the id is still waiting, the response
 * is stored in PendingRegistry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raldelor.android.base.net.NetResponse;

public class ResultHandler extends Handler {
    private NetCallback callback = null;
    private ArrayMap<String, NetCallback> pendingCallbacks = new ArrayMap<>();

    public ResultHandler(Looper looper, NetCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message without a payload is replaced by RequestOptions.defaultResponse before
        // routing.
        if (msg.obj == null) {
            msg.obj = RequestOptions.defaultResponse();
        }
        if (msg.obj != null && msg.obj instanceof NetResponse) {
            NetResponse response = (NetResponse) msg.obj;
            // Responses with an empty request id are dropped.
            if (!TextUtils.isEmpty(response.requestId)) {
                if(this.callback == null){
                    // A callback found in the map is kept in the field and is used for later
                    // messages as well.
                    this.callback = pendingCallbacks.get(response.requestId);
                }
                if(this.callback != null) {
                    ResultDelivery.deliver(this.callback, response);
                    pendingCallbacks.remove(response.requestId);
                }
                else {
                    String rid = response.requestId;
                    NetCallback callback = PendingRegistry.takeCallback(rid);
                    if(callback != null){
                        ResultDelivery.deliver(callback, response);
                    }else if(PendingRegistry.isPending(rid)){
                        PendingRegistry.putResult(rid, response);
                    }
                }
            }
        }
    }
}
