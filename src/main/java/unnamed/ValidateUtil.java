/*
 * Static checks of member pay types by payTypeID, and of typed amounts against a format and an
 * upper bound.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;

/**
 * 支付方式与输入金额校验
 */
public class ValidateUtil {

    /**
     * 金额上限
     */
    private static final BigDecimal MAX_AMOUNT = new BigDecimal("99999999.99");

    /**
     * 95001：会员储值
     */
    public static boolean isMemberBalancePay(PayOriginModel model) {
        // A null model gives false, and TextUtils.equals treats a null payTypeID as no match.
        return model != null && TextUtils.equals(model.payTypeID, "95001");
    }

    /**
     * 95002：会员积分
     */
    public static boolean isMemberPointPay(PayOriginModel model) {
        return model != null && TextUtils.equals(model.payTypeID, "95002");
    }

    /**
     * 95003：会员券
     */
    public static boolean isMemberCouponPay(PayOriginModel model) {
        return model != null && TextUtils.equals(model.payTypeID, "95003");
    }

    /**
     * 非负数，最多两位小数（输入中允许以小数点结尾）
     */
    public static boolean isDecimal(String text) {
        // For example, "12", "12." and "12.34" pass, while ".5", "-1" and "1.234" fail.
        return text != null && text.matches("\\d+(\\.\\d{0,2})?");
    }

    public static boolean isOutOfRange(String text) {
        try {
            // The limit itself is allowed: 99999999.99 passes and 100000000 fails. Null or
            // unparsable text counts as out of range.
            return new BigDecimal(text).compareTo(MAX_AMOUNT) > 0;
        } catch (Exception e) {
            return true;
        }
    }
}
