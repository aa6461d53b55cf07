/*
 * Wraps one page of cashier payment records under the key content.
 */
package com.raldelor.android.pos.business.netpay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台收款记录分页 (每页 20 条)
 */
public class PosPaymentModelList {
    public List<PosPaymentModel> content = new ArrayList<>();
}
