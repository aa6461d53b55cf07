/*
 * Payment method record.
 */
package com.raldelor.android.air.db.business.payment;

import com.raldelor.android.base.net.BaseBean;

/** A payment method as the payment manager lists it. */
public class PaymentManageInfo extends BaseBean {
    /**
     * Payment id.
     */
    public String fsPaymentId = "";
    /**
     * Payment name.
     */
    public String fsPaymentName = "";
    /**
     * Kind code, defaulting to 0.
     */
    public int fiDataKind = 0;
    /**
     * Flag defaulting to 0.
     */
    public int fiIsCalcPaid = 0;
}
