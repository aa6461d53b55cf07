/*
 * Builds the list of external devices for display. USB devices attached to this terminal are
 * classified by name and interface class, and when asked, one LAN entry is added per host reported
 * by a socket status query. The USB scan runs synchronously first. The result is then delivered
 * either immediately or from the socket callback once the host list arrives.
 */
package com.raldelor.android.pos.business.exteranl;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.datasync.net.DeviceItem;
import com.raldelor.android.pos.connect.business.host.GetHostStatusManagerResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.bind.HostStatusModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.HostSocketApi;
import unnamed.ListUtils;
import unnamed.ResultCallback5;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

public class ExteraDeviceLoader {
    public static void loadDevices(BaseActivity2 activity, boolean queryHostStatus, final ResultCallback5<List<DeviceItem>> callback) {
        // USB entries always come first in the result, followed by any host entries.
        final List<DeviceItem> devices = new ArrayList<>();
        List<DeviceItem> usbDevices = listUsbDevices(activity.getContext());
        if (!ListUtils.isNullOrEmpty(usbDevices)) {
            devices.addAll(usbDevices);
        }
        // Without the host query the callback fires synchronously, before loadDevices returns.
        if (!queryHostStatus) {
            callback.onResult(devices);
            return;
        }
        HostSocketApi.getHostStatus(true, new SocketCallback<GetHostStatusManagerResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHostStatusManagerResponse> response) {
                // Code 0 adds one entry per host with a fixed type and way and an empty name; any
                // other code shows the response message as a toast. Either way the callback still
                // receives the USB entries already collected.
                if (response.code == 0) {
                    List<HostStatusModel> hosts = response.data.hostLists;
                    for (int i = 0; i < hosts.size(); i++) {
                        DeviceItem item = new DeviceItem();
                        item.type = "美小二";
                        item.name = "";
                        item.way = "局域网";
                        devices.add(item);
                    }
                } else {
                    ToastUtils.showToast(response.message);
                }
                callback.onResult(devices);
            }
        });
    }

    private static List<DeviceItem> listUsbDevices(Context context) {
        // Returns an empty list rather than null when no context or USB service is available.
        if (context == null) {
            return new ArrayList<>(0);
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return new ArrayList<>(0);
        }
        return collectUsbDevices(context, usbManager.getDeviceList());
    }

    private static List<DeviceItem> collectUsbDevices(Context context, HashMap<String, UsbDevice> usbDeviceList) {
        if (usbDeviceList == null || usbDeviceList.isEmpty()) {
            // Returns null for an empty map; loadDevices accepts this because it checks with
            // isNullOrEmpty.
            return null;
        }
        List<DeviceItem> items = new ArrayList<>();
        for (UsbDevice device : usbDeviceList.values()) {
            // Devices that match no rule come back as null and are skipped.
            DeviceItem item = describeUsbDevice(device);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Checks run in a fixed order and return on the first match. A name containing ID&IC makes a
     * card reader. Otherwise the first interface that is USB class 7 (printer) or a qualifying
     * class 3 (HID) decides; HID counts as a scanner only when the name is empty or lacks Touch.
     * Then a USB-Serial name makes a scale, and an empty name an unrecognised device. Example: a
     * device named Panel Touch with only a HID interface fails every rule and returns null.
     */
    private static DeviceItem describeUsbDevice(UsbDevice device) {
        String name = getUsbDeviceName(device);
        if (!TextUtils.isEmpty(name) && name.contains("ID&IC")) {
            DeviceItem item = new DeviceItem();
            item.type = "读卡器";
            item.name = getUsbDeviceName(device);
            item.way = "USB";
            return item;
        }
        for (int j = 0; j < device.getInterfaceCount(); j++) {
            UsbInterface usbInterface = device.getInterface(j);
            if (usbInterface.getInterfaceClass() == 7) {
                DeviceItem item = new DeviceItem();
                item.type = "打印机";
                item.name = getUsbDeviceName(device);
                item.way = "USB";
                return item;
            } else if (usbInterface.getInterfaceClass() == 3 && (TextUtils.isEmpty(getUsbDeviceName(device)) || !getUsbDeviceName(device).contains("Touch"))) {
                DeviceItem item = new DeviceItem();
                item.type = "扫码枪";
                item.name = getUsbDeviceName(device);
                item.way = "USB";
                return item;
            }
        }
        if (!TextUtils.isEmpty(name) && getUsbDeviceName(device).contains("USB-Serial")) {
            DeviceItem item = new DeviceItem();
            item.type = "电子秤";
            item.name = getUsbDeviceName(device);
            item.way = "USB";
            return item;
        } else if (TextUtils.isEmpty(name)) {
            DeviceItem item = new DeviceItem();
            item.type = "未识别的外连接设备";
            item.name = "";
            item.way = "USB";
            return item;
        }
        return null;
    }

    private static String getUsbDeviceName(UsbDevice device) {
        // getProductName exists only from API 21; older versions use getDeviceName, the device's
        // path name, so the name checks run against that string instead.
        return Build.VERSION.SDK_INT >= 21 ? device.getProductName() : device.getDeviceName();
    }
}
