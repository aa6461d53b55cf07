/*
 * Drives a serial-port printer. connect opens the device file at devicePath with baudRate and
 * takes the port's streams, writeBytes sends through them, and disconnect closes the port and
 * clears everything. connect must run before writeBytes, and getDeviceId returns the path.
 */
package unnamed;

import android_serialport_api.SerialPort;

import java.io.File;

/**
 * 串口打印机：以配置的波特率打开 /dev 下的串口设备节点读写。
 */
public class SerialPortPrinter extends DedicatedPrinterDevice {

    public int baudRate = 9600;
    public String devicePath = "";
    private SerialPort port;

    @Override
    public String getDeviceId() {
        return devicePath;
    }

    @Override
    public void connect() throws Exception {
        // The flags argument is 0; baudRate is 9600 unless it is set first.
        port = new SerialPort(new File(devicePath), baudRate, 0);
        outputStream = port.getOutputStream();
        inputStream = port.getInputStream();
    }

    @Override
    public void disconnect() {
        if (port != null) {
            port.close();
        }
        // The fields are cleared even when port was null, so calling disconnect twice is harmless.
        port = null;
        outputStream = null;
        inputStream = null;
    }

    @Override
    public int writeBytes(byte[] data) throws Exception {
        outputStream.write(data);
        outputStream.flush();
        // Reports the full array length because write either sends every byte or throws.
        return data.length;
    }
}
