package standin.paygateway;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside scan-pay gateway (WeChat / Alipay pay codes) that the business center
 * charges: a charge stays unpaid until {@link #pay} (what the customer's confirmation would do) is
 * called; nothing else pays it.
 */
public class PayGatewayStandIn {

    /** trade no. -> the trade: code, amount, paid */
    private static final Map<String, Object[]> trades = new LinkedHashMap<>();
    private static int next;

    public static synchronized void reset() {
        trades.clear();
    }

    /** Charges the pay code; answers the trade number, unpaid. */
    public static synchronized String charge(String code, BigDecimal amount) {
        String tradeNo = "P" + (++next);
        // Any code and any amount are accepted with no check, unlike the real WeChat and Alipay
        // pay-code APIs, which refuse an invalid pay code.
        trades.put(tradeNo, new Object[]{code, amount, false});
        return tradeNo;
    }

    public static synchronized boolean isPaid(String tradeNo) {
        Object[] trade = trades.get(tradeNo);
        return trade != null && (Boolean) trade[2];
    }

    public static synchronized BigDecimal amount(String tradeNo) {
        return (BigDecimal) trades.get(tradeNo)[1];
    }

    public static synchronized String code(String tradeNo) {
        return (String) trades.get(tradeNo)[0];
    }

    /** The customer pays the trade (a test's own call). */
    public static synchronized void pay(String tradeNo) {
        trades.get(tradeNo)[2] = true;
    }

    /** The last trade charged. */
    public static synchronized String last() {
        String last = null;
        for (String tradeNo : trades.keySet()) {
            last = tradeNo;
        }
        return last;
    }
}
