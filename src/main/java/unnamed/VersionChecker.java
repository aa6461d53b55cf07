/*
 * Sends a blocking version-check request on the calling thread and reports the parsed reply
 * through the callback.
 */
package unnamed;

import java.util.HashMap;

public class VersionChecker {
    /**
     * 检查版本
     *
     * @param appType      apk类型
     * @param appVerCode   apk版本号
     * @param deviceId     设备唯一标识
     * @param shopId       商户id
     * @param resultHandle 回调
     */
    public static void checkVersion(int appType, int appVerCode, String deviceId, String shopId, final ResultCallback<VersionResponse> resultHandle) {
        // With a null callback, no request is sent at all.
        if (resultHandle != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Type", String.valueOf(appType));
            params.put("VerCode", String.valueOf(appVerCode));
            // A null deviceId or shopId is sent as an empty value, for example "DeviceID=".
            params.put("DeviceID", deviceId);
            params.put("shopId", shopId);

            StringBuilder url = new StringBuilder();
            url.append(UpgradeUrls.versionUrl);

            url.append("?").append(HttpUtils.buildQuery(params));

            VersionResponse vr;
            try {
                String resultJson = HttpUtils.httpGet(url.toString());
                vr = VersionResponse.fromJson(resultJson);
                if (vr != null) {
                    // Success needs both errno 0 and an APP object. Otherwise onFailure gets
                    // errmsg, which is null when the reply has no errmsg.
                    if (vr.errno == 0 && vr.app != null) {
                        resultHandle.onSuccess(vr);
                    } else {
                        resultHandle.onFailure(vr.errmsg);
                    }
                } else {
                    // Reached when the body is empty, because VersionResponse.fromJson returns
                    // null only for empty text.
                    resultHandle.onFailure("出现异常");
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultHandle.onFailure("出现异常");
            }
        }
    }
}
