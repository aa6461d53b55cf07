/*
 * Holds member state for the pay screen and runs its member queries. setHost must come before
 * queryMemberTicket, because host anchors the progress dialog and the ticket selector.
 * memberPayView must be set before either query answers, since both success paths call it.
 * queryMemberCard asks MemberApi for a card and stores its balance. queryMemberTicket asks
 * PayBillApi for the order's member tickets, can open a selector through MemberTicketPayHelper,
 * and forwards the loaded data. validateMemberCouponUnused scans the payments already on the order
 * for a used member coupon.
 */
package com.raldelor.android.pos.business.pay.view;

import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.pay.view.component.MemberPayCallback;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.business.pay.view.member.MemberTicketPayHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.List;

import unnamed.ListUtils;
import unnamed.MemberApi;
import unnamed.PayBillApi;
import unnamed.QrCallback;
import unnamed.SocketCallback;
import unnamed.SocketRequestHelper;
import unnamed.ToastUtils;
import unnamed.ValidateUtil;

public class PayViewController {
    private BaseActivity2 host = null;

    public String memberCardNo = "";
    /**
     * Starts at zero and is replaced on each successful card query.
     */
    public BigDecimal memberBalance = BigDecimal.ZERO;

    public MemberPayCallback memberPayView = null;

    public void setHost(BaseActivity2 host) {
        this.host = host;
    }

    /**
     * 订单中已有未退款的会员优惠券抵扣时提示并返回false
     */
    protected boolean validateMemberCouponUnused(PayViewBean viewBean) {
        if (!ListUtils.isNullOrEmpty(viewBean.payListToShow)) {
            for (PayModel payModel : viewBean.payListToShow) {
                // Payments with status 13 are skipped, so a coupon payment in that status never
                // blocks.
                if (payModel.status == 13) {
                    continue;
                }
                // Returns false at the first member coupon payment with memberConsumed 1, after
                // the toast. A null or empty list passes.
                if (ValidateUtil.isMemberCouponPay(payModel.data) && payModel.memberConsumed == 1) {
                    ToastUtils.showToast("该订单已经使用会员会员优惠券抵扣过，请先退款。");
                    return false;
                }
            }
        }
        return true;
    }

    protected void queryMemberCard(String cardID) {
        if (TextUtils.isEmpty(cardID)) {
            return;
        }

        MemberApi memberApi = new MemberApi();
        memberApi.queryMember(cardID, new QrCallback<QueryMemberInfoResponse>() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, String errorMsg, QueryMemberInfoResponse response) {
                if (isSuccess) {
                    // The stored balance is rounded half up to two places, so 10.005 is kept as
                    // 10.01, but onBalanceChanged receives the unrounded amount together with
                    // is_pay == 1. On failure nothing changes.
                    memberBalance = response.memberCardModel.card_data.amount.setScale(2, BigDecimal.ROUND_HALF_UP);
                    memberPayView.onBalanceChanged(response.memberCardModel.card_config.is_pay == 1, response.memberCardModel.card_data.amount);
                }
            }
        });

    }

    protected void queryMemberTicket(PayViewBaseData baseData, final PayViewBean viewBean, final boolean showTicket, final ValueCallback<PayOriginModel> callback) {
        final Progress progress = ProgressDialogs.showProgress(host, "正在查询会员消费信息");
        SocketRequestHelper.createWithCallback(PayBillApi.class, new SocketCallback<GetPayMemberTicketResponse>() {
            @Override
            public void onResponse(SocketResponse<GetPayMemberTicketResponse> response) {
                progress.dismissSafely();
                if (response.success()) {

                    // When showTicket is false or no tickets come back, no selector opens.
                    // onTicketLoaded still receives the data in both cases.
                    if (showTicket) {
                        if (!ListUtils.isNullOrEmpty(response.data.ticketList)) {
                            showTicketSelector(viewBean, response.data.ticketList, callback);
                        } else {
                            ToastUtils.showToast("没有可用的券");
                        }
                    }

                    memberPayView.onTicketLoaded(response.data);

                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).getPayMemberTicket(baseData.orderID);
    }

    private void showTicketSelector(PayViewBean viewBean, List<PayOriginModel> ticketModels, ValueCallback<PayOriginModel> callback) {
        MemberTicketPayHelper.showMemberTicketPay(host, viewBean, ticketModels, callback);
    }
}
