/*
 * Returns DeviceInfo's system information for the application context as the inspection result.
 */
package unnamed;

public class SystemInfoInspector implements Inspector {
    @Override
    public String inspect() throws InspectException {
        return DeviceInfo.getSystemInfo(AppContext.getContext());
    }
}
