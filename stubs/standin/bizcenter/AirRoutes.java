package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import static standin.bizcenter.BizCenterStandIn.db;
import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.row;
import static standin.bizcenter.BizCenterStandIn.rows;
import static standin.bizcenter.BizCenterStandIn.save;

/**
 * Air management routes (business-center stand-in): accounts, payment methods, discounts, shop info
 * and host externals, and the Air sync calls. They change the shop's rows in the client database, which the
 * other screens read (a new account logs in, a new payment shows at checkout).
 */
class AirRoutes {

    /** accounts the business center never deletes */
    private static final String[] KEPT_ACCOUNTS = {"admin", "99999", "cash"};

    static void reset() {
    }

    private static JSONObject passwords() {
        return BizCenterStandIn.seed.getJSONObject("passwords");
    }

    private static JSONArray accounts() {
        return rows("select fsUserId, fsUserName, fiBillAuthority, fiIsRetreatFood from tbuser where fiStatus = '1' order by fsUserId");
    }

    private static JSONObject accountList() {
        return new JSONObject().fluentPut("accountList", accounts());
    }

    private static JSONObject user(String userId) {
        return row("select * from tbuser where fiStatus = '1' and fsUserId = ?", userId);
    }

    /** Writes the account's name, rights and (when given) password into its tbuser row. */
    private static void saveAccount(JSONObject user, JSONObject account) {
        if (account.getString("fsUserName") == null || account.getString("fsUserName").trim().isEmpty()) {
            throw new BizCenterStandIn.Refusal(3, "账号名称不能为空");
        }
        user.put("fsUserName", account.getString("fsUserName"));
        user.put("fiBillAuthority", account.getIntValue("fiBillAuthority"));
        user.put("fiIsRetreatFood", account.getIntValue("fiIsRetreatFood"));
        save("tbuser", user);
        String pwd = account.getString("fsPwd");
        if (pwd != null && !pwd.isEmpty()) {
            passwords().put(user.getString("fsUserId"), pwd);
        }
    }

    /** Payments with fiDataKind: 1 for the system ones (cash and member types), 2 for the shop's own. */
    private static JSONObject paymentList() {
        JSONArray list = rows("select fsPaymentId, fsPaymentName, fiIsCalcPaid, case when fsPaymentTypeId in ('1', '3') then 1 else 2 end as fiDataKind"
                + " from tbpayment where fiStatus = '1' order by fsPaymentId");
        return new JSONObject().fluentPut("paymentList", list);
    }

    private static void checkPaymentName(String name, String exceptId) {
        if (name == null || name.trim().isEmpty()) {
            throw new BizCenterStandIn.Refusal(3, "支付方式名称不能为空");
        }
        if (row("select fsPaymentId from tbpayment where fiStatus = '1' and fsPaymentName = ? and fsPaymentId <> ?", name, exceptId) != null) {
            throw new BizCenterStandIn.Refusal(3, "支付方式已存在");
        }
    }

    private static JSONObject discountList() {
        return new JSONObject().fluentPut("discountManagerInfoArrayList",
                rows("select fsDiscountId, fsDiscountName, fiDiscountRate from tbdiscount where fiStatus = '1' order by cast(fsDiscountId as integer)"));
    }

    private static void checkDiscount(JSONObject info, String exceptId) {
        int rate = info.getIntValue("fiDiscountRate");
        if (info.getString("fsDiscountName") == null || info.getString("fsDiscountName").trim().isEmpty() || rate <= 0 || rate > 100) {
            throw new BizCenterStandIn.Refusal(3, "请输入折扣名称和1-100的折扣率");
        }
        if (row("select fsDiscountId from tbdiscount where fiStatus = '1' and fsDiscountName = ? and fsDiscountId <> ?", info.getString("fsDiscountName"), exceptId) != null) {
            throw new BizCenterStandIn.Refusal(3, "折扣名称已存在");
        }
    }

    static void register() {
        // ---- accounts ----
        route("airAccountManager/getAllAccount", (p, h) -> accountList());
        route("airAccountManager/getAccount", (p, h) -> {
            JSONObject account = row("select fsUserId, fsUserName, fiBillAuthority, fiIsRetreatFood from tbuser where fiStatus = '1' and fsUserId = ?", p.getString("fsUserId"));
            if (account == null) {
                throw new BizCenterStandIn.Refusal(3, "账号不存在");
            }
            return accountList().fluentPut("account", account);
        });
        route("airAccountManager/addAccount", (p, h) -> {
            JSONObject account = p.getJSONObject("account");
            String userId = account.getString("fsUserId");
            if (row("select fsUserId from tbuser where fsUserId = ?", userId) != null) {
                throw new BizCenterStandIn.Refusal(3, "账号已存在");
            }
            if (account.getString("fsPwd") == null || account.getString("fsPwd").isEmpty()) {
                throw new BizCenterStandIn.Refusal(3, "请设置密码");
            }
            JSONObject user = new JSONObject().fluentPut("fsUserId", userId).fluentPut("fsStaffId", userId)
                    .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId);
            saveAccount(user, account);
            return accountList();
        });
        route("airAccountManager/updateAccount", (p, h) -> {
            JSONObject account = p.getJSONObject("account");
            JSONObject user = user(account.getString("fsUserId"));
            if (user == null) {
                throw new BizCenterStandIn.Refusal(3, "账号不存在");
            }
            saveAccount(user, account);
            return accountList();
        });
        route("airAccountManager/deleteAccount", (p, h) -> {
            String userId = p.getString("fsUserId");
            if (Arrays.asList(KEPT_ACCOUNTS).contains(userId)) {
                throw new BizCenterStandIn.Refusal(3, "该账号不能删除");
            }
            db().delete("tbuser", "fsUserId = ?", new String[]{userId});
            passwords().remove(userId);
            return accountList();
        });

