/*
 * Provides a table's QR link, using AppStateManager's table-QR cache as the shared store.
 * refreshTableQrAsync runs on a worker: it gets or creates the model and caches it. When the model
 * is unusable or lacks a short link, it regenerates the rapid QR and requests a short link,
 * caching the model again on success. getTableQrUrl returns the best link available right now: a
 * regenerated rapid QR, the rapid QR, or the short link. It does not cache models it creates.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.component.datasync.net.TableQRBiznessModel;

public class TableQrUtils {
    public static void refreshTableQrAsync(final String tableId) {
        AsyncTaskHelper.execute(new AsyncWorker() {
            @Override
            public Object run() {
                TableQRBiznessModel qr = AppStateManager.getInstance().getTableQr(tableId);
                if (qr == null) {
                    qr = TableQrHelper.createTableQr(tableId);
                    AppStateManager.getInstance().putTableQr(tableId, qr);
                }
                // Regenerates even a usable QR when its short link is empty, so a new short link
                // is always requested for the current rapid QR.
                if (qr != null && (!qr.checkTableQRUseful() || TextUtils.isEmpty(qr.urlSortLink))) {
                    qr.generateNewRapidQR();
                    final TableQRBiznessModel finalQr = qr;
                    TableQrHelper.requestShortLink(qr.rapidQR, new ItemCallback<String>() {
                        @Override
                        public void onResult(boolean success, int statusCode, String message, String obj) {
                            if (success) {
                                finalQr.urlSortLink = obj;
                                // Put again so the cache holds the model with its new short link.
                                AppStateManager.getInstance().putTableQr(tableId, finalQr);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    public static String getTableQrUrl(String tableId) {
        String url = "";
        TableQRBiznessModel qr = AppStateManager.getInstance().getTableQr(tableId);
        // A model created here is not cached; only refreshTableQrAsync stores new models.
        if (qr == null)
            qr = TableQrHelper.createTableQr(tableId);
        if (qr != null) {
            // An unusable QR yields a freshly generated rapid QR. A usable one without a short
            // link yields rapid QR, generated first if empty. Otherwise the short link is
            // returned, and "" only when no model could be created.
            if (!qr.checkTableQRUseful()) {
                url = qr.generateNewRapidQR();
            } else if (TextUtils.isEmpty(qr.urlSortLink)) {
                if (TextUtils.isEmpty(qr.rapidQR)) {
                    qr.generateNewRapidQR();
                }
                url = qr.rapidQR;
            } else {
                url = qr.urlSortLink;
            }
        }
        return url;
    }
}
