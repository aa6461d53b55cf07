package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 串口打印机：直接读写 /dev 下的串口设备节点。波特率按系统对该节点的设置生效（baudRate 仅记录配置值）。
 */
public class SerialPortPrinter extends DedicatedPrinterDevice {

    public int baudRate = 9600;
    public String devicePath = "";

    @Override
    public String getDeviceId() {
        return devicePath;
    }

    @Override
    public void connect() throws Exception {
        outputStream = new FileOutputStream(devicePath);
        inputStream = new FileInputStream(devicePath);
    }

    @Override
    public void disconnect() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception ignored) {
        }
        outputStream = null;
        inputStream = null;
    }

    @Override
    public int writeBytes(byte[] data) throws Exception {
        outputStream.write(data);
        outputStream.flush();
        return data.length;
    }
}
