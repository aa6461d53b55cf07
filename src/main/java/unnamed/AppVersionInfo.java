/*
 * Holds one app version record and converts it to and from JSON under the keys Force, VerCode,
 * Date, Description, Size, Url and VerName. Both parsers copy only the keys that are present, so
 * absent keys keep the defaults: zero for numbers and an empty string for text. toJson writes all
 * seven keys, so its output reads back through fromJson(String).
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppVersionInfo {

    public int force;
    public int versionCode;
    public String versionName = "";
    public String date = "";
    public String url = "";
    public String description = "";
    public int size;

    /**
     * json转对象
     *
     * @param json json对象
     * @return app对象
     */
    public static AppVersionInfo fromJson(JSONObject json) {
        // A null object gives null, while any non-null object, even an empty one, gives an
        // instance with defaults.
        if (json == null) {
            return null;
        }

        AppVersionInfo vi = new AppVersionInfo();
        try {
            if (json.has("Force")) {
                // optInt returns 0 when the value cannot be read as a number; for example,
                // "Force":"yes" yields 0 rather than an error.
                vi.force = json.optInt("Force");
            }

            if (json.has("VerCode")) {
                vi.versionCode = json.optInt("VerCode");
            }

            if (json.has("Date")) {
                vi.date = json.optString("Date");
            }

            if (json.has("Description")) {
                vi.description = json.optString("Description");
            }

            if (json.has("Size")) {
                vi.size = json.optInt("Size");
            }

            if (json.has("Url")) {
                vi.url = json.optString("Url");
            }

            if (json.has("VerName")) {
                vi.versionName = json.optString("VerName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * json字符串转对象
     *
     * @param jsonStr json字符串
     * @return app对象
     */
    public static AppVersionInfo fromJson(String jsonStr) {
        // Null or empty text returns null. Malformed text does not: the parse error is caught
        // below and the instance is returned with its default fields.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        AppVersionInfo vi = new AppVersionInfo();
        try {
            // Uses the same key mapping as fromJson(JSONObject), so a key change must be made in
            // both.
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("Force")) {
                vi.force = json.optInt("Force");
            }

            if (json.has("VerCode")) {
                vi.versionCode = json.optInt("VerCode");
            }

            if (json.has("Date")) {
                vi.date = json.optString("Date");
            }

            if (json.has("Description")) {
                vi.description = json.optString("Description");
            }

            if (json.has("Size")) {
                vi.size = json.optInt("Size");
            }

            if (json.has("Url")) {
                vi.url = json.optString("Url");
            }

            if (json.has("VerName")) {
                vi.versionName = json.optString("VerName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * 对象转json字符串
     *
     * @param info app对象
     * @return json字符串
     */
    public static String toJson(AppVersionInfo info) {
        if (info == null) {
            return null;
        }
        // Under org.json, a field that holds null is left out of the output rather than written as
        // null.
        JSONObject json = new JSONObject();
        try {
            json.put("Force", info.force);
            json.put("VerCode", info.versionCode);
            json.put("Date", info.date);
            json.put("Description", info.description);
            json.put("Size", info.size);
            json.put("Url", info.url);
            json.put("VerName", info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
