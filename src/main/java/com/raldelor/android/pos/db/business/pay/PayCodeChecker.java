/*
 * Checks for the member pay code by exact string match, so null or padded input returns false.
 */
package com.raldelor.android.pos.db.business.pay;

import android.text.TextUtils;

/**
 * 支付码认证
 * 会员支付码：40001
 */

public class PayCodeChecker {
    public static boolean isMemberPayCode(String payCode) {
        return TextUtils.equals("40001", payCode);
    }
}