        // ---- payment methods ----
        route("airPaymentManager/getAllPayment", (p, h) -> paymentList());
        route("airPaymentManager/addPayment", (p, h) -> {
            String name = p.getString("fsPaymentName");
            checkPaymentName(name, "");
            JSONObject last = row("select max(cast(fsPaymentId as integer)) as id from tbpayment where fsPaymentTypeId = '9'");
            long id = last == null || last.get("id") == null ? 90001 : last.getLongValue("id") + 1;
            JSONObject type = row("select fsPaymentTypeName from tbpaymenttype where fsPaymentTypeId = '9'");
            save("tbpayment", new JSONObject().fluentPut("fsPaymentId", String.valueOf(id)).fluentPut("fsPaymentName", name)
                    .fluentPut("fsPaymentTypeId", "9").fluentPut("fsPaymentTypeName", type == null ? "" : type.getString("fsPaymentTypeName"))
                    .fluentPut("fiIsCalcPaid", p.getIntValue("fiIsCalcPaid")).fluentPut("fdExchangeRate", 1)
                    .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
            return paymentList();
        });
        route("airPaymentManager/updatePayment", (p, h) -> {
            JSONObject payment = row("select * from tbpayment where fiStatus = '1' and fsPaymentId = ?", p.getString("fsPaymentId"));
            if (payment == null) {
                throw new BizCenterStandIn.Refusal(3, "支付方式不存在");
            }
            checkPaymentName(p.getString("fsPaymentName"), payment.getString("fsPaymentId"));
            save("tbpayment", payment.fluentPut("fsPaymentName", p.getString("fsPaymentName")).fluentPut("fiIsCalcPaid", p.getIntValue("fiIsCalcPaid")));
            return paymentList();
        });
        route("airPaymentManager/deletePayment", (p, h) -> {
            if (row("select fsPaymentId from tbpayment where fsPaymentId = ? and fsPaymentTypeId in ('1', '3')", p.getString("fsPaymentId")) != null) {
                throw new BizCenterStandIn.Refusal(3, "系统支付方式不能删除");
            }
            db().delete("tbpayment", "fsPaymentId = ?", new String[]{p.getString("fsPaymentId")});
            return paymentList();
        });

        // ---- discounts (tbdiscount) ----
        route("airDiscountManagerDriver/optAllDiscount", (p, h) -> discountList());
        route("airDiscountManagerDriver/addDiscount", (p, h) -> {
            JSONObject info = p.getJSONObject("discountManagerInfo");
            checkDiscount(info, "");
            JSONObject last = row("select max(cast(fsDiscountId as integer)) as id from tbdiscount");
            long id = last == null || last.get("id") == null ? 1 : last.getLongValue("id") + 1;
            save("tbdiscount", new JSONObject().fluentPut("fsDiscountId", String.valueOf(id)).fluentPut("fsDiscountName", info.getString("fsDiscountName"))
                    .fluentPut("fiDiscountRate", info.getIntValue("fiDiscountRate")).fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
            return discountList();
        });
        route("airDiscountManagerDriver/updateDiscount", (p, h) -> {
            JSONObject info = p.getJSONObject("discountManagerInfo");
            JSONObject stored = row("select * from tbdiscount where fiStatus = '1' and fsDiscountId = ?", info.getString("fsDiscountId"));
            if (stored == null) {
                throw new BizCenterStandIn.Refusal(3, "折扣不存在");
            }
            checkDiscount(info, stored.getString("fsDiscountId"));
            save("tbdiscount", stored.fluentPut("fsDiscountName", info.getString("fsDiscountName")).fluentPut("fiDiscountRate", info.getIntValue("fiDiscountRate")));
            return discountList();
        });
        route("airDiscountManagerDriver/batchDeleteDiscount", (p, h) -> {
            for (Object id : p.getJSONArray("discountIdList")) {
                db().delete("tbdiscount", "fsDiscountId = ?", new String[]{String.valueOf(id)});
            }
            return discountList();
        });

        // ---- shop info and host externals ----
        route("airTShop/replaceTShopInfo", (p, h) -> {
            JSONObject shop = p.getJSONObject("shopDBModel");
            JSONObject stored = row("select * from tbshop where fsShopGUID = ?", BizCenterStandIn.shopId);
            if (stored == null || shop == null) {
                throw new BizCenterStandIn.Refusal(3, "门店不存在");
            }
            save("tbshop", stored.fluentPut("fsShopName", shop.getString("fsShopName")).fluentPut("fsAddr", shop.getString("fsAddr")));
            return null;
        });
        route("airTShop/queryTHostexternal", (p, h) -> {
            JSONObject model = row("select * from tbhostexternal where fsHostId = ? and fsParamId = ?", h.getString("hd"), p.getString("fiCls"));
            if (model == null) {
                model = new JSONObject().fluentPut("fsHostId", h.getString("hd")).fluentPut("fsParamId", p.getString("fiCls"))
                        .fluentPut("fsParamValue", "1").fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId);
            }
            return new JSONObject().fluentPut("model", model);
        });
        route("airTShop/replaceTHostexternal", (p, h) -> {
            save("tbhostexternal", p.getJSONObject("tHostexternal"));
            return null;
        });

        // ---- Air sync: the shop's data is already in the client database ----
        route("airBizDriver/uploadLocalChangeData", (p, h) -> null);
        route("airBizDriver/synchronousData", (p, h) -> null);
    }
}
