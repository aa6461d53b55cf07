/*
 * Small yes/no checks the prepayment screen uses to sort pay methods: the first three pass
 * straight to PayTypeChecker, and the cash check reads the pay type group itself.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

/**
 * 预付金界面的支付方式判断
 */
public class PayTypeUtil {

    /** 需要走线上支付流程的支付方式（扫码） */
    public static boolean isOnlinePayOrigin(PayOriginModel item) {
        return PayTypeChecker.isNetPay(item);
    }

    public static boolean isOnlinePayment(PayModel item) {
        return PayTypeChecker.isOnlinePay(item);
    }

    /** 挂账在支付名称后显示账户备注 */
    public static boolean shouldShowNote(PayOriginModel data) {
        return PayTypeChecker.isCreditAccount(data);
    }

    /** 支付方式分组 10 为现金 */
    public static boolean isCashPayment(PayModel item) {
        // A null item or null data counts as not cash, and TextUtils.equals also gives false when
        // payTypeGroupID is null.
        return item != null && item.data != null && TextUtils.equals(item.data.payTypeGroupID, "10");
    }
}
