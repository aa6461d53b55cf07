package com.raldelor.android.pos.business.rapid.api.bean.model;

import java.math.BigDecimal;

/**
 * 秒付的一条支付明细
 */
public class RapidPayModel {
    /**
     * 支付方式ID
     */
    public String fsPaymentId = "";
    /**
     * 实收金额
     */
    public BigDecimal fdReceMoney = BigDecimal.ZERO;
    /**
     * 会员卡号
     */
    public String fsMemberNo = "";
    /**
     * 会员券ID
     */
    public String fsCoupon_id = "";
    /**
     * 券码
     */
    public String fsMiscno = "";
    /**
     * 备注
     */
    public String fsNote = "";
}
