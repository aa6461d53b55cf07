// Stand-in for the USB serial library's UsbSerialPort, used to read the electronic scale. A device
// counts as supported if it shows a communications (CDC) interface; opening its port succeeds and
// the port stays open until closed. The scale's output is what a test feeds with feed(bytes): each
// call is one read delivered to the data listener of every open port. Line settings are kept as given.
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UsbSerialPort {

    /** ports opened and not yet closed */
    private static final List<UsbSerialPort> OPEN = new CopyOnWriteArrayList<>();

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
        OPEN.add(this);
        return true;
    }

    /** The scale sends these bytes: one read on every open port that has a data listener. */
    public static void feed(byte[] bytes) {
        for (UsbSerialPort port : OPEN) {
            if (port.dataListener != null) {
                port.dataListener.onData(bytes.clone());
            }
        }
    }

    public void close() {
        OPEN.remove(this);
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
