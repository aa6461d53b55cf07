/*
 * Adapts payment data for the payment screens. It rebuilds rapid-pay lines as local PayModel
 * entries tied to a matched pay origin, maps a pay origin to a button icon and narrows the
 * session's payment tree to the enabled entries. It also checks whether this device's host may
 * collect payment. The helpers share no state; each works from its arguments, with PosSession
 * supplying the shop and host for the station check.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayModel;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayment;
import com.raldelor.android.pos.component.member.net.model.MemberCouponModel;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MemberValidator {

    /**
     * Returns a new list on each call; a null or empty paymentList yields an empty list, otherwise
     * there is one PayModel per line, in input order.
     */
    public static ArrayList<PayModel> convertRapidPayments(RapidPayment payment) {
        ArrayList<PayModel> payList = new ArrayList();

        if (ListUtils.isNullOrEmpty(payment.paymentList)) {
            return payList;
        }

        for (int i = 0; i < payment.paymentList.size(); i++) {
            RapidPayModel rapidPayModel = payment.paymentList.get(i);
            PayOriginModel payOriginModel;

            // A voucher payment ID is matched by ID. Otherwise a line with both a member number
            // and a coupon ID is matched by the coupon ID as note, and anything else by payment
            // ID. A miss in any branch falls back to the default origin.
            if (PayOriginUtils.isVoucherPaymentId(rapidPayModel.fsPaymentId)) {
                payOriginModel = PayOriginUtils.findPayOriginById(rapidPayModel.fsPaymentId);

            } else if (!TextUtils.isEmpty(rapidPayModel.fsMemberNo) && !TextUtils.isEmpty(rapidPayModel.fsCoupon_id)) {
                payOriginModel = PayOriginUtils.findPayOriginByNote(rapidPayModel.fsCoupon_id);

            } else {
                payOriginModel = PayOriginUtils.findPayOriginById(rapidPayModel.fsPaymentId);

            }

            if (payOriginModel == null) {
                payOriginModel = PayOriginUtils.getDefaultPayOrigin();
            }

            // A fresh operator with ID cash and name 云收银 is made for every line and recorded on
            // its PayModel.
            UserDBModel user = new UserDBModel();
            user.fsUserId = "cash";
            user.fsUserName = "云收银";

            PayModel payModel = new PayModel(user.fsUserId, user.fsUserName);
            payModel.data = payOriginModel;
            // fdReceMoney must be non-null; it is rounded half-up to two places, so 12.345 becomes
            // 12.35 and 8.1 becomes 8.10.
            payModel.payAmount = rapidPayModel.fdReceMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
            payModel.status = 1;
            payModel.showNote = rapidPayModel.fsNote;
            payModel.createTime = DateUtils.now();
            payModel.seq = 1;
            payModel.businessInfo = "";
            payModel.writeRapid();
            payModel.seq_M = 1;

            // Voucher-type origins get a coupon model whose code is the line's fsMiscno;
            // payModel.data is the matched origin object, so that is where the coupon model is
            // set.
            if (PayOriginUtils.isVoucherPayType(payOriginModel.payTypeGroupID)) {
                payModel.data.memberCouponModel = new MemberCouponModel();
                payModel.data.memberCouponModel.code = rapidPayModel.fsMiscno;
            }

            payList.add(payModel);
        }

        return payList;
    }

    /**
     * Checks run top to bottom and the first match wins, with group IDs tested before some type
     * IDs, so group 10 yields the cash icon whatever the type ID. 0 means no icon and is returned
     * for unmatched origins too.
     */
    public static int getPayTypeIcon(PayOriginModel originModel) {

        int resId = 0;

        if (TextUtils.equals(originModel.payTypeGroupID, "10")) {
            resId = R.drawable.selector_icon_pay_cash;
        } else if (TextUtils.equals(originModel.payTypeGroupID, "50")) {
            resId = 0;

        } else if (TextUtils.equals(originModel.payTypeID, "18001")) {// 支付宝
            resId = R.drawable.selector_icon_pay_alipay;

        } else if (TextUtils.equals(originModel.payTypeID, "18002")) {// 微信
            resId = R.drawable.selector_icon_pay_wechat;

        } else if (TextUtils.equals(originModel.payTypeGroupID, "70") || TextUtils.equals(originModel.payTypeGroupID, "72")) {
            resId = 0;

        } else if (TextUtils.equals(originModel.payTypeID, "16001")) {
            resId = R.drawable.selector_icon_pay_card;

        } else if (TextUtils.equals(originModel.payTypeID, "18003")) {
            resId = 0;

        } else if (TextUtils.equals(originModel.payTypeID, "-1001")) {
            resId = R.drawable.bind_member;
        }

        return resId;
    }

    public static int getPayIcon(PayOriginModel originModel) {
        return getPayTypeIcon(originModel);
    }

    /**
     * 获取启用的支付
     * 1. 剔除未启用
     * 2. 展开启用的二级支付和子支付
     */
    public static ArrayList<PayModel> toPayModels(PaySession paySession) {

        // For each enabled top-level item the output holds the item, then its enabled second-level
        // payments, then its enabled sub-payments. A disabled top-level item hides all its
        // children; one whose readPayCut is true is left out itself, but its enabled children are
        // still added.
        ArrayList<PayModel> filterPayList = new ArrayList<>();

        for (int i = 0; i < paySession.selectPayListFull.size(); i++) {
            PayModel item = paySession.selectPayListFull.get(i);
            if (item.checkEnable()) {

                if (!item.readPayCut()) {
                    filterPayList.add(item);
                }

                if (!ListUtils.isNullOrEmpty(item.secondPayList)) {
                    for (int j = 0; j < item.secondPayList.size(); j++) {
                        if (item.secondPayList.get(j).checkEnable()) {
                            filterPayList.add(item.secondPayList.get(j));
                        }
                    }
                }

                if (!ListUtils.isNullOrEmpty(item.subPayList)) {
                    for (int j = 0; j < item.subPayList.size(); j++) {
                        if (item.subPayList.get(j).checkEnable()) {
                            filterPayList.add(item.subPayList.get(j));
                        }

                    }
                }
            }
        }

        return filterPayList;
    }

    /**
     * Returns an empty string when the station may collect payment, otherwise the error text; the
     * host is found from the session's shop and host GUIDs, and a missing host or one with
     * fiHostCls 11 fails.
     */
    public static String validateUser(String shopGuid) {
        String errorMessage = "";
        HostDBModel host = DeviceRegistry.findHost(PosSession.getInstance().shopGuid, PosSession.getInstance().hostGuid);
        if (host == null) {
            errorMessage = "当前站点不是收银站点";
        } else {
            if (host.fiHostCls == 11) {
                errorMessage = "当前站点不是收银站点";
            }
        }
        return errorMessage;
    }
}
