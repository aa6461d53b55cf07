/*
 * Receives a version check's force flag, success flag and JSON response.
 */
package unnamed;

import org.json.JSONObject;

public interface VersionCheckCallback {

    void onVersionCheckResult(boolean force, boolean success, JSONObject response);
}
