/*
 * Asks the version server whether a newer build exists for an app, device and shop, and reports
 * the outcome through a RequestCallback.
 */
package unnamed;

import java.util.HashMap;

public class VersionChecker2 {

    public static void checkVersion(final int appId, final int versionCode, final String deviceId, final String mwId, RequestCallback<CheckResponse> callback) {
        // Without a callback, no request is sent.
        if (callback == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("Type", String.valueOf(appId));
        params.put("VerCode", String.valueOf(versionCode));
        params.put("DeviceID", deviceId);
        params.put("shopId", mwId);

        StringBuilder builder = new StringBuilder();
        builder.append(ServerUrls.queryUrl);
        builder.append("?").append(HttpUtil.buildQuery(params));

        try {
            String json = HttpUtil.get(builder.toString());
            CheckResponse response = CheckResponse.fromJson(json);
            // An empty body makes fromJson return null, and then neither callback method is
            // called. A body that fails to parse gives errorCode 0 and a null app, so it ends in
            // onFailure with a null message.
            if (response != null) {
                if (response.errorCode == 0 && response.app != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.errorMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("出现异常");
        }
    }
}
