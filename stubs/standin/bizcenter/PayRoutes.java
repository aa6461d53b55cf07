/*
 * Maps each bill route name, through register(), to a handler that looks up the order and its bill
 * in Orders, adds, voids or checks payments through add(), voidPayment() and netPay(), and answers
 * with the pay page's state from result() or view(). add() puts a payment on the bill but does not
 * save it, so callers fill in the account, card or ticket first and result() saves it. A scan
 * trade or cross pay counts as paid only once: netPay skips a trade already on an enabled payment,
 * and crossPaid settles a cross pay only until it holds a "left" value. reset() empties crossPays
 * and the gateway between runs.
 */
package standin.bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.component.member.net.model.MemberCouponModel;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.PayVoidResponse;
import com.raldelor.android.pos.connect.business.pay.CrossPaySocketResponse;
import com.raldelor.android.pos.connect.business.pay.QueryCrossPayResultSocketResponse;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.business.rapid.api.bean.SaveRapidPayToOrderResponse;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayModel;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayment;
import com.raldelor.android.pos.connect.business.pay.GetPaySessionResponse;
import com.raldelor.android.pos.connect.business.message.GetAllBusinessTableResponse;
import com.raldelor.android.pos.connect.business.table.PrePayResponse;
import com.raldelor.android.pos.db.business.table.TableBizSimpInfo;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.android.pos.db.business.PaymentDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderDBUtil;
import com.raldelor.android.pos.db.business.pay.PayCodeChecker;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.android.pos.db.business.pay.PaySessionDBUtil;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStandIn;
import standin.paygateway.PayGatewayStandIn;
import unnamed.MemberValidator;
import unnamed.OrderPersistence;
import unnamed.PayTypeChecker;
import unnamed.PayUtils;

import static standin.bizcenter.BizCenterStandIn.route;
import static standin.bizcenter.BizCenterStandIn.rows;

/**
 * Pay routes (business-center stand-in): the bill of a dinner order (billDriver/*) over the payments
 * that {@link Orders#bills} keeps: the pay page's data (PayViewBaseData / PayViewBean), a payment of each
 * kind, voiding one, and finishing the bill: when nothing is left to pay the order is closed (orderStatus
 * 3), its table freed, the paid bill written where the app's reports and bill lists read it (tbsell,
 * tbsellorder, tbsellorderitem, tbsellcheck, tbsellreceive, by the app's OrderPersistence) and its
 * receipt filed as a print task. Change is given on cash (payment type 1); any other payment above what
 * is left is refused. Pre-payments of a table (table/*PrePay*) and the payments of a cash-register pay
 * message bound to a table (message/saveRapidPayToOrder) are payments on the same bill, marked as such.
 */
class PayRoutes {

    /** requestId -> a cross pay (销账): account, amount, the gateway's trade, and once settled what the account has left */
    static final java.util.Map<String, JSONObject> crossPays = new java.util.HashMap<>();

    static void reset() {
        PayGatewayStandIn.reset();
        crossPays.clear();
    }

