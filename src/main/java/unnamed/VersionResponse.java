/*
 * Parses the version-check reply: errno, errmsg and a nested APP object handed to
 * AppVersionInfo.fromJson. Missing keys leave errno at 0 and errmsg and app null. Malformed JSON
 * is caught and still yields an instance with these defaults, so only empty text yields null.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class VersionResponse {
    public int errno;
    public String errmsg;
    public AppVersionInfo app;

    /**
     * 解析json字符串
     *
     * @param jsonString json字符串
     * @return 对象实例
     */
    public static VersionResponse fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        VersionResponse resp = new VersionResponse();
        try {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("errno")) {
                resp.errno = json.optInt("errno");
            }
            if (json.has("errmsg")) {
                resp.errmsg = json.optString("errmsg");
            }
            if (json.has("APP")) {
                // optJSONObject returns null when APP is not an object, and
                // AppVersionInfo.fromJson then returns null too.
                resp.app = AppVersionInfo.fromJson(json.optJSONObject("APP"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }
}
