/*
 * Refunds to a stored-value card through app.cardpay.refund, sending card number, trade number, a
 * BigDecimal amount, reason and device. decrypt rewrites the reply before it reaches
 * MemberBalanceRefundResponse.
 */
package com.raldelor.android.pos.component.member.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import unnamed.ApiRequest;

@ApiRequest(serviceId = 153,
        method = "app.cardpay.refund",
        response = MemberBalanceRefundResponse.class,
        contentType = "application/json",
        signType = 1,
        charset = "UTF-8")
public class MemberBalanceRefundRequest extends BaseMemberRequest {
    public MemberBalanceRefundRequest() {
        super("app.cardpay.refund");
    }

    public String card_no = "";

    /**
     * 商户订单号
     */
    public String trade_no = "";

    /**
     * 金额
     */
    public BigDecimal amount = BigDecimal.ZERO;

    /**
     * 退款原因
     */
    public String reason = "";

    /**
     * 支付设备ID
     */
    public String device_id = "";

    @Override
    public String decrypt(String str, int source) {
        // An empty or null body skips super.decrypt and is returned unchanged.
        if (!TextUtils.isEmpty(str)) {
            str = super.decrypt(str, source);
            JSONObject jsonObject = JSON.parseObject(str);
            Object data = jsonObject.get("data");
            // Unlike the consume request, errno is not checked: any array-valued data is removed,
            // so {"errno":0,"data":[]} becomes {"errno":0}.
            if (data != null && data instanceof JSONArray) {
                jsonObject.remove("data");
                str = jsonObject.toJSONString();
            }
        }
        return str;
    }
}
