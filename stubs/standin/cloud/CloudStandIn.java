package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.PosMode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import unnamed.ErrorCodeException;
import unnamed.LogUploader;
import unnamed.ServerUrls2;
import unnamed.SignCodec;
import unnamed.UpgradeUrls;

/**
 * Stand-in for the cloud services (shop binding, notices, version report and upgrade check, log upload,
 * member API, WeChat/net orders, delivery, credit orders): a small HTTP server on loopback (JDK
 * com.sun.net.httpserver) over an in-memory store. Paths are those of ServerUrls2 / LogUploader /
 * UpgradeUrls; bodies are the fastjson requests that RequestManager sends. A body signed with SignCodec
 * is checked with the token and seed this stand-in issued at binding, and the answer is signed back.
 * Start: {@link #startAndPointApp()} (or start() + ServerUrls2.setBaseUrl); seed data with the add* methods.
 */
public class CloudStandIn {

    interface Route {
        JSONObject handle(String shopId, JSONObject body);
    }

    private static final Pattern SHOP_PATH = Pattern.compile("^/posapi/(?:shop|mw)/([^/]+)-103/(.+)$");
    private static final Pattern LOG_PATH = Pattern.compile("^/mpos-api-disasterrecovery/mpos/api/disasterrecovery/([^/]+)-103/record/shoplogup2$");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Route> ROUTES = new HashMap<>();

    private static HttpServer server;
    private static String baseUrl;
    private static int sequence = 1000;

    // ---- in-memory store ----
    private static final Map<String, JSONObject> shops = new HashMap<>();
    private static final Map<String, JSONObject> members = new LinkedHashMap<>();
    private static final Map<String, String> memberPasswords = new HashMap<>();
    private static final Map<String, JSONObject> trades = new HashMap<>();
    private static final Map<String, JSONObject> memberOrders = new HashMap<>();
    private static final List<JSONObject> netOrders = new ArrayList<>();
    private static final List<JSONObject> wechatOrders = new ArrayList<>();
    private static final Map<String, JSONObject> deliveries = new HashMap<>();
    private static final List<JSONObject> deliveryConfigs = new ArrayList<>();
    private static final List<JSONObject> notices = new ArrayList<>();
    private static final List<JSONObject> creditOrders = new ArrayList<>();
    private static final List<JSONObject> releases = new ArrayList<>();
    // 会员：储值/积分流水、券、充值套餐与充值单、外部卡、等级
    private static final Map<String, JSONArray> balanceLogs = new HashMap<>();
    private static final Map<String, JSONArray> scoreLogs = new HashMap<>();
    private static final Map<String, JSONArray> coupons = new HashMap<>();
    private static final Map<String, JSONObject> groupTickets = new HashMap<>();
    private static final List<JSONObject> packages = new ArrayList<>();
    private static final Map<String, JSONObject> rechargeOrders = new HashMap<>();
    private static final Map<String, String> thirdCards = new HashMap<>();
    private static final List<JSONObject> levels = new ArrayList<>();
    /** 会员设置(MemberConfig)：is_open 1 已开通 */
    public static final JSONObject memberConfig = new JSONObject();
    private static final List<JSONObject> rapidPayOrders = new ArrayList<>();
    public static final List<JSONObject> logs = new ArrayList<>();
    /** 收到的升级检查(查询参数)，最新的在后 */
    public static final List<Map<String, String>> versionChecks = new ArrayList<>();
    /** 可下载的文件(升级包)：路径 -> 内容 */
    private static final Map<String, byte[]> files = new HashMap<>();

