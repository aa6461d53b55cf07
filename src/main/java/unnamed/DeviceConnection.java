/*
 * Adds writeAll on top of PrinterDevice's writeBytes, looping until every byte has been accepted;
 * an empty array writes nothing.
 */
package unnamed;

/**
 * 打印机连接：各种通信方式（网口、USB、串口）的打印机驱动的共同基类。
 */
public abstract class DeviceConnection extends PrinterDevice {

    /** 写出全部字节；驱动一次写不完时续写剩余部分。 */
    public void writeAll(byte[] data) throws Exception {
        int written = 0;
        while (written < data.length) {
            // Copies only after a partial write; for example, 100 bytes with a first write of 60
            // send a 40-byte copy next.
            byte[] rest = written == 0 ? data : java.util.Arrays.copyOfRange(data, written, data.length);
            int count = writeBytes(rest);
            // A count of zero or less throws instead of looping forever on a device that accepts
            // nothing.
            if (count <= 0) {
                throw new java.io.IOException("打印机写入失败");
            }
            written += count;
        }
    }
}
