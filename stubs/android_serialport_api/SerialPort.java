// Stand-in for the serial port library's SerialPort (a device port, opened at a line speed by native code
// on Android). It opens no device node: it keeps, per device path, the port last opened there, its speed
// and the bytes written to it; nothing is ever read back.
package android_serialport_api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SerialPort {

    public static final Map<String, SerialPort> opened = new HashMap<>();

    public final int baudrate;
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public SerialPort(File device, int baudrate, int flags) {
        this.baudrate = baudrate;
        synchronized (opened) {
            opened.put(device.getPath(), this);
        }
    }

    public InputStream getInputStream() {
        // Always empty, so every read hits end of stream at once, unlike the library, whose stream
        // reads the opened device.
        return new ByteArrayInputStream(new byte[0]);
    }

    public OutputStream getOutputStream() {
        return written;
    }

    public void close() {
    }
}
