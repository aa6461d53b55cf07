package standin.bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.component.udp.pack.Pack;

/**
 * Station discovery as the business center answers it (stand-in). A secondary station looks for its
 * host with a UDP "search" pack (SearchSender: value {"shopid"}); the business center of that shop
 * answers with a "receiveip" pack (value {"ip", "ips", "shopid"}) that the station's host listener
 * (UdpRetryListener -> HostReceiverHandler) hands to hostreceiver/receiveip, which probes the
 * addresses over TCP. The stand-in's address is loopback. The UDP hop itself is not run here: the
 * app sends and listens on the multicast group of its LAN interfaces, which a loopback-only machine
 * lacks, so the packs are handed over as the listener thread would.
 */
public class DiscoveryRoutes {

    /** The answer to one pack the business center hears, or null when it does not answer. */
    public static String answerSearch(String pack) {
        Pack search = JSON.parseObject(pack, Pack.class);
        if (!"search".equals(search.method) || !BizCenterStandIn.shopId.equals(JSON.parseObject(search.value).getString("shopid"))) {
            return null;
        }
        Pack answer = new Pack();
        answer.head = Pack.HeadUniq;
        answer.method = "receiveip";
        answer.shopID = BizCenterStandIn.shopId;
        answer.value = new JSONObject().fluentPut("ip", "127.0.0.1").fluentPut("ips", new JSONArray().fluentAdd("127.0.0.1"))
                .fluentPut("shopid", BizCenterStandIn.shopId).toJSONString();
        return JSON.toJSONString(answer);
    }
}