    static {
        // 门店绑定/解绑(shopapi)：绑定的请求体是设备标识本身(BindRequest.encrypt)
        ROUTES.put("shopapi/binding", (shop, b) -> bind(shop, b.getString("symble")));
        ROUTES.put("shopapi/ubinding", CloudStandIn::unbind);
        ROUTES.put("shopapi/getNoticeList", (shop, b) -> {
            String since = b.getString("fsUpdateTime") == null ? "" : b.getString("fsUpdateTime");
            JSONArray data = new JSONArray();
            for (JSONObject n : notices) {
                if (shop.equals(n.getString("fsShopGUID")) && n.getString("fsUpdateTime").compareTo(since) > 0) {
                    data.add(n);
                }
            }
            return ok(data);
        });
        ROUTES.put("shopapi/modifyVersion", (shop, b) -> {
            if (empty(b.getString("fssoftversion"))) {
                return error(1, "版本号为空");
            }
            JSONObject s = shopRecord(shop);
            s.put("fssoftversion", b.getString("fssoftversion"));
            s.put("ficlienttype", b.getIntValue("ficlienttype"));
            return ok(null);
        });
        // 外卖/网络订单(shopapi)
        ROUTES.put("shopapi/getuntreatedorder", (shop, b) -> {
            List<String> states = split(b.getString("diningStatus"));
            List<String> types = split(b.getString("bizTypes"));
            long since = empty(b.getString("updateTime")) ? 0 : Long.parseLong(b.getString("updateTime"));
            JSONArray list = new JSONArray();
            for (JSONObject o : netOrders) {
                if ((states.isEmpty() || states.contains(o.getString("diningStatus"))) && (types.isEmpty() || types.contains(o.getString("bizType")))
                        && o.getLongValue("updateTime") > since) {
                    list.add(o);
                }
            }
            return ok(new JSONObject().fluentPut("orderList", list));
        });
        ROUTES.put("shopapi/getorderinfo", (shop, b) -> {
            JSONObject o = find(netOrders, "orderId", b.getString("orderId"));
            return o == null ? error(3001, "订单不存在") : ok(o);
        });
        ROUTES.put("shopapi/updateorderstatus", (shop, b) -> {
            JSONObject o = find(netOrders, "orderId", b.getString("orderId"));
            if (o == null || empty(b.getString("diningStatus"))) {
                return error(3001, "订单不存在");
            }
            o.put("diningStatus", Integer.parseInt(b.getString("diningStatus")));
            o.put("updateTime", System.currentTimeMillis());
            o.put("orderDesc", b.getString("reason"));
            return ok(null);
        });
        // 微信订单(wechatapi)
        ROUTES.put("wechatapi/getorderlist", (shop, b) -> {
            long after = number(b.getString("fsorderno"));
            JSONArray data = new JSONArray();
            for (JSONObject o : wechatOrders) {
                if (number(o.getString("fsorderno")) > after) {
                    data.add(o);
                }
            }
            return ok(data).fluentPut("tag", data.size());
        });
        ROUTES.put("wechatapi/getorderinfo", (shop, b) -> {
            JSONObject o = find(wechatOrders, "fsorderno", b.getString("fsorderno"));
            return o == null ? error(3001, "订单不存在") : ok(o);
        });
        ROUTES.put("wechatapi/modifystate", (shop, b) -> {
            JSONObject o = find(wechatOrders, "fsorderno", b.getString("fsorderno"));
            if (o == null) {
                return error(3001, "订单不存在");
            }
            o.put("fiStatus", b.getIntValue("fistatus"));
            return ok(o.getString("fsorderno"));
        });
        // 配送(shopapi/express/pub)
        ROUTES.put("shopapi/express/pub/submitOrderById", (shop, b) -> {
            String orderId = b.getString("orderId");
            if (find(netOrders, "orderId", orderId) == null) {
                return delivery(false, "ORDER_NOT_FOUND", "订单不存在", null);
            }
            JSONObject d = deliveries.get(orderId);
            if (d != null && !d.getBooleanValue("cancelled")) {
                return delivery(false, "DELIVERY_EXISTS", "订单已在配送中", null);
            }
            d = new JSONObject().fluentPut("orderId", orderId).fluentPut("orderNo", b.getString("orderNo"))
                    .fluentPut("expressCompany", b.getString("expressCompany")).fluentPut("sfOrderNo", b.getString("expressCompany") + (++sequence));
            deliveries.put(orderId, d);
            return delivery(true, "", "", new JSONObject().fluentPut("opTime", now()).fluentPut("sfOrderNo", d.getString("sfOrderNo")));
        });
        ROUTES.put("shopapi/express/pub/cancelOrder", (shop, b) -> {
            JSONObject d = deliveries.get(b.getString("orderId"));
            if (d == null || d.getBooleanValue("cancelled")) {
                return delivery(false, "DELIVERY_NOT_FOUND", "没有可取消的配送", null);
            }
            d.put("cancelled", true);
            d.put("cancelReason", b.getString("cancelReason"));
            return delivery(true, "", "", new JSONObject().fluentPut("opTime", now()).fluentPut("sfOrderNo", d.getString("sfOrderNo")));
        });
        ROUTES.put("shopapi/express/pub/shop/search", (shop, b) -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : deliveryConfigs) {
                if (shop.equals(c.getString("shopId")) && c.getString("channel").equals(b.getString("expressCompany"))) {
                    list.add(c);
                }
            }
            return delivery(true, "", "", new JSONObject().fluentPut("configList", list));
        });
        // 线上支付账单(orderapi)：秒付订单按营业日和业务类型分页(每页20)，已支付(3)或已结账(4)的可退款
        ROUTES.put("orderapi/rapidPayOrderList", (shop, b) -> {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject o : rapidPayOrders) {
                if (shop.equals(o.getString("shopId")) && o.getString("businessDate").equals(b.getString("businessDate")) && o.getString("bizType").equals(b.getString("bizType"))) {
                    hits.add(o);
                }
            }
            int from = (int) number(b.getString("page")) * 20;
            JSONArray page = new JSONArray();
            page.addAll(hits.subList(Math.min(from, hits.size()), Math.min(from + 20, hits.size())));
            return ok(null).fluentPut("orders", page).fluentPut("nextPage", from + 20 < hits.size() ? number(b.getString("page")) + 1 : 0);
        });
        ROUTES.put("orderapi/rapidPayOrderRefund", (shop, b) -> {
            JSONObject o = find(rapidPayOrders, "id", b.getString("orderId"));
            if (o == null || (o.getIntValue("state") != 3 && o.getIntValue("state") != 4)) {
                return error(3003, "订单不能退款");
            }
            o.fluentPut("state", 5).fluentPut("orderState", "退款中");
            return ok(null).fluentPut("errmsg", "退款申请已提交");
        });
        // 赊账/跨店挂账(creditorderapi)
        ROUTES.put("creditorderapi/crossOrderList", (shop, b) -> creditPage("cross", b));
        ROUTES.put("creditorderapi/guaOrderList", (shop, b) -> creditPage("gua", b));
        // 会员(memberapi)
        ROUTES.put("memberapi/app.membercard.get", (shop, b) -> card(members.get(b.getString("card_no"))));
        ROUTES.put("memberapi/app.membercard.byMobile", (shop, b) -> card(find(new ArrayList<>(members.values()), "mobile", b.getString("mobile"))));
        ROUTES.put("memberapi/app.cardpay.pay", CloudStandIn::balancePay);
        ROUTES.put("memberapi/app.cardpay.refund", CloudStandIn::balanceRefund);
        ROUTES.put("memberapi/app.cardpay.deposit", (shop, b) -> deposit(b.getString("card_no"), b.getBigDecimal("amount")));
        // 会员：流水、券、充值套餐与充值单、积分增减、以手机号登记
        ROUTES.put("memberapi/transferstationtoc", (shop, b) -> "third.membercard.scoreLog".equals(b.getString("method")) ? scoreLog(b) : error(404, "未知方法"));
        ROUTES.put("memberapi/app.cardpay.balancelog", (shop, b) -> ok(new JSONObject().fluentPut("list", listOf(balanceLogs, b.getString("card_no")))));
        ROUTES.put("memberapi/app.coupons.list", (shop, b) -> ok(new JSONObject().fluentPut("list", listOf(coupons, b.getString("card_no")))));
        ROUTES.put("memberapi/app.recharge.package", (shop, b) -> ok(new JSONArray(new ArrayList<Object>(packages))));
        ROUTES.put("memberapi/app.recharge.order", (shop, b) -> rechargeOrders.containsKey(b.getString("trade_no")) ? ok(rechargeOrders.get(b.getString("trade_no"))) : error(2005, "充值单不存在"));
        ROUTES.put("memberapi/app.membercard.scoreOpt", CloudStandIn::scoreOpt);
        ROUTES.put("memberapi/app.membercard.config", (shop, b) -> ok(memberConfig));
        ROUTES.put("memberapi/app.membercard.bind", (shop, b) -> {
            JSONObject card = find(new ArrayList<>(members.values()), "mobile", b.getString("mobile"));
            if (card == null) {
                card = addMember("8" + (++sequence), b.getString("mobile"), b.getString("real_name"), BigDecimal.ZERO, 0, "");
            }
            return ok(new JSONObject().fluentPut("card_no", card.getJSONObject("card_info").getString("card_no")));
        });
        // 会员等级(smshopapi)：前两级是默认等级
        ROUTES.put("smshopapi/crm.membercard.listMemberLevel", (shop, b) -> ok(new JSONObject().fluentPut("crm_membercard_listMemberLevel",
                new JSONObject().fluentPut("data", new JSONArray(new ArrayList<Object>(levels))))));
        ROUTES.put("smshopapi/crm.membercard.addMemberLevel", (shop, b) -> saveLevel(new JSONObject().fluentPut("id", String.valueOf(++sequence)), b));
        ROUTES.put("smshopapi/crm.membercard.updateMemberLevel", (shop, b) -> {
            JSONObject level = find(levels, "id", b.getString("id"));
            return level == null ? error(2101, "会员等级不存在") : saveLevel(level, b);
        });
        ROUTES.put("smshopapi/crm.membercard.deleteMemberLevel", (shop, b) -> {
            JSONObject level = find(levels, "id", b.getString("id"));
            if (level == null || levels.indexOf(level) < 2) {
                return error(2102, level == null ? "会员等级不存在" : "默认等级不能删除");
            }
            levels.remove(level);
            return ok(null);
        });
        ROUTES.put("memberapi/app.rechargemembercard.pay", (shop, b) -> deposit(b.getString("card_no"), b.getBigDecimal("pay_price")));
        ROUTES.put("memberapi/app.membercard.pay", CloudStandIn::scorePay);
        // 团购券：按平台和券号查询，没有的券号为无效券
        ROUTES.put("memberapi/transferstationtob", (shop, b) -> !"app.groupticket.query".equals(b.getString("method")) ? error(404, "未知方法")
                : groupTickets.containsKey(b.getString("type") + ":" + b.getString("sn")) ? ok(groupTickets.get(b.getString("type") + ":" + b.getString("sn"))) : error(2201, "团购券无效"));
        ROUTES.put("memberapi/app.membercard.refund", CloudStandIn::scoreRefund);
    }

    // ---- start / stop / point the app at it ----

    /**
     * 启动并返回基地址 http://127.0.0.1:端口
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", CloudStandIn::serve);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    /**
     * 启动，并把应用指向本服务：非生产模式(PosMode不为100/101)，ServerUrls2基地址(BackupStore 991)，日志上传地址，版本检测地址
     */
    public static String startAndPointApp() throws IOException {
        String url = start();
        synchronized (CloudStandIn.class) {
            // 每次启动时云端没有发布的版本、挂账单
            releases.clear();
            creditOrders.clear();
            files.clear();
            versionChecks.clear();
        }
        if (PosMode.isModeTrainOrNormal()) {
            PosMode.mode = 102;
        }
        ServerUrls2.setBaseUrl(url);
        LogUploader.baseUrl = url;
        // 代码里写死的外部地址(升级检查UpgradeUrls、网络检测NetworkChecker)经本服务代理，请求不出本机
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        // 版本检测(设置页的检测新版本)
        UpgradeUrls.versionUrl = url + "/shop/queversion.php";
        return url;
    }

    // ---- seeding the store (plain Java, for tests and the start command) ----

    /**
     * 登记门店(重新登记的门店未绑定设备)；devices非空时只有这些设备标识可以绑定
     */
    public static synchronized void addShop(String shopId, String... devices) {
        shops.remove(shopId);
        shopRecord(shopId).put("devices", new JSONArray(new ArrayList<Object>(Arrays.asList(devices))));
    }

    /** 新会员在普通会员(等级2)一级 */
    public static synchronized JSONObject addMember(String cardNo, String mobile, String name, BigDecimal balance, int score, String password) {
        JSONObject card = new JSONObject()
                .fluentPut("card_info", new JSONObject().fluentPut("card_no", cardNo).fluentPut("fmt_cardno", cardNo).fluentPut("mobile", mobile).fluentPut("real_name", name)
                        .fluentPut("level", 2).fluentPut("level_name", levels.get(1).getString("title")))
                .fluentPut("card_config", new JSONObject().fluentPut("is_pay", 1).fluentPut("is_score", 1))
                .fluentPut("card_data", new JSONObject().fluentPut("amount", balance).fluentPut("score", score));
        members.put(cardNo, card);
        memberPasswords.put(cardNo, password == null ? "" : password);
        return card;
    }

    /**
     * 会员：清空会员、流水、券、套餐、充值单、外部卡；等级回到两个默认等级
     */
    public static synchronized void resetMembers() {
        for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(members, memberPasswords, balanceLogs, scoreLogs, coupons, rechargeOrders, thirdCards, groupTickets)) {
            m.clear();
        }
        packages.clear();
        memberConfig.fluentPut("is_open", 1).fluentPut("msg", "").fluentPut("card_setting", new JSONObject().fluentPut("mobile_pay_type", 0));
        levels.clear();
        levels.add(new JSONObject().fluentPut("id", "1").fluentPut("title", "粉丝").fluentPut("expense_amount", "0").fluentPut("discount", "10"));
        levels.add(new JSONObject().fluentPut("id", "2").fluentPut("title", "普通会员").fluentPut("expense_amount", "0").fluentPut("discount", "10"));
    }

    /**
     * 充值套餐：充money元，presentType 1送储值presentPrice元、2送面额presentPrice的券，另送presentScore分
     */
    public static synchronized void addRechargePackage(String money, int presentType, String presentPrice, int presentScore, String desc) {
        packages.add(new JSONObject().fluentPut("id", String.valueOf(++sequence)).fluentPut("money", money).fluentPut("present_type", presentType)
                .fluentPut("present_price", presentPrice).fluentPut("present_score", presentScore).fluentPut("present_desc", desc).fluentPut("is_del", 0));
    }

    /** 团购券：平台platform的券号sn，可核销count张(hasGroupon 1 为套餐券) */
    public static synchronized void addGroupTicket(int platform, String sn, int hasGroupon, int count) {
        groupTickets.put(platform + ":" + sn, new JSONObject().fluentPut("has_groupon", hasGroupon).fluentPut("verify_count", count));
    }

    public static synchronized void addCoupon(String cardNo, String title, String price) {
        JSONArray list = listOf(coupons, cardNo);
        list.add(new JSONObject().fluentPut("title", title).fluentPut("code", "Q" + (++sequence)).fluentPut("c_type", "1").fluentPut("price", new BigDecimal(price)));
        members.get(cardNo).getJSONObject("card_data").put("coupon_total", list.size());
    }

    /**
     * 按卡号、手机号或绑定的外部卡号找会员卡；没有为null
     */
    public static synchronized JSONObject findMember(String number) {
        String cardNo = thirdCards.containsKey(number) ? thirdCards.get(number) : number;
        return members.containsKey(cardNo) ? members.get(cardNo) : find(new ArrayList<>(members.values()), "mobile", number);
    }

    /**
     * 外部卡绑定到会员(卡号或手机号)；返回错误信息，成功为null
     */
    public static synchronized String bindThirdCard(String thirdNumber, String memberNumber) {
        JSONObject card = findMember(memberNumber);
        if (empty(thirdNumber) || card == null) {
            return "会员不存在";
        }
        String cardNo = card.getJSONObject("card_info").getString("card_no");
        if (thirdCards.containsKey(thirdNumber) && !thirdCards.get(thirdNumber).equals(cardNo)) {
            return "该外部卡已绑定其他会员";
        }
        thirdCards.put(thirdNumber, cardNo);
        return null;
    }

    /**
     * 加一张网络/外卖订单(TempAppOrder的字段)；无orderId时分配一个，返回orderId
     */
    public static synchronized int addNetOrder(JSONObject order) {
        if (order.getIntValue("orderId") == 0) {
            order.put("orderId", ++sequence);
        }
        order.put("updateTime", System.currentTimeMillis());
        order.putIfAbsent("diningStatus", 0);
        order.putIfAbsent("bizType", 0);
        if (order.getLongValue("createTime") == 0) {
            order.put("createTime", System.currentTimeMillis());
        }
        order.putIfAbsent("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(order.getLongValue("createTime"))));
        netOrders.add(order);
        return order.getIntValue("orderId");
    }

    /**
     * 加一张微信订单(WechatOrderModel的字段)；无fsorderno时分配一个，返回fsorderno
     */
    public static synchronized String addWechatOrder(JSONObject order) {
        if (empty(order.getString("fsorderno"))) {
            order.put("fsorderno", String.valueOf(++sequence));
        }
        order.putIfAbsent("fscreatetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        wechatOrders.add(order);
        return order.getString("fsorderno");
    }

    /**
     * 加一张秒付订单(BillOnlineModel的字段，另有businessDate、bizType)，返回id
     */
    public static synchronized long addRapidPayOrder(String shopId, JSONObject order) {
        order.put("id", ++sequence);
        order.put("shopId", shopId);
        rapidPayOrders.add(order);
        return sequence;
    }

    /**
     * 门店已绑定：站点手里的token和seed(PreferenceStore 102/101)
     */
    public static synchronized void addBinding(String shopId, String token, String seed) {
        shopRecord(shopId).fluentPut("fstoken", token).fluentPut("fsseed", seed);
    }

    public static synchronized void addNotice(String shopId, String id, String updateTime, int status) {
        notices.add(new JSONObject().fluentPut("id", id).fluentPut("fsUpdateTime", updateTime).fluentPut("fiStatus", status).fluentPut("fsShopGUID", shopId));
    }

    public static synchronized void addDeliveryConfig(String shopId, String channel, String shopName) {
        deliveryConfigs.add(new JSONObject().fluentPut("id", ++sequence).fluentPut("shopId", shopId).fluentPut("channel", channel).fluentPut("shopName", shopName).fluentPut("createTime", now()));
    }

    /**
     * kind: "cross"(跨店挂账) 或 "gua"(挂账)
     */
    public static synchronized JSONObject addCreditOrder(String kind, String accountId, String checkBillNo, BigDecimal debtAmt, int status, String bussinessStatus) {
        JSONObject order = new JSONObject().fluentPut("kind", kind).fluentPut("accountId", accountId).fluentPut("checkBillNo", checkBillNo).fluentPut("debtAmt", debtAmt)
                .fluentPut("status", status).fluentPut("bussinessStatus", bussinessStatus).fluentPut("createTime", System.currentTimeMillis());
        creditOrders.add(order);
        return order;
    }

    /**
     * 销账：金额按挂账单先后销，销完的 bussinessStatus 2(已销账)，销了一部分的 3(部分销账)
     */
    public static synchronized void settleCreditOrders(String kind, String accountId, BigDecimal amount) {
        for (JSONObject o : creditOrders) {
            if (amount.signum() > 0 && kind.equals(o.getString("kind")) && o.getString("accountId").equals(accountId) && !"2".equals(o.getString("bussinessStatus"))) {
                BigDecimal settled = o.containsKey("settledAmt") ? o.getBigDecimal("settledAmt") : BigDecimal.ZERO;
                BigDecimal part = o.getBigDecimal("debtAmt").subtract(settled).min(amount);
                amount = amount.subtract(part);
                o.fluentPut("settledAmt", settled.add(part)).fluentPut("bussinessStatus", settled.add(part).compareTo(o.getBigDecimal("debtAmt")) < 0 ? "3" : "2");
            }
        }
    }

    public static synchronized void addRelease(int type, int verCode, String verName, String url, boolean force) {
        byte[] file = files.get(url.replace(baseUrl, ""));
        releases.add(new JSONObject().fluentPut("Type", type).fluentPut("VerCode", verCode).fluentPut("VerName", verName).fluentPut("Url", url)
                .fluentPut("Force", force ? 1 : 0).fluentPut("Date", now()).fluentPut("Size", file == null ? 0 : file.length));
    }

    /**
     * 登记一个可下载的文件(升级包)，返回其地址
     */
    public static synchronized String addFile(String name, byte[] content) {
        files.put("/files/" + name, content);
        return baseUrl + "/files/" + name;
    }

    // ---- the business center pulls the net/WeChat orders from here (standin.bizcenter.MessageRoutes) ----

    public static synchronized List<JSONObject> netOrders() {
        return netOrders;
    }

    public static synchronized List<JSONObject> wechatOrders() {
        return wechatOrders;
    }

    // ---- 结账：业务中心走会员云的路由扣/退储值、结算积分，并核销会员券 ----

    /** 业务中心调用会员云的一个路由(memberapi/...)，答 {errno, errmsg, data} */
    public static synchronized JSONObject memberCall(String route, JSONObject body) {
        return ROUTES.get(route).handle("", body);
    }

    public static synchronized boolean memberHasPassword(String cardNo) {
        return !memberPasswords.getOrDefault(cardNo, "").isEmpty();
    }

    /** 核销会员的一张券；没有这张券为false */
    public static synchronized boolean useCoupon(String cardNo, String code) {
        JSONArray list = listOf(coupons, cardNo);
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("code").equals(code)) {
                list.remove(i);
                members.get(cardNo).getJSONObject("card_data").put("coupon_total", list.size());
                return true;
            }
        }
        return false;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = readAll(ex.getRequestBody());
        int status = 200;
        String answer;
        synchronized (CloudStandIn.class) {
            Matcher shopPath = SHOP_PATH.matcher(path);
            Matcher logPath = LOG_PATH.matcher(path);
            if (files.containsKey(path)) {
                answerBytes(ex, files.get(path));
                return;
            } else if (path.equals("/shop/queversion.php")) {
                versionChecks.add(query(ex.getRequestURI().getRawQuery()));
                answer = checkVersion(versionChecks.get(versionChecks.size() - 1)).toJSONString();
            } else if (logPath.matches()) {
                answer = uploadLogs(logPath.group(1), ex, raw).toJSONString();
            } else if (shopPath.matches() && ROUTES.containsKey(shopPath.group(2))) {
                answer = callRoute(shopPath.group(1), shopPath.group(2), new String(raw, "UTF-8"));
            } else {
                status = 404;
                answer = error(404, "云端替身没有此接口: " + path).toJSONString();
            }
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void answerBytes(HttpExchange ex, byte[] out) throws IOException {
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * 以"{"开头为明文JSON；否则是SignCodec签名编码的请求，用绑定时下发的token/seed校验解码，应答同样编码
     */
    private static String callRoute(String shopId, String route, String body) {
        JSONObject s = shops.get(shopId);
        String token = s == null ? null : s.getString("fstoken");
        String seed = s == null ? null : s.getString("fsseed");
        boolean signed = !route.equals("shopapi/binding") && !body.trim().startsWith("{") && !body.trim().isEmpty();
        JSONObject request;
        if (route.equals("shopapi/binding")) {
            request = new JSONObject().fluentPut("symble", body.trim());
        } else if (signed) {
            if (empty(seed)) {
                return error(602, "门店未绑定，无法校验数据").toJSONString();
            }
            try {
                request = JSON.parseObject(SignCodec.decryptPayload(shopId, token, seed, body.trim()));
            } catch (ErrorCodeException e) {
                return error(e.errorCode, "数据校验失败").toJSONString();
            } catch (Exception e) {
                return error(601, "数据解析失败").toJSONString();
            }
        } else {
            request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        }
        String answer = ROUTES.get(route).handle(shopId, request).toJSONString();
        if (!signed) {
            return answer;
        }
        try {
            return SignCodec.encryptPayload(shopId, token, seed, answer);
        } catch (Exception e) {
            return error(601, "应答编码失败").toJSONString();
        }
    }

    // ---- handlers ----

    private static JSONObject bind(String shopId, String symbol) {
        JSONObject s = shops.get(shopId);
        if (empty(symbol)) {
            return error(1001, "设备标识为空");
        }
        if (s == null) {
            return error(1002, "门店不存在");
        }
        JSONArray devices = s.getJSONArray("devices");
        if (devices != null && !devices.isEmpty() && !devices.contains(symbol)) {
            return error(1003, "未知设备，不能绑定");
        }
        if (!empty(s.getString("symbol")) && !symbol.equals(s.getString("symbol"))) {
            return error(1, "门店已经绑定其他设备");
        }
        s.put("symbol", symbol);
        s.put("fstoken", randomHex(32));
        s.put("fsseed", randomHex(96));
        return ok(new JSONObject().fluentPut("fstoken", s.getString("fstoken")).fluentPut("fsseed", s.getString("fsseed"))).fluentPut("tag", shopId);
    }

    private static JSONObject unbind(String shopId, JSONObject b) {
        JSONObject s = shops.get(shopId);
        if (s == null || empty(s.getString("fstoken")) || !s.getString("fstoken").equals(b.getString("fstoken")) || !s.getString("fsseed").equals(b.getString("fsseed"))) {
            return error(1004, "设备未绑定或凭证不符");
        }
        s.remove("symbol");
        s.remove("fstoken");
        s.remove("fsseed");
        return ok("").fluentPut("tag", shopId);
    }

    private static JSONObject card(JSONObject card) {
        return card == null ? error(2001, "会员卡不存在") : ok(card);
    }

    private static JSONObject balancePay(String shop, JSONObject b) {
        JSONObject card = members.get(b.getString("card_no"));
        BigDecimal amount = b.getBigDecimal("amount");
        if (card == null) {
            return error(2001, "会员卡不存在");
        }
        JSONObject done = trades.get("out:" + b.getString("out_trade_no"));
        if (done != null) {
            return ok(done.getJSONObject("answer"));
        }
        if (!memberPasswords.get(b.getString("card_no")).isEmpty() && !memberPasswords.get(b.getString("card_no")).equals(b.getString("password"))) {
            return error(2002, "会员卡密码错误");
        }
        if (amount == null || amount.signum() <= 0) {
            return error(2003, "金额不正确");
        }
        JSONObject data = card.getJSONObject("card_data");
        if (data.getBigDecimal("amount").compareTo(amount) < 0) {
            return error(2004, "会员卡余额不足");
        }
        data.put("amount", data.getBigDecimal("amount").subtract(amount));
        String tradeNo = "T" + (++sequence);
        balanceLog(b.getString("card_no"), "消费", amount.negate(), tradeNo);
        JSONObject answer = new JSONObject().fluentPut("trade_no", tradeNo).fluentPut("amount", amount).fluentPut("amount_use_reality", amount).fluentPut("amount_use_reward", BigDecimal.ZERO);
        JSONObject trade = new JSONObject().fluentPut("card_no", b.getString("card_no")).fluentPut("amount", amount).fluentPut("refunded", BigDecimal.ZERO).fluentPut("answer", answer);
        trades.put(tradeNo, trade);
        trades.put("out:" + b.getString("out_trade_no"), trade);
        return ok(answer);
    }

    private static JSONObject balanceRefund(String shop, JSONObject b) {
        JSONObject trade = trades.get(b.getString("trade_no"));
        BigDecimal amount = b.getBigDecimal("amount");
        if (trade == null || !trade.getString("card_no").equals(b.getString("card_no"))) {
            return error(2005, "交易不存在");
        }
        if (amount == null || amount.signum() <= 0 || trade.getBigDecimal("refunded").add(amount).compareTo(trade.getBigDecimal("amount")) > 0) {
            return error(2006, "退款金额超出交易金额");
        }
        trade.put("refunded", trade.getBigDecimal("refunded").add(amount));
        JSONObject data = members.get(b.getString("card_no")).getJSONObject("card_data");
        data.put("amount", data.getBigDecimal("amount").add(amount));
        balanceLog(b.getString("card_no"), "退款", amount, b.getString("trade_no"));
        return ok(new JSONObject().fluentPut("refund_no", "R" + (++sequence)).fluentPut("trade_no", b.getString("trade_no"))
                .fluentPut("card_no", b.getString("card_no")).fluentPut("amount", amount.toPlainString()));
    }

    /**
     * 储值充值：金额与某个充值套餐的money相同时按套餐赠送(1储值、2抵用券、积分)；记下充值单(状态104已完成)和储值流水
     */
    private static JSONObject deposit(String cardNo, BigDecimal amount) {
        JSONObject card = members.get(cardNo);
        if (card == null) {
            return error(2001, "会员卡不存在");
        }
        if (amount == null || amount.signum() <= 0) {
            return error(2003, "金额不正确");
        }
        JSONObject pkg = new JSONObject();
        for (JSONObject p : packages) {
            if (new BigDecimal(p.getString("money")).compareTo(amount) == 0) {
                pkg = p;
            }
        }
        int presentType = pkg.getIntValue("present_type");
        BigDecimal present = presentType == 0 ? BigDecimal.ZERO : new BigDecimal(pkg.getString("present_price"));
        JSONObject data = card.getJSONObject("card_data");
        data.put("amount", data.getBigDecimal("amount").add(amount).add(presentType == 1 ? present : BigDecimal.ZERO));
        if (presentType == 2) {
            addCoupon(cardNo, present.toPlainString() + "元抵用券", present.toPlainString());
        }
        if (pkg.getIntValue("present_score") > 0) {
            changeScore(cardNo, pkg.getIntValue("present_score"), "5", "充值赠送");
        }
        String tradeNo = "D" + (++sequence);
        rechargeOrders.put(tradeNo, new JSONObject().fluentPut("trade_no", tradeNo).fluentPut("card_no", cardNo).fluentPut("price", amount.toPlainString())
                .fluentPut("amount", amount.toPlainString()).fluentPut("present_type", presentType).fluentPut("present_price", present.toPlainString())
                .fluentPut("present_score", pkg.getIntValue("present_score")).fluentPut("status", "104").fluentPut("add_time", now())
                .fluentPut("content", "充值" + amount.toPlainString() + "元"));
        balanceLog(cardNo, "充值", amount.add(presentType == 1 ? present : BigDecimal.ZERO), tradeNo);
        return ok(new JSONObject().fluentPut("trade_no", tradeNo).fluentPut("amount", amount.toPlainString()));
    }

    /**
     * 积分增减(opt add/reduce)：扣减不能使积分小于0
     */
    private static JSONObject scoreOpt(String shop, JSONObject b) {
        JSONObject card = members.get(b.getString("card_no"));
        int score = b.getIntValue("score");
        boolean add = "add".equals(b.getString("opt"));
        if (card == null) {
            return error(2001, "会员卡不存在");
        }
        if (score <= 0 || (!add && !"reduce".equals(b.getString("opt")))) {
            return error(2008, "积分不正确");
        }
        if (!add && card.getJSONObject("card_data").getIntValue("score") < score) {
            return error(2007, "积分不足");
        }
        int left = changeScore(b.getString("card_no"), add ? score : -score, add ? "1" : "4", add ? "手工加积分" : "手工扣积分");
        return ok(new JSONObject().fluentPut("score", left).fluentPut("msg", (add ? "已增加" : "已扣除") + score + "积分"));
    }

    /**
     * 积分流水分页：id从大到小，last_id>0时只取比它小的
     */
    private static JSONObject scoreLog(JSONObject b) {
        JSONArray all = listOf(scoreLogs, b.getString("card_no"));
        int lastId = b.getIntValue("last_id");
        int size = Math.max(1, b.getIntValue("pagesize"));
        JSONArray page = new JSONArray();
        int more = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (lastId == 0 || all.getJSONObject(i).getIntValue("id") < lastId) {
                if (page.size() < size) {
                    page.add(all.getJSONObject(i));
                } else {
                    more = 1;
                }
            }
        }
        return ok(new JSONObject().fluentPut("havenext", more).fluentPut("list", page));
    }

    private static int changeScore(String cardNo, int delta, String type, String title) {
        JSONObject data = members.get(cardNo).getJSONObject("card_data");
        data.put("score", data.getIntValue("score") + delta);
        listOf(scoreLogs, cardNo).add(new JSONObject().fluentPut("id", ++sequence).fluentPut("type", type).fluentPut("score", delta)
                .fluentPut("title", title).fluentPut("description", title + (delta > 0 ? "+" : "") + delta).fluentPut("add_time", now()));
        return data.getIntValue("score");
    }

    private static void balanceLog(String cardNo, String title, BigDecimal amount, String tradeNo) {
        listOf(balanceLogs, cardNo).add(new JSONObject().fluentPut("id", String.valueOf(++sequence)).fluentPut("title", title)
                .fluentPut("amount", amount.toPlainString()).fluentPut("trade_no", tradeNo).fluentPut("add_time", now()));
    }

    private static JSONArray listOf(Map<String, JSONArray> lists, String cardNo) {
        return lists.computeIfAbsent(cardNo == null ? "" : cardNo, k -> new JSONArray());
    }

    private static JSONObject saveLevel(JSONObject level, JSONObject b) {
        if (empty(b.getString("title")) || empty(b.getString("expense_amount"))) {
            return error(2103, "请输入会员等级名称和升级要求");
        }
        level.fluentPut("title", b.getString("title")).fluentPut("expense_amount", b.getString("expense_amount")).fluentPut("discount", b.getString("discount"));
        if (!levels.contains(level)) {
            levels.add(level);
        }
        return ok(null);
    }

    /**
     * 会员订单结算：扣用掉的积分，按实收金额每1元送1分；按order_id记下以便退单
     */
    private static JSONObject scorePay(String shop, JSONObject b) {
        JSONObject card = members.get(b.getString("card_no"));
        if (card == null) {
            return error(2001, "会员卡不存在");
        }
        JSONObject data = card.getJSONObject("card_data");
        int use = b.getIntValue("use_score");
        if (use > data.getIntValue("score")) {
            return error(2007, "积分不足");
        }
        BigDecimal amount = b.getBigDecimal("amount") == null ? BigDecimal.ZERO : b.getBigDecimal("amount");
        int incr = amount.max(BigDecimal.ZERO).intValue();
        data.put("score", data.getIntValue("score") - use + incr);
        memberOrders.put(b.getString("order_id"), new JSONObject().fluentPut("card_no", b.getString("card_no")).fluentPut("use_score", use).fluentPut("incr_score", incr));
        return ok(new JSONObject().fluentPut("use_score", use).fluentPut("incr_score", incr));
    }

    private static JSONObject scoreRefund(String shop, JSONObject b) {
        JSONObject order = memberOrders.remove(b.getString("order_id"));
        if (order == null || !order.getString("card_no").equals(b.getString("card_no"))) {
            return error(2005, "订单不存在");
        }
        JSONObject data = members.get(order.getString("card_no")).getJSONObject("card_data");
        data.put("score", data.getIntValue("score") + order.getIntValue("use_score") - order.getIntValue("incr_score"));
        return ok(new JSONObject().fluentPut("return_score", order.getIntValue("use_score")).fluentPut("cancel_score", order.getIntValue("incr_score"))
                .fluentPut("coupon_code", b.getString("coupon_code")));
    }

    private static JSONObject creditPage(String kind, JSONObject b) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject o : creditOrders) {
            // no account: every account's (the settings tab's list)
            if (kind.equals(o.getString("kind")) && (empty(b.getString("accountId")) || o.getString("accountId").equals(b.getString("accountId"))) && o.getIntValue("status") == b.getIntValue("status")
                    && (empty(b.getString("bussinessStatus")) || b.getString("bussinessStatus").equals(o.getString("bussinessStatus")))) {
                hits.add(o);
            }
        }
        int size = Math.max(1, b.getIntValue("pageSize"));
        int from = Math.max(0, b.getIntValue("currentPage") - 1) * size;
        JSONArray page = new JSONArray();
        page.addAll(hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size())));
        return ok(new JSONObject().fluentPut("totalPages", (hits.size() + size - 1) / size).fluentPut("result", page));
    }

    /**
     * 升级检查(VersionChecker, GET)：同Type中版本号最大且高于VerCode的版本放在APP里，没有则不带APP
     */
    private static JSONObject checkVersion(Map<String, String> q) {
        int type = (int) number(q.get("Type"));
        long current = number(q.get("VerCode"));
        JSONObject best = null;
        for (JSONObject r : releases) {
            if (r.getIntValue("Type") == type && r.getLongValue("VerCode") > current && (best == null || r.getLongValue("VerCode") > best.getLongValue("VerCode"))) {
                best = r;
            }
        }
        return best == null ? new JSONObject().fluentPut("errno", 0).fluentPut("errmsg", "已是最新版本") : new JSONObject().fluentPut("errno", 0).fluentPut("errmsg", "").fluentPut("APP", best);
    }

    /**
     * 日志上传(LogUploader)：GZIP的JSON数组，头里要有Sign和TimeStamp
     */
    private static JSONObject uploadLogs(String shopId, HttpExchange ex, byte[] raw) {
        if (empty(ex.getRequestHeaders().getFirst("Sign")) || empty(ex.getRequestHeaders().getFirst("TimeStamp"))) {
            return error(1, "缺少签名");
        }
        try {
            JSONArray entries = JSON.parseArray(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(raw))), "UTF-8"));
            for (int i = 0; i < entries.size(); i++) {
                logs.add(entries.getJSONObject(i).fluentPut("uploadShop", shopId));
            }
            return ok(entries.size());
        } catch (Exception e) {
            return error(2, "日志格式错误");
        }
    }

    // ---- helpers ----

    private static JSONObject shopRecord(String shopId) {
        JSONObject s = shops.get(shopId);
        if (s == null) {
            s = new JSONObject().fluentPut("shopId", shopId);
            shops.put(shopId, s);
        }
        return s;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("errno", 0).fluentPut("errmsg", "").fluentPut("status", 0).fluentPut("data", data);
    }

    private static JSONObject error(int errno, String message) {
        return new JSONObject().fluentPut("errno", errno).fluentPut("errmsg", message).fluentPut("status", 0);
    }

    private static JSONObject delivery(boolean success, String code, String message, JSONObject data) {
        JSONObject r = ok(data).fluentPut("success", success).fluentPut("sysErrCode", code).fluentPut("sysErrDesc", message)
                .fluentPut("requestId", String.valueOf(++sequence));
        return success ? r : r.fluentPut("errno", 3002).fluentPut("errmsg", message);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            JSONObject holder = o.containsKey(key) ? o : o.getJSONObject("card_info");
            if (holder != null && value != null && value.equals(holder.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : (csv == null ? "" : csv).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // 坏的参数跳过
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int len;
        while ((len = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, len);
        }
        in.close();
        return buffer.toByteArray();
    }
}
