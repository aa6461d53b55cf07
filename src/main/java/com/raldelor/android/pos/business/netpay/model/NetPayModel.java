package com.raldelor.android.pos.business.netpay.model;

/**
 * 在线支付返回的支付数据 (PayCallback); no caller reads its fields.
 */
public class NetPayModel {

}
