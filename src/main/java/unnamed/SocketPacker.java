/*
 * Turns a request object into a SocketRequest, and a plain JSON reply into a SocketResponse. pack
 * takes the uri from the class's SocketRoute annotation, serializes the whole object as params,
 * and builds the header from the route before stamping the shop id and the caller's IP. unpack
 * reads code, message, data and head from one JSON object.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.framework.SocketHeader;
import com.raldelor.android.pos.connect.framework.SocketRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * 用带@SocketRoute的请求类组报文(探测业务中心用)，并解析应答
 */
public class SocketPacker {
    public static SocketRequest pack(Object request, String myIp, String shopId) {
        // The request class must carry SocketRoute, because route is used without a null check.
        SocketRoute route = ParamParser.merge(request.getClass().getAnnotation(SocketRoute.class));
        SocketRequest packet = new SocketRequest();
        packet.uri = route.uri();
        packet.params = JSON.toJSONString(request);
        packet.head = ConnectionJob.buildHeader(route);
        // These are set after buildHeader, so they replace whatever values it put there.
        packet.head.shopid = shopId;
        packet.head.ip = myIp;
        return packet;
    }

    public static SocketResponse unpack(String plain, Class responseCls) {
        JSONObject jo = JSON.parseObject(plain);
        if (jo == null) {
            return null;
        }
        SocketResponse response = new SocketResponse();
        Integer code = jo.getInteger("code");
        // A reply with no code field gets 5 instead of null, so response.code is always filled.
        response.code = code == null ? 5 : code;
        response.message = jo.getString("message");
        // data and head are read as text and parsed a second time: data into responseCls and head
        // into SocketHeader.
        response.data = JSON.parseObject(jo.getString("data"), responseCls);
        response.head = JSON.parseObject(jo.getString("head"), SocketHeader.class);
        return response;
    }
}
