/*
 * Creates table QR models and resolves short links for them. createTableQr joins a table's name
 * from posclientdb.sqlite with the value stored under BackupStore key 104. It returns null when
 * the table id is empty, the name is not found, or the stored value is empty. requestShortLink
 * runs a network request through TaskRunner and reports only through the callback: success carries
 * url_short, and every other outcome reports failure with code 0 and an empty message.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.component.datasync.net.GetTableQRShortLinkRequest;
import com.raldelor.android.pos.component.datasync.net.GetTableQRShortLinkResponse;
import com.raldelor.android.pos.component.datasync.net.TableQRBiznessModel;
import com.raldelor.android.pos.component.datasync.net.model.TasbleQRSortLinkMode;
import com.raldelor.android.sqlite.base.SqliteQuery;

public class TableQrHelper {
    public static TableQRBiznessModel createTableQr(String tableId) {
        if (!TextUtils.isEmpty(tableId)) {
            // Doubling single quotes keeps the id inside the SQL literal. For example, a'b is sent
            // as 'a''b'.
            String tableName = SqliteQuery.queryString("posclientdb.sqlite", "select fsmtableName from tbmtable where fsmtableId = '" + tableId.replace("'", "''") + "'");
            String shopID = BackupStore.getValue(104);
            if (!TextUtils.isEmpty(shopID) && !TextUtils.isEmpty(tableName)) {
                TableQRBiznessModel tableQR = new TableQRBiznessModel();
                tableQR.shopId = shopID;
                tableQR.tableId = tableId;
                tableQR.tableName = tableName;
                // Called only after shopId, tableId and tableName have all been filled in.
                tableQR.generateNewRapidQR();
                return tableQR;
            }
        }
        return null;
    }

    public static void requestShortLink(final String url, final QrCallback<String> callback){
        final GetTableQRShortLinkRequest request = new GetTableQRShortLinkRequest();
        request.url = url;
        TaskRunner.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                if (response.data != null && response.data instanceof GetTableQRShortLinkResponse) {
                    GetTableQRShortLinkResponse netData = (GetTableQRShortLinkResponse) response.data;
                    TasbleQRSortLinkMode model = netData.data;
                    if (model != null && model.result != null && !TextUtils.isEmpty(model.result.url_short) && callback != null) {
                        callback.onResult(true, 0, "", model.result.url_short);
                        return;
                    }
                }
                // Reached when the response is not the expected type or the short URL is missing
                // or empty. With a null callback, nothing is reported on either path.
                if (callback != null) {
                    callback.onResult(false, 0, "", null);
                }
            }

            @Override
            public boolean shouldRetry(NetResponse response) {
                // Returning false means a failed request is not retried.
                return false;
            }
        });
    }
}
