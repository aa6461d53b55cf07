/*
 * Forwards each accepted pack to DriverBus at "hostreceiver/" plus the method, passing the value
 * only when it is non-empty; bus exceptions are printed and swallowed.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;

public class HostReceiverHandler extends PackDispatcher {

    @Override
    public void deliver(final String method, final String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                DriverBus.getDriver("hostreceiver/" + method);
            } else {
                DriverBus.callDriver("hostreceiver/" + method, value);
            }
        } catch (BaseRuntimeException e) {
            e.printStackTrace();
        }
    }
}
