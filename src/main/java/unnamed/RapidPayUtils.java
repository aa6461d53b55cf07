/*
 * A thin wrapper that gets the pay button icon from MemberValidator.getPayTypeIcon.
 */
package unnamed;

import com.raldelor.android.pos.db.business.pay.PayOriginModel;

public class RapidPayUtils {

    /** 支付方式按钮上的图标，0 为无图标 */
    public static int getPayIconRes(PayOriginModel item) {
        return MemberValidator.getPayTypeIcon(item);
    }
}
