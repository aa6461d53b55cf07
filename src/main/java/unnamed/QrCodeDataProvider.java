/*
 * Builds the QR text for turning on online pay: the pay URL with the shop id added as a query
 * parameter.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosSession;

/**
 * 支付方式管理页"开通"二维码的内容：扫码支付地址带上本店编号，用手机扫码开通线上支付
 */
public class QrCodeDataProvider {

    public static String buildContent() {
        String shopId = PosSession.getInstance().shopGuid;
        if (TextUtils.isEmpty(shopId)) {
            // The session's shop id comes first and stored setting 104 second; with neither, an
            // empty string is returned instead of a URL.
            shopId = PreferenceStore.getString(104);
        }
        if (TextUtils.isEmpty(shopId)) {
            return "";
        }
        return ServerUrls2.getMiaofuUrl() + "?shopId=" + shopId;
    }
}
