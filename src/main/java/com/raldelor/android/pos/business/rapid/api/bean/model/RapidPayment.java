/*
 * Payment details of a rapid-pay message, with one entry per payment line.
 */
package com.raldelor.android.pos.business.rapid.api.bean.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒付消息的支付信息
 */
public class RapidPayment {
    public List<RapidPayModel> paymentList = new ArrayList<>();
}
