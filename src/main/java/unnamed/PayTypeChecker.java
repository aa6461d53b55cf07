/*
 * Classifies payment methods on the checkout screen by payment type id, voucher platform or
 * PayModel flags, and checks the payments already applied for duplicates that are not allowed. The
 * check methods return an empty string when a selection is allowed and otherwise a message to
 * show.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.util.Collections;
import java.util.List;

/**
 * 收银界面的支付方式判断。
 * 95001 会员储值，95002 会员积分，95003 会员消费券，95004 会员充值券，18001/18002 支付宝/微信扫码，-1001 挂账，
 * 带团购平台（fiVoucherPlatform）的支付方式为团购券。
 */
public class PayTypeChecker {

    public static boolean isCreditAccount(PayOriginModel m) {
        // A null model returns false here and in the other id checks written in this class.
        return m != null && TextUtils.equals(m.payTypeID, "-1001");
    }

    public static boolean isNetPay(PayOriginModel m) {
        return m != null && (TextUtils.equals(m.payTypeID, "18001") || TextUtils.equals(m.payTypeID, "18002"));
    }

    public static boolean isGroupTicket(PayOriginModel m) {
        // Any platform value above zero marks a group-buying voucher, whatever its type id.
        return m != null && m.fiVoucherPlatform > 0;
    }

    public static boolean isMemberBalance(PayOriginModel m) {
        return ValidateUtil.isMemberBalancePay(m);
    }

    public static boolean isMemberPoint(PayOriginModel m) {
        return ValidateUtil.isMemberPointPay(m);
    }

    public static boolean isMemberTicket(PayOriginModel m) {
        return ValidateUtil.isMemberCouponPay(m);
    }

    public static boolean isMemberRechargeTicket(PayOriginModel m) {
        return m != null && TextUtils.equals(m.payTypeID, "95004");
    }

    /**
     * 线上支付（扫码、智能POS、快速收款），退款需要授权
     */
    public static boolean isOnlinePay(PayModel m) {
        // The scan check reads the PayOriginModel in m.data, while the smart-POS and rapid flags
        // are read from the PayModel itself.
        return m != null && (isNetPay(m.data) || m.readSmarPayPos() || m.readRapid());
    }

    /**
     * 三方平台订单支付和押金抵扣不允许删除
     */
    public static boolean isVoidForbidden(PayModel m) {
        return m != null && (m.readThirdOrderPay() || m.readPledge());
    }

    /**
     * 会员储值、会员积分每单只能使用一次；已使用时返回提示，否则返回空串
     */
    public static String checkUniquePayConflict(List<PayModel> payed, PayOriginModel selected) {
        // Only member balance and member points are limited; any other selection returns an empty
        // string without scanning the list.
        if (!isMemberBalance(selected) && !isMemberPoint(selected)) {
            return "";
        }
        for (PayModel m : payed == null ? Collections.<PayModel>emptyList() : payed) {
            // A conflict is an equal type id, so a second payment with the selected type id is
            // refused with a message naming that payment.
            if (m != null && m.data != null && TextUtils.equals(m.data.payTypeID, selected.payTypeID)) {
                return "[" + selected.payName + "]已使用，不能重复添加";
            }
        }
        return "";
    }

    public static String checkMemberTicketConflict(List<PayModel> payed) {
        // A null list is scanned as empty, so it never conflicts.
        for (PayModel m : payed == null ? Collections.<PayModel>emptyList() : payed) {
            if (m != null && isMemberTicket(m.data)) {
                return "已使用会员券，不能重复添加";
            }
        }
        return "";
    }

    public static String checkGroupTicketConflict(List<PayModel> payed) {
        for (PayModel m : payed == null ? Collections.<PayModel>emptyList() : payed) {
            if (m != null && isGroupTicket(m.data)) {
                return "已使用团购券，不能重复添加";
            }
        }
        return "";
    }
}
