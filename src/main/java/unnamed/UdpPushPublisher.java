/*
 * Forwards a dispatched command to the DriverBus driver named "udppush/" plus the command, passing
 * data only when non-empty; BaseRuntimeException is printed and ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;

public class UdpPushPublisher extends PackDispatcher {

    @Override
    public void deliver(String cmd, String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                DriverBus.getDriver("udppush/" + cmd);
            } else {
                DriverBus.callDriver("udppush/" + cmd, data);
            }
        } catch (BaseRuntimeException e) {
            e.printStackTrace();
        }
    }
}
