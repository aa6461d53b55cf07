/*
 * Holds one release entry from the version server: name, code, date, size, download URL, force
 * flag and description. fromJson reads it from the APP object of a check response. toJson and
 * fromJsonString turn it into a string and back for the preference storage in ConfigUtils. All
 * three use the same seven keys, so a key renamed in one must be renamed in the others.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionInfo implements Serializable {
    /**
     * Strings default to empty and numbers to 0, and these defaults stay whenever a key is absent
     * from the parsed JSON.
     */
    public String verName = "";
    public int verCode;
    public String date = "";
    public int size;
    public String url = "";
    public int force;
    public String description = "";

    /**
     * Returns null only for a null input. Otherwise each key that is present overwrites its
     * default, and optInt gives 0 for a value that isn't a number.
     */
    public static VersionInfo fromJson(JSONObject jsonObject) {
        VersionInfo obj = null;
        if (jsonObject != null) {
            obj = new VersionInfo();
            JSONObject json = jsonObject;
            try {
                if (json.has("Force")) {
                    obj.force = json.optInt("Force");
                }
                if (json.has("VerCode")) {
                    obj.verCode = json.optInt("VerCode");
                }
                if (json.has("Date")) {
                    obj.date = json.optString("Date");
                }
                if (json.has("Description")) {
                    obj.description = json.optString("Description");
                }
                if (json.has("Size")) {
                    obj.size = json.optInt("Size");
                }
                if (json.has("Url")) {
                    obj.url = json.optString("Url");
                }
                if (json.has("VerName")) {
                    obj.verName = json.optString("VerName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }


    /**
     * Same mapping as fromJson, but from text. Null or empty text gives null, while malformed text
     * gives an object that keeps every default, because the parse exception is caught after the
     * object was created.
     */
    public static VersionInfo fromJsonString(String json) {
        VersionInfo obj = null;
        if (!TextUtils.isEmpty(json)) {
            obj = new VersionInfo();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                if (jsonObject.has("Force")) {
                    obj.force = jsonObject.optInt("Force");
                }
                if (jsonObject.has("VerCode")) {
                    obj.verCode = jsonObject.optInt("VerCode");
                }
                if (jsonObject.has("Date")) {
                    obj.date = jsonObject.optString("Date");
                }
                if (jsonObject.has("Description")) {
                    obj.description = jsonObject.optString("Description");
                }
                if (jsonObject.has("Size")) {
                    obj.size = jsonObject.optInt("Size");
                }
                if (jsonObject.has("Url")) {
                    obj.url = jsonObject.optString("Url");
                }
                if (jsonObject.has("VerName")) {
                    obj.verName = jsonObject.optString("VerName");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Returns null for a null input. A string field that is null is left out of the output, since
     * JSONObject.put with a null value removes the key.
     */
    public static String toJson(VersionInfo response) {
        JSONObject json = null;
        if (response != null) {
            json = new JSONObject();
            try {
                json.put("Force", response.force);
                json.put("VerCode", response.verCode);
                json.put("Date", response.date);
                json.put("Description", response.description);
                json.put("Size", response.size);
                json.put("Url", response.url);
                json.put("VerName", response.verName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }
        return null;
    }

    /**
     * Defers to Object.equals, so two instances are equal only when they are the same object, even
     * if every field matches.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
