// Stand-in for the USB serial library's UsbSerialPort, used to read the electronic scale. This
// build carries no USB serial driver: a device counts as supported only if it shows a
// communications (CDC) interface, and opening a port always fails with an IOException, so no
// bytes ever arrive. Line settings and listeners are kept as given.
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public class UsbSerialPort {

    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    private int flowControl;
    private SerialPortEvents.DataListener dataListener;
    private SerialPortEvents.OpenListener openListener;
    private SerialPortEvents.CloseListener closeListener;

    private UsbSerialPort(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    public static boolean isSupported(UsbDevice device) {
        if (device == null) {
            return false;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            int cls = device.getInterface(i).getInterfaceClass();
            if (cls == UsbConstants.USB_CLASS_COMM || cls == UsbConstants.USB_CLASS_CDC_DATA) {
                return true;
            }
        }
        return false;
    }

    public static UsbSerialPort createPort(UsbDevice device, UsbDeviceConnection connection) throws IOException {
        if (device == null || connection == null) {
            throw new IOException("no USB device to open");
        }
        return new UsbSerialPort(device, connection);
    }

    public UsbDevice getDevice() {
        return device;
    }

    public boolean open() throws IOException {
        throw new IOException("no USB serial driver for device " + device.getDeviceName());
    }

    public void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setFlowControl(int flowControl) {
        this.flowControl = flowControl;
    }

    public void setDataListener(SerialPortEvents.DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setOpenListener(SerialPortEvents.OpenListener openListener) {
        this.openListener = openListener;
    }

    public void setCloseListener(SerialPortEvents.CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
