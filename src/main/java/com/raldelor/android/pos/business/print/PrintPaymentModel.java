/*
 * Groups one shift's name, its total row and its per-payment detail rows for printing.
 */
package com.raldelor.android.pos.business.print;

import java.util.List;

/**
 * 一个班别的收款：合计 HJ 与各支付方式明细 MX。
 */
public class PrintPaymentModel {
    public String fsshiftname;
    public PrintCountModel HJ;
    public List<PrintPaymentSettlementModel> MX;
}
