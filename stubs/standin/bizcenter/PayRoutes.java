package standin.bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.PayVoidResponse;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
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
import java.util.List;

import unnamed.MemberValidator;
import unnamed.OrderPersistence;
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
 * is left is refused.
 */
class PayRoutes {

    static void reset() {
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
            PayOriginModel type = PayUtils.getPaymentById(p.getJSONObject("seletpay").getString("payTypeID"));
            if (type == null) {
                throw new BizCenterStandIn.Refusal(3, "支付方式不存在");
            }
            return pay(order, h, type, p.getBigDecimal("inputAmt"), "", "");
        });
        route("billDriver/doVoidPay", (p, h) -> {
            OrderCache order = Orders.order(p.getString("orderid"));
            PaySession bill = Orders.bill(order, h.getString("us"), h.getString("hd"));
            PayModel payment = payment(bill, p.getIntValue("seq"));
            PayUtils.markPayCancelled(payment);
            payment.updateTime = Orders.now();
            payment.updateWaiterID = h.getString("us");
            payment.updateWaiterName = Orders.userName(h.getString("us"));
            Orders.saveBill(order, bill);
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
        List<PaymentDBModel> payments = SqliteQuery.queryList("posclientdb.sqlite", "select tbpayment.*, tbpaymenttype.fsPaymentTypeName from tbpayment"
                + " left join tbpaymenttype on tbpayment.fsPaymentTypeId = tbpaymenttype.fsPaymentTypeId where tbpayment.fiStatus = '1' order by fsPaymentId", PaymentDBModel.class);
        for (PaymentDBModel payment : payments) {
            PayOriginModel type = PayUtils.toPayOrigin(payment);
            if (PayCodeChecker.isMemberPayCode(type.payTypeID)) {
                // the credit account payment is the grid's 挂账 key
                type.payTypeID = "-1001";
            }
            d.payTypeList.add(type);
        }
        return d;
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
     * Adds a payment of that type and amount: cash above what is left gives change, any other payment
     * above it is refused. businessInfo / note: the account, card or ticket the payment is drawn on.
     */
    static PayResultResponse pay(OrderCache order, JSONObject head, PayOriginModel type, BigDecimal amount, String businessInfo, String note) {
        PaySession bill = Orders.bill(order, head.getString("us"), head.getString("hd"));
        Orders.saveBill(order, bill);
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
        payment.businessInfo = businessInfo;
        payment.showNote = note;
        bill.selectPayListFull.add(payment);
        Orders.saveBill(order, bill);
        PayResultResponse r = new PayResultResponse();
        r.payData = view(order, bill);
        return r;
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
