/*
 * Pays from a stored-value card through app.cardpay.pay, sending card number, order number, a
 * BigDecimal amount, password and device. decrypt reshapes the server reply before it is mapped
 * onto MemberBalanceConsumeResponse, whose data field is a single model object.
 */
package com.raldelor.android.pos.component.member.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import unnamed.ApiRequest;

/**
 * 储值消费
 */
@ApiRequest(serviceId = 153,
        method = "app.cardpay.pay",
        response = MemberBalanceConsumeResponse.class,
        contentType = "application/json",
        signType = 1,
        timeout = 270,
        charset = "UTF-8")
public class MemberBalanceConsumeRequest extends BaseMemberRequest {

    public MemberBalanceConsumeRequest() {
        super("app.cardpay.pay");
    }

    public String card_no = "";

    /**
     * 商户订单号
     */
    public String out_trade_no = "";

    /**
     * 订单金额（元）
     */
    public BigDecimal amount = BigDecimal.ZERO;

    /**
     * 储值卡支付密码
     */
    public String password = "";

    /**
     * 支付设备ID
     */
    public String device_id = "";

    /**
     * 异步通知url
     */
    public String notify_url = "";

    @Override
    public String decrypt(String str, int source) {
        // An empty or null body is returned as is, without calling super.decrypt.
        if (!TextUtils.isEmpty(str)) {
            str = super.decrypt(str, source);
            JSONObject jsonObject = JSON.parseObject(str);
            int errno = jsonObject.getInteger("errno");
            // Only with a positive errno is an array-valued data removed, so {"errno":3,"data":[]}
            // becomes {"errno":3} and no array meets the object-typed data field; with errno 0 the
            // body passes through unchanged.
            if (errno > 0) {
                Object data = jsonObject.get("data");
                if (data != null && data instanceof JSONArray) {
                    jsonObject.remove("data");
                    str = jsonObject.toJSONString();
                }
            }
        }
        return str;
    }
}
