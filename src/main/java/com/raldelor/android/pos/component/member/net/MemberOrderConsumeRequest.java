/*
 * Request for the signed app.membercard.pay call, which charges an order to a member card. It
 * carries BigDecimal amounts and the points, coupons and private discount used. Before the reply
 * is parsed, decrypt removes an array-valued data field from error replies. This matters because
 * MemberOrderConsumeResponse declares data as a MemberConsumePointModel object.
 */
package com.raldelor.android.pos.component.member.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import unnamed.ApiMeta;

@ApiMeta(type = 153,
        path = "app.membercard.pay",
        responseClass = MemberOrderConsumeResponse.class,
        contentType = "application/json",
        version = 1,
        sign = true,
        charset = "UTF-8")
public class MemberOrderConsumeRequest extends BaseMemberRequest {
    public MemberOrderConsumeRequest() {
        super("app.membercard.pay");
        // Sets the inherited v field to 2.1 for this call.
        v = "2.1";
    }

    /**
     * 会员卡 卡号
     */
    public String card_no = "";
    /**
     * 支付类型
     */
    public int pay_type = 5;
    /**
     * 订单号
     */
    public String order_id = "";
    /**
     * 支付金额
     */
    public BigDecimal amount = BigDecimal.ZERO;
    /**
     * 优惠金额
     */
    public BigDecimal drop_amount = BigDecimal.ZERO;
    /**
     * 卡支付的金额
     */
    public BigDecimal spay_card_amount = BigDecimal.ZERO;
    /**
     * 使用多少积分
     */
    public int use_score = 0;
    /**
     * 积分抵扣金额
     */
    public BigDecimal score_money = BigDecimal.ZERO;
    /**
     * 使用多少优惠券(逗号分割优惠券code)
     */
    public String coupons = "";
    /**
     * 消费的现金部分
     */
    public BigDecimal order_amount = BigDecimal.ZERO;
    /**
     * 用户私有优惠
     */
    public float discount_private_amount = 0;
    /**
     * 使用赠送金额
     */
    public int bonus_money = -1;

    /**
     * 出错时若data为数组则移除，避免解析失败
     */
    @Override
    public String decrypt(String content, int httpCode) {
        // Null or empty content is returned unchanged, skipping both decryption and JSON parsing.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        content = super.decrypt(content, httpCode);
        JSONObject response = JSON.parseObject(content);
        // Only error replies, where errno is above zero, are rewritten. For example,
        // {"errno":2,"data":[]} becomes {"errno":2}. A successful reply keeps its data as it is,
        // even when that data is an array.
        if (response.getInteger("errno") > 0) {
            Object data = response.get("data");
            if (data != null && data instanceof JSONArray) {
                response.remove("data");
                return response.toJSONString();
            }
        }
        return content;
    }
}
