/*
 * Adds up the received amount of every payment entry into one BigDecimal.
 */
package unnamed;

import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayModel;
import com.raldelor.android.pos.business.rapid.api.bean.model.RapidPayment;

import java.math.BigDecimal;

/**
 * 纯收银消息忽略请求的实收金额：各支付明细收款金额之和
 */
public class RapidPaymentRequestBuilder {

    public static BigDecimal build(RapidPayment payment) {
        BigDecimal total = BigDecimal.ZERO;
        if (payment != null) {
            // A null payment gives zero, but a non-null payment must carry a non-null paymentList.
            for (RapidPayModel m : payment.paymentList) {
                // Null entries and null amounts are skipped, so 12.50, null and 7.50 add up to
                // 20.00.
                if (m != null && m.fdReceMoney != null) {
                    total = total.add(m.fdReceMoney);
                }
            }
        }
        return total;
    }
}
