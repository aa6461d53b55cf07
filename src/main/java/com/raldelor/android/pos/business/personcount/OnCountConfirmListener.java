/*
 * Receives the dialog's starting value and the value the user confirmed.
 */
package com.raldelor.android.pos.business.personcount;

import java.math.BigDecimal;

public interface OnCountConfirmListener {
    public void onConfirm(BigDecimal primaryValue, BigDecimal currentValue);
}
