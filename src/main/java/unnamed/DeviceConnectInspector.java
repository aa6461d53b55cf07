/*
 * Lists the connected hardware devices through the device loader and returns them as a JSON array
 * string. It needs a current activity to do so. Items reach the result only through the callback,
 * so the returned JSON holds whatever the callback added before loadDevices returned.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.business.exteranl.ExteraDeviceLoader;
import com.raldelor.android.pos.component.datasync.net.DeviceItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectInspector implements Inspector {
    @Override
    public String inspect() throws InspectException {
        final ArrayList<DeviceItem> deviceResult = new ArrayList<>();
        //硬件连接
        if (BaseActivity.currentActivity != null) {
            // The false argument is passed through as given. The callback copies every non-empty
            // list into deviceResult.
            ExteraDeviceLoader.loadDevices(BaseActivity.currentActivity, false, new ResultCallback5<List<DeviceItem>>() {
                @Override
                public void onResult(List<DeviceItem> deviceItems) {
                    // A null or empty list adds nothing, which leaves the result as an empty JSON
                    // array.
                    if (!ListUtils.isNullOrEmpty(deviceItems)) {
                        deviceResult.addAll(deviceItems);
                    }
                }
            });
        } else {
            // The loader is only called with a non-null activity; without one the inspection fails
            // with a checked exception instead of returning an empty list.
            throw new InspectException("sGET DEVICE_CONNECT ERROR");
        }
        return JSON.toJSONString(deviceResult);
    }
}
