package standin.bizcenter;

import com.raldelor.android.drivenbus.DriverModule;

import unnamed.BusMethod;

/**
 * Stand-in for the business center's waiter module, the server that waiter handhelds talk to (it hands
 * their login.t / data.t / bill.t / member.t requests to the app's RequestRouter). The server is not
 * rebuilt: waiter/checkAlive, which the keep-alive (KeepAliveHelper) calls to restart a handheld server
 * that died, has no server to restart and reports it alive. Put on the app's bus when the stand-in starts.
 */
public class WaiterModule implements DriverModule {

    @Override
    public String getModuleName() {
        return "waiter";
    }

    @BusMethod(name = "waiter/checkAlive")
    public boolean checkAlive() {
        return true;
    }
}
