/*
 * Holds the payment methods loaded from the local tbpayment and tbpaymenttype tables, plus direct
 * references to specific payment ids. refresh first fills PayConfig from DeptLookup and then calls
 * reloadPayments, which rebuilds the list, the id map and the named fields. payment211 and
 * payment214 are looked up by ids taken from PayConfig, so initPaySettings must run before the
 * reload. getPresetPayments queries its four fixed entries one by one when they are missing.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raldelor.android.pos.db.business.PaymentDBModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.sqlite.base.DBSimpleUtil;

import java.util.ArrayList;
import java.util.List;

import com.raldelor.android.pos.base.BaseConfig;

public class PaymentManager extends BaseConfig {
    private static final PaymentManager INSTANCE = new PaymentManager();

    /**
     * Rebuilt by reloadPayments with non-premium entries only, leaving out ids 95001, 95002 and
     * 95004.
     */
    public List<PayOriginModel> payOrigins = new ArrayList<>();
    /**
     * Non-premium entries keyed by fsPaymentId, including those left out of payOrigins.
     */
    public ArrayMap<String, PayOriginModel> payOriginMap = new ArrayMap<>();
    public PayOriginModel payment90003 = null;
    public PayOriginModel payment18003 = null;
    public PayOriginModel payment211 = null;
    public PayOriginModel payment214 = null;
    public PayOriginModel payment18001 = null;
    public PayOriginModel payment18002 = null;
    public PayOriginModel payment90002 = null;
    public PayOriginModel payment95004 = null;
    public PayOriginModel payment95001 = null;
    public PayOriginModel payment95002 = null;
    public PayOriginModel payment10001 = null;
    public PayOriginModel payment16001 = null;

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        return INSTANCE;
    }


    /**
     * Missing keys default to "". flag is true only when the "201" value is exactly "1".
     */
    public static void initPaySettings() {
        PayConfig.payment210Id = DeptLookup.get("210", "");
        PayConfig.payment211Id = DeptLookup.get("211", "");
        PayConfig.payment214Id = DeptLookup.get("214", "");
        PayConfig.enabled = true;
        PayConfig.flag = TextUtils.equals("1", DeptLookup.get("201", ""));
    }

    /**
     * Keeps active payments and types, excluding type ids 30, 31 and 32; includeInvisible false
     * also drops rows with fiIsPremium '1'. Because the WHERE tests paymenttype columns, payments
     * with no matching type row are dropped despite the left join.
     */
    public static List<PaymentDBModel> queryPayments(boolean includeInvisible) {
        return DBSimpleUtil.queryList("posclientdb.sqlite",
                "SELECT payment.*,paymenttype.fsPaymentTypeName FROM tbpayment  as payment " +
                                "left outer join tbpaymenttype paymenttype " +
                                "on payment.fsPaymentTypeId=paymenttype.fsPaymentTypeId " +
                                "where paymenttype.fiStatus='1' and paymenttype.fsPaymentTypeId not in ('30','31','32') and payment.fiStatus='1' and payment.fsPaymentTypeId not in ('30','31','32') " +
                                (includeInvisible ? "" : "and payment.fiIsPremium<>'1' ") +
                                "order by fiIsEffectiveDate asc, payment.fiSortOrder asc,payment.fsPaymentId asc",

                PaymentDBModel.class);
    }

    private static void reloadPayments() {
        PaymentManager money = PaymentManager.getInstance();
        // Only some fields are nulled here; the rest are reassigned from the map below.
        // payment90003 is set only inside the loop, so nulling it first keeps a stale value from
        // surviving.
        money.payOrigins.clear();
        money.payment18003 = null;
        money.payment90003 = null;
        money.payment18001 = null;
        money.payment18002 = null;
        money.payment211 = null;
        money.payment214 = null;
        money.payOriginMap.clear();
        // Premium rows are fetched too, but the loop below filters them out with checkForPremium.
        List<PaymentDBModel> paymentList = PaymentManager.queryPayments(true);

        List<PayOriginModel> payOrigins = new ArrayList<>();

        // Example: a non-premium "95001" goes into payOriginMap but not payOrigins, while a
        // premium row goes into neither.
        for (PaymentDBModel payment : paymentList) {
            PayOriginModel payOriginModel = PayUtils.toPayOrigin(payment);
            if (TextUtils.equals(payment.fsPaymentId, "90003") && !payOriginModel.checkForPremium()){
                money.payment90003 = payOriginModel;
            }
            if (!payOriginModel.checkForPremium() &&
                    !TextUtils.equals("95004", payment.fsPaymentId) &&
                    !TextUtils.equals("95002", payment.fsPaymentId) &&
                    !TextUtils.equals("95001", payment.fsPaymentId)) {
                payOrigins.add(payOriginModel);
            }

            if (!payOriginModel.checkForPremium()) {
                money.payOriginMap.put(payment.fsPaymentId, payOriginModel);
            }
        }

        // A new list replaces the cleared one, so a reference taken before refresh now points at
        // an empty list.
        money.payOrigins = payOrigins;
        // Null when the PayConfig id is "" or not present among the loaded payments.
        money.payment211 = money.payOriginMap.get(PayConfig.payment211Id);
        money.payment214 = money.payOriginMap.get(PayConfig.payment214Id);
        money.payment18002 = money.payOriginMap.get("18002");
        money.payment18001 = money.payOriginMap.get("18001");
        money.payment18003 = money.payOriginMap.get("18003");
        money.payment90002 = money.payOriginMap.get("90002");

        money.payment95004 = money.payOriginMap.get("95004");
        money.payment95001 = money.payOriginMap.get("95001");
        money.payment95002 = money.payOriginMap.get("95002");

        money.payment10001 = money.payOriginMap.get("10001");
        money.payment16001 = money.payOriginMap.get("16001");
    }

    public void refresh() {
        PaymentManager.initPaySettings();
        PaymentManager.reloadPayments();
    }

    /**
     * Always returns the same four entries in a fixed order. Any that reloadPayments left null are
     * queried by id and kept in their fields.
     */
    public List<PayOriginModel> getPresetPayments() {
        List<PayOriginModel> lists = new ArrayList<>();
        if (payment10001 == null) {
            payment10001 = PaymentManager.queryPayment("10001");
        }
        lists.add(payment10001);

        if (payment16001 == null) {
            payment16001 = PaymentManager.queryPayment("16001");
        }
        lists.add(payment16001);

        if (payment18002 == null) {
            payment18002 = PaymentManager.queryPayment("18002");
        }
        lists.add(payment18002);

        if (payment18001 == null) {
            payment18001 = PaymentManager.queryPayment("18001");
        }
        lists.add(payment18001);

        return lists;
    }

    public static PayOriginModel queryPayment(String paymentId) {
        // 转义单引号，避免拼接SQL时被注入
        String escapedId = paymentId == null ? null : paymentId.replace("'", "''");
        // Fetches one row by id without the status, type or premium filters used in queryPayments.
        PaymentDBModel model = DBSimpleUtil.queryOne("posclientdb.sqlite",
                "SELECT payment.*,paymenttype.fsPaymentTypeName FROM tbpayment  as payment " +
                        "left outer join tbpaymenttype paymenttype " +
                        "on payment.fsPaymentTypeId=paymenttype.fsPaymentTypeId where payment.fsPaymentId = '" + escapedId + "'"
                , PaymentDBModel.class);

        return PayUtils.toPayOrigin(model);
    }

}
