/*
 * One page of scan-payment records together with the total page count.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码支付记录分页
 */
public class ScanPaymentModelList {
    /**
     * 总页数 (从 1 开始计)
     */
    public int totalPageNo = 0;

    /**
     * Empty until filled, so an absent result reads as no records.
     */
    public List<ScanPaymentModel> result = new ArrayList<>();
}
