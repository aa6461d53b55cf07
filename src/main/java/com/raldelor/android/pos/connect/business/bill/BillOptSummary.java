/*
 * Summary for the bill filter screen: an upload state, total and handled bill counts with their
 * real amounts, and the bills to list. Counts start at 0 and amounts at BigDecimal.ZERO.
 */
package com.raldelor.android.pos.connect.business.bill;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bill.entity.BillOptModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单筛选/优化返回
 */
public class BillOptSummary extends BaseSocketResponse {
    /**
     * 上传状态, read as BillFilterView.uploadState (0: 无法上传)
     */
    public int count = 2;
    /**
     * 总单数
     */
    public int status = 0;
    /**
     * 实收总金额
     */
    public BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * 已处理单数
     */
    public int selectedCount = 0;
    /**
     * 已处理实收金额
     */
    public BigDecimal realAmount = BigDecimal.ZERO;

    /**
     * Each bill's fiSelected marks it handled (non-zero) or not (0).
     */
    public List<BillOptModel> billOptList = new ArrayList<>();
}
