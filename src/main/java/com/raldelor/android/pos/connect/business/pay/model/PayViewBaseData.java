/*
 * Holds the base figures for the payment view of one order. These are the order, bill and table
 * ids, amount totals as BigDecimal values that start at zero, and the list of available pay types.
 * It also carries service-fee and member flags and third-party order data. optPayModelByID looks
 * up a single entry of payTypeList by its pay type id.
 */
package com.raldelor.android.pos.connect.business.pay.model;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class PayViewBaseData extends BaseBean {
    public String orderID = "";

    public String billNO = "";

    public String tableID = "";
    public String tableName = "";

    //加菜金总额
    public BigDecimal amtOrigin = BigDecimal.ZERO;

    //优惠金总额
    public BigDecimal amtDiscounted = BigDecimal.ZERO;

    //需要支付总额
    public BigDecimal amtTotalNeedPay = BigDecimal.ZERO;
    //可折扣总额
    public BigDecimal amtTotalCanDiscount = BigDecimal.ZERO;

    /**
     * Starts as an empty list, so optPayModelByID returns null until entries are added.
     */
    public List<PayOriginModel> payTypeList = new ArrayList<>();

    //服务费总额
    public BigDecimal amtService = BigDecimal.ZERO;

    //是否计算服务费  1 将收取 2 免收服务费 0无
    public int hasFee = 0;

    //可用积分规则名称
    public String rewardInfo = "";

    //是否有会员信息
    public boolean isMember = false;
    //会员卡号
    public String memberCardNo = "";

    /**
     * 是否自动选择下一种支付方式
     */
    public boolean isAutoPay = false;


    /**
     * Walks payTypeList in order and returns the first entry whose payTypeID matches the argument.
     * The match uses TextUtils.equals, so a null id matches an entry whose payTypeID is also null.
     * Returns null when ListUtils reports the list null or empty, or when no entry matches.
     */
    public PayOriginModel optPayModelByID(String fsPayTypeID) {
        if (!ListUtils.isNullOrEmpty(payTypeList)) {
            for (PayOriginModel payOriginModel : payTypeList) {
                if (TextUtils.equals(payOriginModel.payTypeID, fsPayTypeID)) {
                    return payOriginModel;
                }
            }
        }

        return null;
    }

    public boolean allowOverPay = false;

    // 0 美团外卖  6百度   7口碑  8饿了么  9微信拉起支付
    public int thirdOrderType = 0;

    //第三方订单编号
    public String thirdOrderId = "";

}
