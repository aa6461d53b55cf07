package standin.bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.db.business.UserDBModel;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import unnamed.DateUtils;
import unnamed.MenuPackageSetSideDtlService;
import unnamed.MenuPackageSetSideService;

import static standin.bizcenter.BizCenterStandIn.db;
import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.row;
import static standin.bizcenter.BizCenterStandIn.rows;
import static standin.bizcenter.BizCenterStandIn.save;

/**
 * Air management routes (business-center stand-in): accounts, payment methods, discounts, shop info
 * and host externals, menu categories, dishes and packages, asks, areas and tables, WeChat order settings,
 * and the Air sync calls. They change the shop's rows in the client database, which the other screens read
 * (a new account logs in, a new payment shows at checkout, a new dish is on the order screen's menu, a new
 * table on the tables tab). Package groups are written by the business center's own set-side services.
 */
class AirRoutes {

    /** accounts the business center never deletes */
    private static final String[] KEPT_ACCOUNTS = {"admin", "99999", "cash"};

    /** Shop tables the routes below write and the seed holds no rows of: a new start begins without them. */
    private static final String[] ROUTE_TABLES = {"tbaskgp", "tbask", "tbmenuitemaskgp", "tbmenuitemsetside", "tbmenuitemsetsidedtl"};

    /**
     * Empties each table in ROUTE_TABLES completely. Tables outside that list, such as tbuser or
     * tbmenuitem, are left as they are here.
     */
    static void reset() {
        for (String table : ROUTE_TABLES) {
            db().delete(table, null, null);
        }
        // tbparamvalue also holds other parameters, so only the WeChat settings row is removed.
        db().delete("tbparamvalue", "fsparamid = ?", new String[]{"wechatOrderSetting"});
    }

    /**
     * Passwords live in this seed object, not in tbuser. saveAccount puts into it and
     * deleteAccount removes from it.
     */
    private static JSONObject passwords() {
        return BizCenterStandIn.seed.getJSONObject("passwords");
    }

    private static JSONArray accounts() {
        // Only active rows (fiStatus '1') are listed, ordered by user id.
        return rows("select fsUserId, fsUserName, fiBillAuthority, fiIsRetreatFood from tbuser where fiStatus = '1' order by fsUserId");
    }

    private static JSONObject accountList() {
        return new JSONObject().fluentPut("accountList", accounts());
    }

    private static JSONObject user(String userId) {
        // Gives the full row, or null when the id is unknown or the account is inactive.
        return row("select * from tbuser where fiStatus = '1' and fsUserId = ?", userId);
    }

    /** Writes the account's name, rights and (when given) password into its tbuser row. */
    private static void saveAccount(JSONObject user, JSONObject account) {
        // A name made only of spaces counts as empty and is refused before anything is written.
        if (account.getString("fsUserName") == null || account.getString("fsUserName").trim().isEmpty()) {
            throw new BizCenterStandIn.Refusal(3, "账号名称不能为空");
        }
        user.put("fsUserName", account.getString("fsUserName"));
        // getIntValue gives 0 for a missing key, so rights that are not sent are stored as 0.
        user.put("fiBillAuthority", account.getIntValue("fiBillAuthority"));
        user.put("fiIsRetreatFood", account.getIntValue("fiIsRetreatFood"));
        save("tbuser", user);
        // A missing or empty password keeps the stored one, so an update can change the name
        // alone. addAccount has already checked that a password is present.
        String pwd = account.getString("fsPwd");
        if (pwd != null && !pwd.isEmpty()) {
            passwords().put(user.getString("fsUserId"), pwd);
        }
    }

    /** Payments with fiDataKind: 1 for the system ones (cash and member types), 2 for the shop's own. */
    private static JSONObject paymentList() {
        // fiDataKind is worked out in the SQL: payment types 1 and 3 give 1, and every other type
        // gives 2. A payment added by addPayment has type 9, so it gets 2. The same two type ids
        // are the ones deletePayment refuses.
        JSONArray list = rows("select fsPaymentId, fsPaymentName, fiIsCalcPaid, case when fsPaymentTypeId in ('1', '3') then 1 else 2 end as fiDataKind"
                + " from tbpayment where fiStatus = '1' order by fsPaymentId");
        return new JSONObject().fluentPut("paymentList", list);
    }

