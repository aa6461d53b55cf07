/*
 * reset() clears the start-chain state and draws a fresh token, a 16-character seed and today's
 * business date; register() wires the routes that read and change it. bindHost records which
 * device holds each station, and get_unbind_host offers a station only when it is unbound or bound
 * to the header's device. Log in by card, or by user id and password, marks the user with an empty
 * shift and the header's hd station; chooseShift sets the shift for the header's us user.
 */
package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Routes of the start chain (business-center stand-in): probe, token, stations and binding, login data,
 * log in and out, shift choice.
 */
class LoginRoutes {

    /** station id -> device symbol bound to it */
    static final Map<String, String> boundHosts = new HashMap<>();
    /** user id -> shift chosen at log in */
    static final Map<String, String> loggedIn = new HashMap<>();
    /** user id -> station (host id) the user logged in at */
    static final Map<String, String> userHosts = new HashMap<>();
    static String token = "";
    static String tokenSeed = "";
    static String businessDate = "";

    static void reset() {
        boundHosts.clear();
        loggedIn.clear();
        userHosts.clear();
        token = UUID.randomUUID().toString().replace("-", "");
        tokenSeed = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        businessDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static void register() {
        route("bizsync/checkMainPointConnected", (p, h) -> null);
        route("bizsync/get_token", (p, h) -> {
            if (!BizCenterStandIn.shopId.equals(p.getString("shopid"))) {
                throw new BizCenterStandIn.Refusal(3, "门店号不符");
            }
            return new JSONObject().fluentPut("token", token).fluentPut("seed", tokenSeed);
        });
        route("bizsync/get_unbind_host", (p, h) -> {
            JSONArray free = new JSONArray();
            for (Object o : rows("select * from tbhost where fiStatus = '1' order by fsHostId")) {
                String bound = boundHosts.get(((JSONObject) o).getString("fsHostId"));
                if (bound == null || bound.equals(h.getString("device"))) {
                    free.add(o);
                }
            }
            return new JSONObject().fluentPut("hostList", free);
        });
        route("bizsync/bindHost", (p, h) -> {
            String hostId = p.getString("hostid");
            if (BizCenterStandIn.row("select fsHostId from tbhost where fsHostId = ? and fiStatus = '1'", hostId) == null) {
                throw new BizCenterStandIn.Refusal(3, "站点不存在");
            }
            String bound = boundHosts.get(hostId);
            if (bound != null && !bound.equals(p.getString("device"))) {
                throw new BizCenterStandIn.Refusal(3, "该站点已被其他设备绑定");
            }
            boundHosts.put(hostId, p.getString("device"));
            return null;
        });
        route("monitor/loadLoginData", (p, h) -> new JSONObject()
                .fluentPut("userDBModels", rows("select * from tbuser where fiStatus = '1' order by fsUserId"))
                .fluentPut("shitList", rows("select * from tbshift where fiStatus = '1' order by fsShiftId"))
                .fluentPut("businessDate", businessDate)
                .fluentPut("shopStatus", 1));
        route("bizsync/loginForDinner", (p, h) -> {
            JSONObject user;
            if (p.containsKey("cardno")) {
                user = BizCenterStandIn.row("select * from tbuser where fiStatus = '1' and fsiccardcode = ? and fsiccardcode <> ''", p.getString("cardno"));
                if (user == null) {
                    throw new BizCenterStandIn.Refusal(3, "卡号无效");
                }
            } else {
                user = BizCenterStandIn.row("select * from tbuser where fiStatus = '1' and fsUserId = ?", p.getString("userid"));
                String password = BizCenterStandIn.seed.getJSONObject("passwords").getString(p.getString("userid"));
                if (user == null || password == null || !password.equals(p.getString("pwd"))) {
                    throw new BizCenterStandIn.Refusal(3, "用户名或密码错误");
                }
            }
            loggedIn.put(user.getString("fsUserId"), "");
            userHosts.put(user.getString("fsUserId"), h.getString("hd"));
            return null;
        });
        route("bizsync/chooseShift", (p, h) -> {
            if (BizCenterStandIn.row("select fsShiftId from tbshift where fsShiftId = ? and fiStatus = '1'", p.getString("shiftID")) == null) {
                throw new BizCenterStandIn.Refusal(3, "班别不存在");
            }
            loggedIn.put(h.getString("us"), p.getString("shiftID"));
            return null;
        });
        route("bizsync/checkUserState", (p, h) -> {
            if (!loggedIn.containsKey(p.getString("userId"))) {
                throw new BizCenterStandIn.Refusal(3, "用户未登录");
            }
            return null;
        });
        route("bizsync/logoutForDinner", (p, h) -> {
            loggedIn.remove(p.getString("userid"));
            userHosts.remove(p.getString("userid"));
            return null;
        });
    }
}
