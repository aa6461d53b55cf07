/*
 * Parses the version server's reply into an error code, an error message and the VersionInfo found
 * under the APP key.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class CheckResponse {
    public int errorCode;
    public String errorMessage;
    public VersionInfo app;

    /**
     * Null or empty input gives null, and any other input gives an object. If parsing fails
     * partway, the fields read so far stay and the rest keep 0 or null.
     */
    public static CheckResponse fromJson(String json) {
        CheckResponse obj = null;
        if (!TextUtils.isEmpty(json)) {
            obj = new CheckResponse();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                if (jsonObject.has("errno")) {
                    obj.errorCode = jsonObject.optInt("errno");
                }
                if (jsonObject.has("errmsg")) {
                    obj.errorMessage = jsonObject.optString("errmsg");
                }
                if (jsonObject.has("APP")) {
                    obj.app = VersionInfo.fromJson(jsonObject.optJSONObject("APP"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

}