    /**
     * exceptId leaves the payment being edited out of the duplicate check, so renaming payment
     * 90001 to its own name passes. addPayment passes "", so every active payment with the same
     * name counts.
     */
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
        // A missing rate reads as 0 and is refused, so the rate must be sent and lie between 1 and
        // 100.
        int rate = info.getIntValue("fiDiscountRate");
        if (info.getString("fsDiscountName") == null || info.getString("fsDiscountName").trim().isEmpty() || rate <= 0 || rate > 100) {
            throw new BizCenterStandIn.Refusal(3, "请输入折扣名称和1-100的折扣率");
        }
        if (row("select fsDiscountId from tbdiscount where fiStatus = '1' and fsDiscountName = ? and fsDiscountId <> ?", info.getString("fsDiscountName"), exceptId) != null) {
            throw new BizCenterStandIn.Refusal(3, "折扣名称已存在");
        }
    }

    /**
     * what prefixes the message, e.g. "菜品" gives "菜品名称不能为空".
     */
    private static void checkName(String name, String what) {
        if (name == null || name.trim().isEmpty()) {
            throw new BizCenterStandIn.Refusal(3, what + "名称不能为空");
        }
    }

    /** The first free id of the form prefix + n in the table's column. */
    private static String nextId(String table, String column, String prefix) {
        // Tries prefix+1, prefix+2 and so on, one query each, until one is unused. With T1, T2 and
        // T4 present it returns T3, so ids of deleted rows are given out again.
        int n = 1;
        while (row("select " + column + " from " + table + " where " + column + " = ?", prefix + n) != null) {
            n++;
        }
        return prefix + n;
    }

    /** One more than the column's largest number in the table's rows that match (where, args). */
    private static long nextNumber(String table, String column, String where, String... args) {
        // Callers pass "1" as where to scan the whole table. On an empty match, max gives a row
        // whose id is null, which the check below turns into 1. With sort orders 1, 2 and 5 it
        // gives 6.
        JSONObject last = row("select max(cast(" + column + " as integer)) as id from " + table + " where " + where, args);
        return last == null || last.get("id") == null ? 1 : last.getLongValue("id") + 1;
    }

    private static BigDecimal price(String price) {
        try {
            // A null price throws a NullPointerException from trim, which is caught like a
            // malformed number, so both cases end in the same refusal.
            return new BigDecimal(price.trim());
        } catch (RuntimeException e) {
            throw new BizCenterStandIn.Refusal(3, "价格不正确");
        }
    }

    // ---- menu: categories (tbmenucls), dishes with their unit (tbmenuitem, tbmenuitemuint), packages (fiItemKind 2) ----

    /** Dishes with their default unit, as MenuItemBean. */
    private static JSONArray menuItems(String where, String... args) {
        // The join keeps only dishes that have an active unit and gives one row per active unit.
        // where is put into the SQL text, with its values passed through args for the ? marks.
        return rows("select i.fiItemCd, u.fiOrderUintCd, i.fsItemName, u.fsOrderUint, u.fdSalePrice, u.fdVIPPrice, u.fdInvQty, i.fiStatus"
                + " from tbmenuitem i join tbmenuitemuint u on u.fiItemCd = i.fiItemCd and u.fiStatus = '1'"
                + " where i.fiStatus = '1' and " + where + " order by i.fsMenuClsId, i.fiSortOrder", args);
    }

    /** Writes a dish and its one unit; flags as the menu manager sends them. */
    private static void saveMenuItem(JSONObject item, JSONObject p, int kind) {
        // Name and prices are checked before either table is written, so a refused request changes
        // neither of them.
        checkName(p.getString("name"), "菜品");
        BigDecimal price = price(p.getString("price"));
        String memberPrice = p.getString("memberPrice");
        long itemCd = item.getLongValue("fiItemCd");
        // An existing dish keeps its unit row. A new dish gets unit code itemCd*10+1, so dish 12
        // gets unit 121.
        JSONObject unit = row("select * from tbmenuitemuint where fiItemCd = ? and fiStatus = '1'", String.valueOf(itemCd));
        if (unit == null) {
            unit = new JSONObject().fluentPut("fiOrderUintCd", itemCd * 10 + 1).fluentPut("fiItemCd", itemCd).fluentPut("fiDefault", 1)
                    .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId);
        }
        // Each flag becomes 1 or 0, and a flag that is not sent reads as false, so it is stored as
        // 0.
        save("tbmenuitem", item.fluentPut("fsItemName", p.getString("name").trim()).fluentPut("fiItemKind", kind)
                .fluentPut("fiIsDiscount", p.getBooleanValue("isCanDiscount") ? 1 : 0).fluentPut("fiIsGift", p.getBooleanValue("isCanGift") ? 1 : 0)
                .fluentPut("fiIsEditPrice", p.getBooleanValue("isCanTimePrice") ? 1 : 0).fluentPut("fiIsTakeAway", p.getBooleanValue("isCanOutTake") ? 1 : 0)
                .fluentPut("fiIsPrn", p.getBooleanValue("isCanPrinter") ? 1 : 0).fluentPut("fsUpdateTime", DateUtils.now()));
        // The unit name defaults to 份. An empty member price takes the sale price, so price "12.5"
        // with memberPrice "" stores 12.5 in both.
        save("tbmenuitemuint", unit.fluentPut("fsOrderUint", p.getString("unitName") == null ? "份" : p.getString("unitName"))
                .fluentPut("fdSalePrice", price).fluentPut("fdVIPPrice", memberPrice == null || memberPrice.trim().isEmpty() ? price : price(memberPrice)));
    }

    private static JSONObject newMenuItem(String clsId) {
        // The dish code counts over every dish, packages included, while the sort order counts
        // only within the category.
        long itemCd = nextNumber("tbmenuitem", "fiItemCd", "1");
        return new JSONObject().fluentPut("fiItemCd", itemCd).fluentPut("fsItemId", String.valueOf(itemCd)).fluentPut("fsHelpCode", "")
                .fluentPut("fsMenuClsId", clsId).fluentPut("fiSortOrder", nextNumber("tbmenuitem", "fiSortOrder", "fsMenuClsId = ?", clsId))
                .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId);
    }

    private static void deleteMenuItem(String itemCd) {
        // Rows are deleted outright rather than marked inactive, and the dish's unit rows go with
        // it.
        db().delete("tbmenuitem", "fiItemCd = ?", new String[]{itemCd});
        db().delete("tbmenuitemuint", "fiItemCd = ?", new String[]{itemCd});
    }

    /** The user of the request, as the set-side services record it. */
    private static UserDBModel requestUser(JSONObject head) {
        // The head's "us" names the user. An unknown or missing user falls back to admin with an
        // empty name.
        JSONObject row = row("select fsUserId, fsUserName from tbuser where fsUserId = ?", head.getString("us") == null ? "" : head.getString("us"));
        UserDBModel user = new UserDBModel();
        user.fsUserId = row == null ? "admin" : row.getString("fsUserId");
        user.fsUserName = row == null ? "" : row.getString("fsUserName");
        return user;
    }

    // ---- asks: groups (tbaskgp) for the dishes of chosen categories (tbmenuitemaskgp), asks (tbask) ----

    private static JSONObject askList() {
        // Group -1 is left out of both lists. menuClsIdList is not stored: it is rebuilt from the
        // categories of the dishes linked to each group, so a group linked to dishes of C1 and C2
        // lists [C1, C2].
        JSONArray groups = rows("select fsAskGpId, fsAskGpName from tbaskgp where fiStatus = '1' and fsAskGpId <> '-1' order by fiSortOrder, fsAskGpId");
        for (Object o : groups) {
            JSONObject group = (JSONObject) o;
            JSONArray cls = new JSONArray();
            for (Object c : rows("select distinct i.fsMenuClsId from tbmenuitemaskgp g join tbmenuitem i on i.fiItemCd = g.fiItemCd"
                    + " where g.fiStatus = '1' and g.fsAskGpId = ?", group.getString("fsAskGpId"))) {
                cls.add(((JSONObject) c).getString("fsMenuClsId"));
            }
            group.put("menuClsIdList", cls);
        }
        return new JSONObject().fluentPut("airAskGroupManagerInfos", groups).fluentPut("airAskManageInfos",
                rows("select fiId, fsAskName, fdAddPrice, fsAskGpId from tbask where fiStatus = '1' and fsAskGpId <> '-1' order by fiId"));
    }

    /** Names the group and links it to the dishes of the categories (all: every dish). */
    private static void saveAskGroup(String groupId, JSONObject p) {
        checkName(p.getString("askGpName"), "分组");
        // groupId is either a fresh id from doAddAskGp or an existing one. A new row takes the
        // next sort order over all groups.
        JSONObject group = row("select * from tbaskgp where fsAskGpId = ?", groupId);
        if (group == null) {
            group = new JSONObject().fluentPut("fsAskGpId", groupId).fluentPut("fiSortOrder", nextNumber("tbaskgp", "fiSortOrder", "1"))
                    .fluentPut("fiIsShow", 1).fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId);
        }
        save("tbaskgp", group.fluentPut("fsAskGpName", p.getString("askGpName").trim()));
        // The links are rebuilt from scratch on every save. They match the dishes present at that
        // moment, and saveMenuItem adds no links for dishes created later.
        db().delete("tbmenuitemaskgp", "fsAskGpId = ?", new String[]{groupId});
        // Without menuClsIdList no category matches, so only "all" links any dish.
        List<String> clsIds = p.getJSONArray("menuClsIdList") == null ? new JSONArray().toJavaList(String.class) : p.getJSONArray("menuClsIdList").toJavaList(String.class);
        for (Object o : rows("select fiItemCd, fsMenuClsId from tbmenuitem where fiStatus = '1'")) {
            JSONObject item = (JSONObject) o;
            if (p.getBooleanValue("all") || clsIds.contains(item.getString("fsMenuClsId"))) {
                save("tbmenuitemaskgp", new JSONObject().fluentPut("fiItemCd", item.get("fiItemCd")).fluentPut("fsAskGpId", groupId)
                        .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
            }
        }
    }

    private static void saveAsk(JSONObject ask, JSONObject p) {
        checkName(p.getString("fsaskName"), "要求");
        // The ask must point at an active group, otherwise it is refused before anything is saved.
        if (row("select fsAskGpId from tbaskgp where fiStatus = '1' and fsAskGpId = ?", p.getString("askGpId")) == null) {
            throw new BizCenterStandIn.Refusal(3, "要求分组不存在");
        }
        // A missing price is stored as zero.
        save("tbask", ask.fluentPut("fsAskName", p.getString("fsaskName").trim()).fluentPut("fsAskGpId", p.getString("askGpId"))
                .fluentPut("fdAddPrice", p.getBigDecimal("price") == null ? BigDecimal.ZERO : p.getBigDecimal("price")).fluentPut("fsUpdateTime", DateUtils.now()));
    }

    // ---- areas (tbmarea) and tables (tbmtable) ----

    private static JSONObject areaAndTableList() {
        // Tables are ordered by area first, then by their sort order within the area.
        return new JSONObject().fluentPut("areaList", rows("select * from tbmarea where fiStatus = '1' order by fiSortOrder"))
                .fluentPut("tableList", rows("select * from tbmtable where fiStatus = '1' order by fsmareaid, fiSortOrder"));
    }

    /**
     * Table ids come from nextId as T1, T2 and so on. The sort order is counted within the area,
     * and the area must be active.
     */
    private static void addTable(String areaId, String name, int seats) {
        checkName(name, "桌台");
        if (row("select fsMAreaId from tbmarea where fiStatus = '1' and fsMAreaId = ?", areaId) == null) {
            throw new BizCenterStandIn.Refusal(3, "区域不存在");
        }
        save("tbmtable", new JSONObject().fluentPut("fsmtableid", nextId("tbmtable", "fsmtableid", "T")).fluentPut("fsmtablename", name.trim())
                .fluentPut("fsmareaid", areaId).fluentPut("fiseats", seats)
                .fluentPut("fiSortOrder", nextNumber("tbmtable", "fiSortOrder", "fsmareaid = ?", areaId))
                .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
    }

    /**
     * Each name is bound to a handler that takes (params, head). A handler that returns null sends
     * no data back.
     */
    static void register() {
        // ---- accounts ----
        route("airAccountManager/getAllAccount", (p, h) -> accountList());
        route("airAccountManager/getAccount", (p, h) -> {
            // Unlike the other account routes, this one sends back the account list together with
            // the single account.
            JSONObject account = row("select fsUserId, fsUserName, fiBillAuthority, fiIsRetreatFood from tbuser where fiStatus = '1' and fsUserId = ?", p.getString("fsUserId"));
            if (account == null) {
                throw new BizCenterStandIn.Refusal(3, "账号不存在");
            }
            return accountList().fluentPut("account", account);
        });
        route("airAccountManager/addAccount", (p, h) -> {
            JSONObject account = p.getJSONObject("account");
            String userId = account.getString("fsUserId");
            // The duplicate check has no fiStatus filter, so an inactive row with the same id also
            // blocks the add.
            if (row("select fsUserId from tbuser where fsUserId = ?", userId) != null) {
                throw new BizCenterStandIn.Refusal(3, "账号已存在");
            }
            if (account.getString("fsPwd") == null || account.getString("fsPwd").isEmpty()) {
                throw new BizCenterStandIn.Refusal(3, "请设置密码");
            }
            // The staff id is set equal to the user id.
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
            // Deleting an unknown id is not refused: the delete removes nothing and the list is
            // returned as usual.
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
            // Shop payments take type 9 and ids from 90001 upward. With 90001 and 90002 present,
            // the next is 90003.
            JSONObject last = row("select max(cast(fsPaymentId as integer)) as id from tbpayment where fsPaymentTypeId = '9'");
            long id = last == null || last.get("id") == null ? 90001 : last.getLongValue("id") + 1;
            // The type name is copied from tbpaymenttype and is "" when that type row is missing.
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
            // The payment's own id is passed, so keeping its name unchanged is not a duplicate.
            checkPaymentName(p.getString("fsPaymentName"), payment.getString("fsPaymentId"));
            save("tbpayment", payment.fluentPut("fsPaymentName", p.getString("fsPaymentName")).fluentPut("fiIsCalcPaid", p.getIntValue("fiIsCalcPaid")));
            return paymentList();
        });
        route("airPaymentManager/deletePayment", (p, h) -> {
            // Payments of types 1 and 3 are refused. Any other id is deleted outright, even when
            // no such row exists.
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
            // The max counts inactive discounts too, so a new id never reuses one of theirs.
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
            // String.valueOf accepts ids sent as numbers or as strings. The same holds in the
            // other batch deletes below.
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
            // Only the name and address are taken from the request; the other columns keep their
            // stored values.
            save("tbshop", stored.fluentPut("fsShopName", shop.getString("fsShopName")).fluentPut("fsAddr", shop.getString("fsAddr")));
            return null;
        });
        route("airTShop/queryTHostexternal", (p, h) -> {
            // The host id comes from the head's "hd". When no row exists, a default with value "1"
            // is returned but not saved.
            JSONObject model = row("select * from tbhostexternal where fsHostId = ? and fsParamId = ?", h.getString("hd"), p.getString("fiCls"));
            if (model == null) {
                model = new JSONObject().fluentPut("fsHostId", h.getString("hd")).fluentPut("fsParamId", p.getString("fiCls"))
                        .fluentPut("fsParamValue", "1").fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId);
            }
            return new JSONObject().fluentPut("model", model);
        });
        route("airTShop/replaceTHostexternal", (p, h) -> {
            // The object is saved exactly as sent, with no check of its fields.
            save("tbhostexternal", p.getJSONObject("tHostexternal"));
            return null;
        });

        // ---- menu categories and dishes (packages are dishes of kind 2, listed apart) ----
        route("menuManager/loadMenuClsList", (p, h) -> new JSONObject()
                .fluentPut("menuClsBeanList", rows("select fsMenuClsId, fsMenuClsName from tbmenucls where fiStatus = '1' order by fiSortOrder"))
                .fluentPut("menuItemBeanList", p.getBooleanValue("isLoadAllMenuItem") ? menuItems("i.fiItemKind <> '2'") : new JSONArray()));
        route("menuManager/loadMenuItemByClsId", (p, h) -> new JSONObject()
                .fluentPut("menuItemBeanList", menuItems("i.fiItemKind <> '2' and i.fsMenuClsId = ?", p.getString("fsMenuClsId"))));
        route("menuManager/loadMenuClsAdd", (p, h) -> {
            checkName(p.getString("fsMenuClsName"), "分类");
            // Category ids are C1, C2 and so on, and each new one goes to the end of the sort
            // order.
            save("tbmenucls", new JSONObject().fluentPut("fsMenuClsId", nextId("tbmenucls", "fsMenuClsId", "C")).fluentPut("fsMenuClsName", p.getString("fsMenuClsName").trim())
                    .fluentPut("fiSortOrder", nextNumber("tbmenucls", "fiSortOrder", "1")).fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
            return null;
        });
        route("menuManager/loadMenuClsUpdate", (p, h) -> {
            JSONObject bean = p.getJSONObject("menuClsBean");
            JSONObject cls = row("select * from tbmenucls where fiStatus = '1' and fsMenuClsId = ?", bean.getString("fsMenuClsId"));
            if (cls == null) {
                throw new BizCenterStandIn.Refusal(3, "分类不存在");
            }
            checkName(bean.getString("fsMenuClsName"), "分类");
            save("tbmenucls", cls.fluentPut("fsMenuClsName", bean.getString("fsMenuClsName").trim()));
            return null;
        });
        route("menuManager/loadMenuClsDelete", (p, h) -> {
            // Only active dishes block the delete; a category whose dishes are all inactive can be
            // removed.
            if (row("select fiItemCd from tbmenuitem where fiStatus = '1' and fsMenuClsId = ?", p.getString("fsMenuClsId")) != null) {
                throw new BizCenterStandIn.Refusal(3, "分类下还有菜品，不能删除");
            }
            db().delete("tbmenucls", "fsMenuClsId = ?", new String[]{p.getString("fsMenuClsId")});
            return null;
        });
        route("menuManager/loadAddMenuInfo", (p, h) -> {
            // The category must exist before newMenuItem gives the dish a code and sort order.
            if (row("select fsMenuClsId from tbmenucls where fiStatus = '1' and fsMenuClsId = ?", p.getString("fsMenuClsId")) == null) {
                throw new BizCenterStandIn.Refusal(3, "分类不存在");
            }
            saveMenuItem(newMenuItem(p.getString("fsMenuClsId")), p, 1);
            return null;
        });
        route("menuManager/loadUpdateMenuInfo", (p, h) -> {
            JSONObject item = row("select * from tbmenuitem where fiStatus = '1' and fiItemCd = ?", p.getString("fiItemCd"));
            if (item == null) {
                throw new BizCenterStandIn.Refusal(3, "菜品不存在");
            }
            // The dish may move to menuClsId, but it keeps its stored kind.
            saveMenuItem(item.fluentPut("fsMenuClsId", p.getString("menuClsId")), p, item.getIntValue("fiItemKind"));
            return null;
        });
        route("menuManager/loadBatchDeleteMenuItems", (p, h) -> {
            for (Object id : p.getJSONArray("deleteMenuIds")) {
                deleteMenuItem(String.valueOf(id));
            }
            return null;
        });

        // ---- packages and their groups (tbmenuitemsetside / tbmenuitemsetsidedtl, by the set-side services) ----
        route("menuManager/loadMenuPackageItems", (p, h) -> new JSONObject().fluentPut("menuItemBeanList", menuItems("i.fiItemKind = '2'")));
        // Packages go into a category named 套餐, which is created on first use and found by name
        // afterwards.
        route("menuManager/loadAddMenuPackage", (p, h) -> {
            JSONObject cls = row("select fsMenuClsId from tbmenucls where fiStatus = '1' and fsMenuClsName = '套餐'");
            if (cls == null) {
                cls = new JSONObject().fluentPut("fsMenuClsId", nextId("tbmenucls", "fsMenuClsId", "C")).fluentPut("fsMenuClsName", "套餐")
                        .fluentPut("fiSortOrder", nextNumber("tbmenucls", "fiSortOrder", "1")).fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId);
                save("tbmenucls", cls);
            }
            // Discount and printing are forced on for a new package, and the other flags come from
            // the request.
            saveMenuItem(newMenuItem(cls.getString("fsMenuClsId")), p.fluentPut("isCanDiscount", true).fluentPut("isCanPrinter", true), 2);
            return null;
        });
        route("menuManager/loadDeletePackageMenuItem", (p, h) -> {
            // The package's groups are removed before the dish itself is deleted.
            MenuPackageSetSideService.removeSetSidesByMenuItem(p.getIntValue("fiItemCd"));
            deleteMenuItem(p.getString("fiItemCd"));
            return null;
        });
        route("menuManager/loadMenuPackageSetSidesByMenuId", (p, h) -> new JSONObject()
                .fluentPut("menuPackageSetSideBeanList", MenuPackageSetSideService.loadSetSides(p.getIntValue("fiItemCd"))));
        route("menuManager/loadUpdatePackageMenu", (p, h) -> {
            int itemCd = p.getIntValue("fiItemCd");
            JSONObject item = row("select * from tbmenuitem where fiStatus = '1' and fiItemKind = '2' and fiItemCd = ?", String.valueOf(itemCd));
            if (item == null) {
                throw new BizCenterStandIn.Refusal(3, "套餐不存在");
            }
            // Discount, gift and printing keep their stored values. Only time price and takeaway
            // are taken from the request.
            saveMenuItem(item, p.fluentPut("isCanDiscount", item.getIntValue("fiIsDiscount") == 1).fluentPut("isCanGift", item.getIntValue("fiIsGift") == 1)
                    .fluentPut("isCanPrinter", item.getIntValue("fiIsPrn") == 1), 2);
            UserDBModel user = requestUser(h);
            // beans arrives as JSON text. Groups are checked and saved one at a time, so a refused
            // group leaves the groups before it already saved.
            for (MenuPackageSetSideBean side : JSON.parseArray(p.getString("beans"), MenuPackageSetSideBean.class)) {
                checkName(side.fsSetFoodName, "分组");
                // A group code of 0 marks a new group. It gets one more than the largest code over
                // every package, so with codes 3 and 7 stored it gets 8.
                if (side.fiSetFoodCd == 0) {
                    side.fiSetFoodCd = (int) nextNumber("tbmenuitemsetside", "fiSetFoodCd", "1");
                }
                side.fiItemCd_M = itemCd;
                MenuPackageSetSideService.saveSetSide(side, user, BizCenterStandIn.shopId);
                // The group's dishes are replaced: the old rows are deleted, then each choice is
                // saved with this group and package code.
                MenuPackageSetSideDtlService.deleteDtlBySetFood(side.fiSetFoodCd);
                for (MenuPackageSetSideDtlBean dtl : side.choiceMenuItems) {
                    dtl.fiSetFoodCd = side.fiSetFoodCd;
                    dtl.fiItemCd_M = itemCd;
                    MenuPackageSetSideDtlService.saveSetSideDtl(dtl, user, BizCenterStandIn.shopId);
                }
            }
            return null;
        });
        route("menuManager/loadDeleteMenuItemSetSide", (p, h) -> {
            // An unknown group is refused rather than ignored.
            if (MenuPackageSetSideService.findSetSide(p.getIntValue("fiSetFoodCd")) == null) {
                throw new BizCenterStandIn.Refusal(3, "分组不存在");
            }
            MenuPackageSetSideService.removeSetSide(p.getIntValue("fiSetFoodCd"));
            return null;
        });

        // ---- asks ----
        route("airAskManagerDriver/optAllAsk", (p, h) -> askList());
        route("airAskManagerDriver/doAddAskGp", (p, h) -> {
            // New groups take ids G1, G2 and so on.
            saveAskGroup(nextId("tbaskgp", "fsAskGpId", "G"), p);
            return askList();
        });
        route("airAskManagerDriver/doUpdateAskGp", (p, h) -> {
            if (row("select fsAskGpId from tbaskgp where fiStatus = '1' and fsAskGpId = ?", p.getString("askgpId")) == null) {
                throw new BizCenterStandIn.Refusal(3, "要求分组不存在");
            }
            saveAskGroup(p.getString("askgpId"), p);
            return askList();
        });
        route("airAskManagerDriver/doDeleteAskGp", (p, h) -> {
            // The group, its asks and its dish links are all deleted together, so no ask is left
            // pointing at a missing group.
            String[] id = {p.getString("askgpId")};
            db().delete("tbaskgp", "fsAskGpId = ?", id);
            db().delete("tbask", "fsAskGpId = ?", id);
            db().delete("tbmenuitemaskgp", "fsAskGpId = ?", id);
            return askList();
        });
        route("airAskManagerDriver/addAsk", (p, h) -> {
            // The ask id is one more than the largest across all asks.
            saveAsk(new JSONObject().fluentPut("fiId", nextNumber("tbask", "fiId", "1")).fluentPut("fiStatus", 1)
                    .fluentPut("fsShopGUID", BizCenterStandIn.shopId), p);
            return askList();
        });
        route("airAskManagerDriver/updateAsk", (p, h) -> {
            // fsaskId carries the ask's fiId.
            JSONObject ask = row("select * from tbask where fiStatus = '1' and fiId = ?", p.getString("fsaskId"));
            if (ask == null) {
                throw new BizCenterStandIn.Refusal(3, "要求不存在");
            }
            saveAsk(ask, p);
            return askList();
        });
        route("airAskManagerDriver/batchDeleteAsk", (p, h) -> {
            for (Object id : p.getJSONArray("askIdLsit")) {
                db().delete("tbask", "fiId = ?", new String[]{String.valueOf(id)});
            }
            return askList();
        });

        // ---- areas and tables ----
        route("airTableManager/optAllAreaAndTable", (p, h) -> areaAndTableList());
        route("airTableManager/addArea", (p, h) -> {
            checkName(p.getString("areaName"), "区域");
            String areaId = nextId("tbmarea", "fsMAreaId", "A");
            save("tbmarea", new JSONObject().fluentPut("fsMAreaId", areaId).fluentPut("fsMAreaName", p.getString("areaName").trim())
                    .fluentPut("fiSortOrder", nextNumber("tbmarea", "fiSortOrder", "1")).fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
            // batchAddTable is tested on every pass, so when it is false no table is added. Area
            // "大厅" with tableCount 3 gives 大厅1, 大厅2 and 大厅3, each with "person" seats.
            for (int i = 1; p.getBooleanValue("batchAddTable") && i <= p.getIntValue("tableCount"); i++) {
                addTable(areaId, p.getString("areaName").trim() + i, p.getIntValue("person"));
            }
            return areaAndTableList();
        });
        route("airTableManager/updateAreaName", (p, h) -> {
            JSONObject area = row("select * from tbmarea where fiStatus = '1' and fsMAreaId = ?", p.getString("areaId"));
            if (area == null) {
                throw new BizCenterStandIn.Refusal(3, "区域不存在");
            }
            checkName(p.getString("areaName"), "区域");
            save("tbmarea", area.fluentPut("fsMAreaName", p.getString("areaName").trim()));
            return areaAndTableList();
        });
        route("airTableManager/deleteArea", (p, h) -> {
            // The area's tables are deleted with it.
            db().delete("tbmarea", "fsMAreaId = ?", new String[]{p.getString("areaId")});
            db().delete("tbmtable", "fsmareaid = ?", new String[]{p.getString("areaId")});
            return areaAndTableList();
        });
        route("airTableManager/addTable", (p, h) -> {
            // addTable checks the name and that the area exists.
            addTable(p.getString("areaId"), p.getString("tableName"), p.getIntValue("seats"));
            return areaAndTableList();
        });
        route("airTableManager/updateTable", (p, h) -> {
            JSONObject table = row("select * from tbmtable where fiStatus = '1' and fsmtableid = ?", p.getString("fsmtableId"));
            if (table == null) {
                throw new BizCenterStandIn.Refusal(3, "桌台不存在");
            }
            checkName(p.getString("tableName"), "桌台");
            // The table keeps its sort order even when it moves to another area.
            save("tbmtable", table.fluentPut("fsmareaid", p.getString("areaId")).fluentPut("fsmtablename", p.getString("tableName").trim())
                    .fluentPut("fiseats", p.getIntValue("seats")));
            return areaAndTableList();
        });
        route("airTableManager/batchDeleteTable", (p, h) -> {
            for (Object id : p.getJSONArray("tableIdList")) {
                db().delete("tbmtable", "fsmtableid = ?", new String[]{String.valueOf(id)});
            }
            return areaAndTableList();
        });

        // ---- WeChat order settings: one shop parameter holding the settings' JSON ----
        route("airWechatOrderManager/loadWechatOrderSetting", (p, h) -> {
            // All the settings are one JSON text in a single parameter row. With no row, an empty
            // setting is returned.
            JSONObject stored = row("select fsParamValue from tbparamvalue where fsparamid = 'wechatOrderSetting'");
            return new JSONObject().fluentPut("setting", stored == null ? new JSONObject() : JSON.parseObject(stored.getString("fsParamValue")));
        });
        route("airWechatOrderManager/updateWechatOrderSetting", (p, h) -> {
            JSONObject stored = row("select fsParamValue from tbparamvalue where fsparamid = 'wechatOrderSetting'");
            // The sent keys are merged over the stored ones: stored {a:1,b:2} with settings {b:3}
            // saves {a:1,b:3}.
            JSONObject setting = stored == null ? new JSONObject() : JSON.parseObject(stored.getString("fsParamValue"));
            setting.putAll(p.getJSONObject("settings"));
            save("tbparamvalue", new JSONObject().fluentPut("fsparamid", "wechatOrderSetting").fluentPut("fsParamValue", setting.toJSONString())
                    .fluentPut("fiStatus", 1).fluentPut("fsShopGUID", BizCenterStandIn.shopId));
            return null;
        });

        // ---- Air sync: the shop's data is already in the client database ----
        route("airBizDriver/uploadLocalChangeData", (p, h) -> null);
        route("airBizDriver/synchronousData", (p, h) -> null);
    }
}
