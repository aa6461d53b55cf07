/*
 * A shared, non-final setting, so any change is seen by every later reader.
 */
package com.raldelor.android.pos.db.business.pay;

public class PayConstants {
    /** Decimal places used to show prices. */
    public static int defaultScale = 2;
}
