/*
 * Returns an empty string, sending nothing, when StateFlags is off. Otherwise it sends a
 * ModifyVersionRequest with a fixed software version and with client type 2 when
 * DatabaseCleaner.pendingRetries is 0, else 3, and returns TaskRunner.executeRequest's result.
 */
package unnamed;

import com.raldelor.android.pos.component.datasync.net.ModifyVersionRequest;

public class VersionRequestBuilder {

    public static String buildModifyVersionRequest(NetCallback callback) {

        if(!StateFlags.isFlagOn()){
            return "";
        }

        ModifyVersionRequest request = new ModifyVersionRequest();

        request.fssoftversion = "2.2.0.245";
        request.ficlienttype = DatabaseCleaner.pendingRetries==0?2:3;

        return TaskRunner.executeRequest(request, callback);
    }

}