    static void register() {
        route("billDriver/preparePay", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            PaySession bill = Orders.bill(order, h.getString("us"), h.getString("hd"));
            Orders.saveBill(order, bill);
            PreparePaySessionResponse r = new PreparePaySessionResponse();
            r.orderID = order.orderID;
            r.baseData = baseData(order, bill);
            r.viewData = view(order, bill);
            return r;
        });
        route("billDriver/selectPayType", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            add(order, h, PayUtils.getPaymentById(p.getJSONObject("seletpay").getString("payTypeID")), p.getBigDecimal("inputAmt"));
            return result(order);
        });
        // 会员(绑定到订单见 MemberRoutes)：券，积分(100分抵1元)，储值(有密码的卡先要密码)；积分与券在结账时向会员云结算
        route("billDriver/getmemberticket", (p, h) -> {
            String cardNo = memberCard(Orders.order(p.getString("orderid")));
            GetPayMemberTicketResponse r = new GetPayMemberTicketResponse();
            r.user_all_score = CloudStandIn.findMember(cardNo).getJSONObject("card_data").getIntValue("score");
            r.use_score = r.user_all_score;
            r.score_money = scoreMoney(r.user_all_score);
            for (Object o : coupons(cardNo)) {
                PayOriginModel ticket = PayUtils.getPaymentById("95003");
                ticket.memberCouponModel = ((JSONObject) o).toJavaObject(MemberCouponModel.class);
                ticket.payName = ticket.memberCouponModel.title;
                r.ticketList.add(ticket);
            }
            return r;
        });
        route("billDriver/memberticket", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            PayOriginModel ticket = p.getObject("selectTicket", PayOriginModel.class);
            if (ticket == null || ticket.memberCouponModel == null) {
                throw new BizCenterStandIn.Refusal(3, "请选择会员券");
            }
            JSONObject coupon = null;
            for (Object o : coupons(memberCard(order))) {
                coupon = ticket.memberCouponModel.code.equals(((JSONObject) o).getString("code")) ? (JSONObject) o : coupon;
            }
            if (coupon == null) {
                throw new BizCenterStandIn.Refusal(3, "会员券不存在或已使用");
            }
            PayModel payment = add(order, h, PayUtils.getPaymentById("95003"), coupon.getBigDecimal("price").min(left(order, h)));
            payment.businessInfo = coupon.getString("code");
            payment.showNote = coupon.getString("title");
            payment.isTicketConsume = true;
            return result(order);
        });
        route("billDriver/memberpoint", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            int score = CloudStandIn.findMember(memberCard(order)).getJSONObject("card_data").getIntValue("score");
            BigDecimal money = p.getBigDecimal("payAmount").min(left(order, h)).min(scoreMoney(score));
            if (money.signum() <= 0) {
                throw new BizCenterStandIn.Refusal(3, "积分不足");
            }
            PayModel payment = add(order, h, PayUtils.getPaymentById("95002"), money);
            payment.memberCostScore = money.multiply(new BigDecimal(100)).intValue();
            payment.showNote = payment.memberCostScore + "积分";
            return result(order);
        });
        route("billDriver/memberbalance", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            String cardNo = memberCard(order);
            String tradeNo = p.getString("thirdPayOrderID");
            tradeNo = tradeNo == null || tradeNo.isEmpty() ? order.orderID + "-" + System.currentTimeMillis() : tradeNo;
            String password = p.getString("pwd");
            if (CloudStandIn.memberHasPassword(cardNo) && (password == null || password.isEmpty())) {
                PayResultResponse r = new PayResultResponse();
                r.needMemberPwd = true;
                r.thirdPayOrderID = tradeNo;
                return r;
            }
            PayModel payment = add(order, h, PayUtils.getPaymentById("95001"), p.getBigDecimal("payAmount"));
            JSONObject answer = CloudStandIn.memberCall("memberapi/app.cardpay.pay", new JSONObject().fluentPut("card_no", cardNo)
                    .fluentPut("amount", payment.payAmount).fluentPut("password", password).fluentPut("out_trade_no", tradeNo));
            if (answer.getIntValue("errno") != 0) {
                Orders.bills.get(order.orderID).selectPayListFull.remove(payment);
                Orders.bills.get(order.orderID).lastSeq--;
                throw new BizCenterStandIn.Refusal(3, answer.getString("errmsg"));
            }
            payment.businessInfo = answer.getJSONObject("data").getString("trade_no");
            payment.memberOrderID = payment.businessInfo;
            payment.showNote = cardNo;
            return result(order);
        });
        // 团购券：每张按支付方式的面额(fdDefaultPrice)抵扣，最多抵到待支付金额
        route("billDriver/groupTicket", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderId"));
            PayOriginModel type = PayUtils.getPaymentById(p.getJSONObject("selectTicket").getString("payTypeID"));
            BigDecimal amount = type == null ? null : type.defaultPrice.multiply(new BigDecimal(p.getIntValue("num"))).min(left(order, h));
            add(order, h, type, amount).showNote = p.getIntValue("num") + "张";
            return result(order);
        });
        // 挂账：信用账户(tbcreditaccount，fdDebtAmt为可用余额)，结账时挂账单记到云端
        route("billDriver/getHung", (p, h) -> new JSONObject().fluentPut("dataList",
                rows("select * from tbcreditaccount where fiStatus = '1' order by fsCreditAccountId")));
        route("billDriver/payHung", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            JSONObject account = BizCenterStandIn.row("select * from tbcreditaccount where fsCreditAccountId = ? and fiStatus = '1'", p.getString("accountID"));
            if (account == null) {
                throw new BizCenterStandIn.Refusal(3, "挂账账户不存在");
            }
            BigDecimal amount = p.getBigDecimal("payAmount");
            if (amount != null && account.getBigDecimal("fdDebtAmt").compareTo(amount) < 0) {
                throw new BizCenterStandIn.Refusal(3, "账户余额已不足[" + account.getBigDecimal("fdDebtAmt").toPlainString() + "]");
            }
            PayModel payment = add(order, h, PayUtils.getPaymentById("40001"), amount);
            payment.businessInfo = account.getString("fsCreditAccountId");
            payment.showNote = account.getString("fsCreditAccountName");
            credit(payment, payment.payAmount.negate());
            return result(order);
        });
        // 扫码支付：向支付网关扣款(付款码首位 1 微信 18002、2 支付宝 18001)，网关付了才记为支付
        route("billDriver/netPay", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            if (p.getBigDecimal("payAmount").compareTo(left(order, h)) > 0) {
                throw new BizCenterStandIn.Refusal(3, "支付金额不能大于待支付金额");
            }
            return netPay(order, h, PayGatewayStandIn.charge(p.getString("barcode"), p.getBigDecimal("payAmount")), p.getBooleanValue("isPrePay"));
        });
        route("billDriver/reSearchpay", (p, h) -> netPay(Orders.order(p.getString("orderid")), h, p.getString("thirdPayOrderID"), p.getBooleanValue("isPrePay")));
        route("billDriver/doVoidPay", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            PaySession bill = Orders.bill(order, h.getString("us"), h.getString("hd"));
            voidPayment(order, bill, p.getIntValue("seq"), h);
            PayVoidResponse r = new PayVoidResponse();
            r.payViewBean = view(order, bill);
            return r;
        });
        route("billDriver/payFinish", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            PaySession bill = Orders.bill(order, h.getString("us"), h.getString("hd"));
            Orders.saveBill(order, bill);
            if (bill.priceLeftToPay.signum() > 0) {
                throw new BizCenterStandIn.Refusal(3, "账单尚未支付完成");
            }
            return finish(order, bill, h);
        });
        // 预付金：桌台订单上标记为预付的支付(扫码的由 billDriver/netPay 带 isPrePay 记入)，结账时算作已付
        route("table/startPrePay", (p, h) -> prePay(p, h));
        route("table/prepay", (p, h) -> {
            OrderCache order = prePaidOrder(p);
            PayOriginModel type = PayUtils.getPaymentById(p.getJSONObject("payMethod").getString("payTypeID"));
            if (!PayTypeChecker.isNetPay(type)) {
                add(order, h, type, p.getBigDecimal("amt")).writePrePay();
                Orders.saveBill(order, Orders.bills.get(order.orderID));
            }
            return prePay(p, h);
        });
        route("table/cancelPrePay", (p, h) -> {
            OrderCache order = prePaidOrder(p);
            voidPayment(order, Orders.bill(order, h.getString("us"), h.getString("hd")), p.getIntValue("seq"), h);
            return prePay(p, h);
        });
        route("table/printPrePay", (p, h) -> prePay(p, h));
        // 纯收银消息(秒付)：消息里的支付记到所选已开台桌台的订单上，再由收银页结账
        route("table/getOpenedTableSimpInfo", (p, h) -> {
            GetAllBusinessTableResponse r = new GetAllBusinessTableResponse();
            for (TableStatusBean table : Orders.tables.values()) {
                OrderCache order = Orders.orders.get(table.fssellno);
                if (order != null && order.orderStatus != 3) {
                    TableBizSimpInfo info = new TableBizSimpInfo();
                    info.fsmtableid = table.fsmtableid;
                    info.fsmtablename = order.fsmtablename;
                    info.fdExpAmt = table.fdExpAmt;
                    info.fsopenhstime = table.fsopenhstime;
                    r.tableBizSimpInfoList.add(info);
                }
            }
            return r;
        });
        route("message/saveRapidPayToOrder", (p, h) -> {
            OrderCache order = Orders.order(p.getString("rapidSessionId"));
            JSONObject message = null;
            for (JSONObject m : MessageRoutes.payMessages) {
                message = m.getIntValue("msgId") == p.getIntValue("pintai") && m.getIntValue("msgType") == p.getIntValue("catchType") ? m : message;
            }
            if (message == null || message.getIntValue("businessStatus") != 0) {
                throw new BizCenterStandIn.Refusal(3, "该消息已处理");
            }
            for (RapidPayModel paid : JSON.parseObject(message.getString("msgBody"), RapidPayment.class).paymentList) {
                PayModel payment = add(order, h, PayUtils.getPaymentById(paid.fsPaymentId), paid.fdReceMoney);
                payment.writeRapid();
                payment.showNote = paid.fsNote;
            }
            result(order);
            message.fluentPut("businessStatus", 1).fluentPut("dealStatus", 1).fluentPut("sellNo", order.orderID);
            return new SaveRapidPayToOrderResponse();
        });
        route("ordersync/getPay", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            GetPaySessionResponse r = new GetPaySessionResponse();
            r.order = order;
            r.orderStatus = order.orderStatus;
            r.paySession = Orders.bills.get(order.orderID);
            r.billNo = Integer.parseInt(order.orderID);
            return r;
        });
        // 销账(设置页挂账销账)：挂账账户用扫码还款，网关付了才销：可用余额(fdDebtAmt)加回，挂账单按先后销
        route("ordersync/loadCrossAccountList", (p, h) -> {
            JSONArray accounts = rows("select * from tbcreditaccount where fiStatus = '1' order by fsCreditAccountId");
            int size = Math.max(1, p.getIntValue("size"));
            int from = Math.min(accounts.size(), Math.max(0, p.getIntValue("currentPage") - 1) * size);
            return new JSONObject().fluentPut("data", new JSONObject().fluentPut("totalPages", (accounts.size() + size - 1) / size)
                    .fluentPut("result", new JSONArray(accounts.subList(from, Math.min(from + size, accounts.size())))));
        });
        route("ordersync/loadAccount", (p, h) -> new JSONObject().fluentPut("account",
                BizCenterStandIn.row("select * from tbcreditaccount where fsCreditAccountId = ?", p.getString("accountId"))));
        route("ordersync/loadCrossPay", (p, h) -> {
            JSONObject account = BizCenterStandIn.row("select * from tbcreditaccount where fsCreditAccountId = ? and fiStatus = '1'", p.getJSONObject("account").getString("fsCreditAccountId"));
            if (account == null) {
                throw new BizCenterStandIn.Refusal(3, "挂账账户不存在");
            }
            BigDecimal owed = account.getBigDecimal("fdCreditAmt").subtract(account.getBigDecimal("fdDebtAmt"));
            if (p.getBigDecimal("crossPrice").compareTo(owed) > 0) {
                throw new BizCenterStandIn.Refusal(3, "销账金额不能大于欠款[" + owed.toPlainString() + "]");
            }
            JSONObject pay = new JSONObject().fluentPut("account", account.getString("fsCreditAccountId")).fluentPut("amount", p.getBigDecimal("crossPrice"))
                    .fluentPut("tradeNo", PayGatewayStandIn.charge(p.getString("code"), p.getBigDecimal("crossPrice")));
            crossPays.put(p.getString("requestId"), pay);
            CrossPaySocketResponse r = new CrossPaySocketResponse();
            r.crossResult.errno = crossPaid(pay) ? "1" : "0";
            r.crossResult.canCrossAmt = pay.getBigDecimal("left");
            return r;
        });
        route("ordersync/queryCrossPayResult", (p, h) -> {
            JSONObject pay = crossPays.get(p.getString("requestId"));
            QueryCrossPayResultSocketResponse r = new QueryCrossPayResultSocketResponse();
            r.payResult.pay_status = pay == null ? "0" : crossPaid(pay) ? "1" : "2";
            r.payResult.pay_status_msg = pay == null ? "销账记录不存在" : crossPaid(pay) ? "销账成功" : "等待用户付款";
            r.payResult.canCrossAmt = pay == null ? BigDecimal.ZERO : pay.getBigDecimal("left");
            return r;
        });
    }

    /** Settles a cross pay once the gateway holds its money (once): the account's credit given back, its gua orders settled. */
    static boolean crossPaid(JSONObject pay) {
        if (!pay.containsKey("left") && PayGatewayStandIn.isPaid(pay.getString("tradeNo"))) {
            BizCenterStandIn.db().execSQL("update tbcreditaccount set fdDebtAmt = fdDebtAmt + ? where fsCreditAccountId = ?",
                    new Object[]{pay.getBigDecimal("amount").toPlainString(), pay.getString("account")});
            CloudStandIn.settleCreditOrders("gua", pay.getString("account"), pay.getBigDecimal("amount"));
            pay.put("left", BizCenterStandIn.row("select fdDebtAmt from tbcreditaccount where fsCreditAccountId = ?", pay.getString("account")).getBigDecimal("fdDebtAmt"));
        }
        return pay.containsKey("left");
    }

    /** The order a pre-payment goes to: the one named, else the table's open order (null when the table has none yet). */
    static OrderCache prePayOrder(JSONObject p) {
        String orderId = p.getString("orderID");
        return orderId == null || orderId.isEmpty() ? Orders.orderOfTable(p.getString("tableID")) : Orders.order(orderId);
    }

    static OrderCache prePaidOrder(JSONObject p) {
        OrderCache order = prePayOrder(p);
        if (order == null) {
            throw new BizCenterStandIn.Refusal(3, "请先下单");
        }
        return order;
    }

    /** The pre-pay page's data: the pay types that pre-pay, the order's pre-payments and their sum. */
    static PrePayResponse prePay(JSONObject p, JSONObject h) {
        PrePayResponse r = new PrePayResponse();
        for (PayOriginModel type : payTypes()) {
            if (!PayTypeChecker.isGroupTicket(type) && !type.payTypeID.startsWith("9500") && !PayCodeChecker.isMemberPayCode(type.payTypeID)) {
                r.mPayOriginModelList.add(type);
            }
        }
        OrderCache order = prePayOrder(p);
        if (order != null) {
            PaySession bill = Orders.bill(order, h.getString("us"), h.getString("hd"));
            Orders.saveBill(order, bill);
            r.mOrderCache = order;
            r.billNO = bill.billNO;
            for (PayModel payment : bill.selectPayListFull) {
                if (payment.checkEnable() && payment.isPayPre()) {
                    r.mPayedList.add(payment);
                    r.mPrePayAmt = r.mPrePayAmt.add(payment.payAmount);
                }
            }
        }
        return r;
    }

    /** Voids the bill's payment of that seq (a member balance payment refunded at the member cloud, a credit account's amount given back). */
    static void voidPayment(OrderCache order, PaySession bill, int seq, JSONObject h) {
        PayModel payment = payment(bill, seq);
        if (PayTypeChecker.isMemberBalance(payment.data)) {
            JSONObject answer = CloudStandIn.memberCall("memberapi/app.cardpay.refund", new JSONObject().fluentPut("card_no", payment.memberCardNO)
                    .fluentPut("trade_no", payment.businessInfo).fluentPut("amount", payment.payAmount));
            if (answer.getIntValue("errno") != 0) {
                throw new BizCenterStandIn.Refusal(3, answer.getString("errmsg"));
            }
        }
        if (PayCodeChecker.isMemberPayCode(payment.data.payTypeID)) {
            credit(payment, payment.payAmount);
        }
        PayUtils.markPayCancelled(payment);
        payment.updateTime = Orders.now();
        payment.updateWaiterID = h.getString("us");
        payment.updateWaiterName = Orders.userName(h.getString("us"));
        Orders.saveBill(order, bill);
    }

    /** The pay page's fixed data: amounts of the order and the shop's pay types (tbpayment). */
    static PayViewBaseData baseData(OrderCache order, PaySession bill) {
        PayViewBaseData d = new PayViewBaseData();
        d.orderID = order.orderID;
        d.billNO = bill.billNO;
        d.tableID = order.fsmtableid;
        d.tableName = order.fsmtablename;
        d.amtOrigin = order.totalMenuPrice.add(order.totalDiscountAmount);
        d.amtDiscounted = order.totalDiscountAmount.add(order.optTotalSpecialCoupon());
        d.amtTotalNeedPay = order.optTotalPrice();
        d.amtTotalCanDiscount = order.optTotalMenuPrice();
        d.amtService = order.totalService;
        d.hasFee = order.totalService.signum() > 0 ? 1 : 0;
        d.rewardInfo = order.rewardinfo;
        d.isMember = order.isMember;
        d.memberCardNo = order.isMember ? order.memberInfoS.card_no : "";
        d.thirdOrderId = order.thirdOrderId;
        d.thirdOrderType = order.thirdOrderType;
        for (PayOriginModel type : payTypes()) {
            if (PayCodeChecker.isMemberPayCode(type.payTypeID)) {
                // the credit account payment is the grid's 挂账 key
                type.payTypeID = "-1001";
            }
            d.payTypeList.add(type);
        }
        return d;
    }

    /** The shop's pay types (tbpayment). */
    static List<PayOriginModel> payTypes() {
        List<PayOriginModel> types = new ArrayList<>();
        List<PaymentDBModel> payments = SqliteQuery.queryList("posclientdb.sqlite", "select tbpayment.*, tbpaymenttype.fsPaymentTypeName from tbpayment"
                + " left join tbpaymenttype on tbpayment.fsPaymentTypeId = tbpaymenttype.fsPaymentTypeId where tbpayment.fiStatus = '1' order by fsPaymentId", PaymentDBModel.class);
        for (PaymentDBModel payment : payments) {
            types.add(PayUtils.toPayOrigin(payment));
        }
        return types;
    }

    /** The pay page's changing data: what is paid (enabled rows), left to pay, change. */
    static PayViewBean view(OrderCache order, PaySession bill) {
        PayViewBean v = new PayViewBean();
        v.orderID = order.orderID;
        v.mealNo = order.mealNumber;
        v.payListToShow = MemberValidator.toPayModels(bill);
        v.amtLeftToPay = bill.priceLeftToPay.max(BigDecimal.ZERO);
        for (PayModel payment : v.payListToShow) {
            v.amtNeedChange = v.amtNeedChange.add(payment.changeAmount);
        }
        v.freeServiceFee = order.checkFreeFee() ? 1 : 0;
        return v;
    }

    /**
     * Adds a payment of that type and amount to the order's bill: cash above what is left gives change,
     * any other payment above it is refused. The caller may fill in more of the payment (the account,
     * card or ticket it is drawn on) before the bill is saved by {@link #result}.
     */
    static PayModel add(OrderCache order, JSONObject head, PayOriginModel type, BigDecimal amount) {
        PaySession bill = Orders.bill(order, head.getString("us"), head.getString("hd"));
        Orders.saveBill(order, bill);
        if (type == null) {
            throw new BizCenterStandIn.Refusal(3, "支付方式不存在");
        }
        if (amount == null || amount.signum() <= 0) {
            throw new BizCenterStandIn.Refusal(3, "请输入支付金额");
        }
        if (bill.priceLeftToPay.signum() <= 0) {
            throw new BizCenterStandIn.Refusal(3, "待支付金额为0");
        }
        PayModel payment = new PayModel(head.getString("us"), Orders.userName(head.getString("us")));
        payment.data = type;
        payment.payAmount = amount;
        if (amount.compareTo(bill.priceLeftToPay) > 0) {
            if (!"1".equals(type.payTypeGroupID)) {
                throw new BizCenterStandIn.Refusal(3, "支付金额不能大于待支付金额" + bill.priceLeftToPay.toPlainString());
            }
            payment.changeAmount = amount.subtract(bill.priceLeftToPay);
        }
        payment.seq = ++bill.lastSeq;
        payment.hostID = head.getString("hd");
        if (order.isMember && type.payTypeID.startsWith("9500")) {
            payment.memberCardNO = order.memberInfoS.card_no;
        }
        bill.selectPayListFull.add(payment);
        return payment;
    }

    /** Saves the bill and answers the pay page's new state. */
    static PayResultResponse result(OrderCache order) {
        PaySession bill = Orders.bills.get(order.orderID);
        Orders.saveBill(order, bill);
        PayResultResponse r = new PayResultResponse();
        r.payData = view(order, bill);
        return r;
    }

    /** The member's points used and earned (1 a yuan paid otherwise) and coupons used, at the member cloud. */
    static void settleMember(OrderCache order, PaySession bill) {
        int used = 0;
        BigDecimal paid = BigDecimal.ZERO;
        for (PayModel payment : bill.selectPayListFull) {
            if (payment.checkEnable()) {
                used += payment.memberCostScore;
                paid = PayTypeChecker.isMemberPoint(payment.data) || PayTypeChecker.isMemberTicket(payment.data) ? paid : paid.add(PayUtils.getPaidAmount(payment));
            }
        }
        JSONObject answer = CloudStandIn.memberCall("memberapi/app.membercard.pay", new JSONObject().fluentPut("card_no", order.memberInfoS.card_no)
                .fluentPut("use_score", used).fluentPut("amount", paid).fluentPut("order_id", order.orderID));
        if (answer.getIntValue("errno") != 0) {
            throw new BizCenterStandIn.Refusal(3, answer.getString("errmsg"));
        }
        for (PayModel payment : bill.selectPayListFull) {
            if (payment.checkEnable() && PayTypeChecker.isMemberTicket(payment.data)) {
                CloudStandIn.useCoupon(order.memberInfoS.card_no, payment.businessInfo);
            }
        }
    }

    /** The scan trade's state: 2 waiting for the customer, 0 paid (then booked on the bill, once; as a pre-payment when it is one). */
    static PayResultResponse netPay(OrderCache order, JSONObject head, String tradeNo, boolean prePay) {
        PaySession bill = Orders.bill(order, head.getString("us"), head.getString("hd"));
        boolean booked = false;
        for (PayModel payment : bill.selectPayListFull) {
            booked |= payment.checkEnable() && tradeNo != null && tradeNo.equals(payment.businessInfo);
        }
        if (PayGatewayStandIn.isPaid(tradeNo) && !booked) {
            PayModel payment = add(order, head, PayUtils.getPaymentById(PayGatewayStandIn.code(tradeNo).startsWith("2") ? "18001" : "18002"), PayGatewayStandIn.amount(tradeNo));
            payment.businessInfo = tradeNo;
            payment.showNote = tradeNo;
            if (prePay) {
                payment.writePrePay();
            }
        }
        PayResultResponse r = result(order);
        r.thirdPayOrderID = tradeNo;
        r.thirdPayStatus = PayGatewayStandIn.isPaid(tradeNo) ? 0 : 2;
        return r;
    }

    /** Changes what the payment's credit account has left. */
    static void credit(PayModel payment, BigDecimal change) {
        BizCenterStandIn.db().execSQL("update tbcreditaccount set fdDebtAmt = fdDebtAmt + ? where fsCreditAccountId = ?",
                new Object[]{change.toPlainString(), payment.businessInfo});
    }

    static BigDecimal left(OrderCache order, JSONObject head) {
        PaySession bill = Orders.bill(order, head.getString("us"), head.getString("hd"));
        Orders.saveBill(order, bill);
        return bill.priceLeftToPay;
    }

    static String memberCard(OrderCache order) {
        if (!order.isMember) {
            throw new BizCenterStandIn.Refusal(3, "请先绑定会员");
        }
        return order.memberInfoS.card_no;
    }

    static JSONArray coupons(String cardNo) {
        return CloudStandIn.memberCall("memberapi/app.coupons.list", new JSONObject().fluentPut("card_no", cardNo)).getJSONObject("data").getJSONArray("list");
    }

    /** What the member's points pay: 100 points a yuan. */
    static BigDecimal scoreMoney(int score) {
        return new BigDecimal(score).divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN);
    }

    static PayModel payment(PaySession bill, int seq) {
        for (PayModel payment : bill.selectPayListFull) {
            if (payment.seq == seq && payment.checkEnable()) {
                return payment;
            }
        }
        throw new BizCenterStandIn.Refusal(3, "支付记录不存在");
    }

    /**
     * Closes the paid order: the bill written to the sell tables, the order kept as paid (status 3), its
     * table freed, the receipt filed for the cashier printer.
     */
    static PayResultResponse finish(OrderCache order, PaySession bill, JSONObject head) {
        if (order.isMember) {
            settleMember(order, bill);
        }
        String shift = LoginRoutes.loggedIn.get(head.getString("us"));
        if (shift != null && !shift.isEmpty()) {
            bill.currentShiftID = shift;
        }
        bill.payed = 1;
        bill.payTime = Orders.now();
        order.orderStatus = 3;
        PaySessionDBUtil.savePaySession(order.orderID, bill);
        OrderPersistence.saveSellCheck(order, bill);
        OrderDBUtil.saveOrderCache(order.orderID, order);
        Orders.close(order);
        for (PayModel payment : bill.selectPayListFull) {
            if (payment.checkEnable() && PayCodeChecker.isMemberPayCode(payment.data.payTypeID)) {
                CloudStandIn.addCreditOrder("gua", payment.businessInfo, bill.billNO, payment.payAmount, 1, "1").put("cashier_name", Orders.userName(head.getString("us")));
            }
        }
        JSONArray payments = new JSONArray();
        for (Object o : rows("select fspaymentname as paymentname, fdPayMoney as fdpaymoney, fdReceMoney from tbsellreceive where fssellno = ? and fiStatus = '1' order by fiseq", order.orderID)) {
            payments.add(o);
        }
        PayResultResponse r = new PayResultResponse();
        r.payFinished = true;
        r.payData = view(order, bill);
        r.printTaskIds.add(PrintRoutes.receipt(head.getString("hd"), order.orderID, order.fsmtablename,
                rows("select fsItemName, fdSaleQty - fdBackQty as fdSaleQty, fdSalePrice from tbsellorderitem where fsSellNo = ? and fiOrderItemKind in ('1', '2')", order.orderID),
                payments, Orders.userName(head.getString("us"))));
        return r;
    }
}
