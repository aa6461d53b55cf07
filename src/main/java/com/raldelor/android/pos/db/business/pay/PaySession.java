/*
 * State of one order's payment process: shop, order and bill ids, business date, amount left to
 * pay, the payment records in selectPayListFull with lastSeq, lock, paid and print flags, shift
 * and waiter data and member figures. PaySessionCache stores the whole object as JSON and, on
 * load, overrides locked, payed, business date and printbill from their own columns. The locked
 * value also filters the cache's order id lookups.
 */
package com.raldelor.android.pos.db.business.pay;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.component.member.net.model.MemberConfigModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ListUtils;

/**
 * 一次支付过程中产生的数据
 */

public class PaySession extends BaseModel {


    /**
     * 门店id
     */
    public String fsShopID = "";

    /**
     * 订单id
     */
    public String orderID = "";


    /**
     * 营业日
     */
    public String businessDate = "";


    /**
     * 账单所反映的业务单号
     */
    public String billNO = "";


    /**
     * 未付款金额
     */
    public BigDecimal priceLeftToPay = BigDecimal.ZERO;


    /**
     * 具体记录详情
     */
    public List<PayModel> selectPayListFull = new ArrayList<PayModel>();


    /**
     * 最新的序号
     */
    public int lastSeq = 0;

    /**
     * 是否锁定
     */
    public int locked = 0;


    /**
     * 是否完全支付清账单
     */
    public int payed = 0;


    /**
     * 是否打印了账单
     */
    public int printbill = 0;

    /**
     * 创建时间
     */
    public String createTime = "";

    /**
     * 支付时间
     */
    public String payTime = "";


    /**
     * 班次id
     */
    public String currentShiftID = "";


    /**
     * 主机id
     */
    public String currentHostID = "";


    /**
     * 服务员id
     */
    public String waiterID = "";


    /**
     * 服务员
     */
    public String waiterName = "";


    /**
     * 会员配置
     */
    @Deprecated
    public MemberConfigModel memberConfig = null;


    /**
     * 当前会员订单id
     */
    public String memberOrderID = "";


    /**
     * 当前会员卡卡号
     */
    public String memberCardNO = "";


    /**
     * 当前会员卡是否有消费
     */
    public boolean memberConsumed = false;


    /**
     * 实际使用的会员金额
     */
    public BigDecimal memberRealAmt = null;


    /**
     * 赠送积分
     */
    public int memberGiftScore = 0;


    /**
     * 订单实例
     */
    @Deprecated
    public OrderCache order;


    /**
     * Stamps createTime with the current time.
     */
    public PaySession() {
        this.createTime = DateUtils.now();
    }


    /**
     * Only a non-empty selectPayListFull is replaced with a copy from ListUtils.cloneList; a null
     * or empty list is left as the base clone set it. A failure returns null.
     */
    @Override
    public PaySession clone() {
        PaySession data = null;
        try {
            data = (PaySession) super.clone();
            if (!ListUtils.isEmpty(selectPayListFull)) {
                data.selectPayListFull = ListUtils.cloneList(selectPayListFull);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


}
