/*
 * One callback carries both outcome flags together with the version details as a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 版本检查结果：success 检查是否完成，hasUpdate 是否有新版本，info 含 code/name/desc/size
 */
public interface UpdateListener {
    void onResult(boolean success, boolean hasUpdate, JSONObject info);
}
