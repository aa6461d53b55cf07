package unnamed;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网口打印机：TCP 连接打印机 IP 的 9100 端口，写出 ESC/POS 字节。
 */
public class SocketPrinter extends DeviceConnection {

    public String host = "";
    public int port = 9100;
    public int timeoutMs = 0;
    private Socket socket;

    @Override
    public String getDeviceId() {
        return host + ":" + port;
    }

    @Override
    public void connect() throws Exception {
        // fiTimeOut of 0 means the default of 5 seconds.
        int ms = timeoutMs > 0 ? timeoutMs : 5000;
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), ms);
        // The same value limits each read, so with timeoutMs 0 both the connect and every read
        // wait up to 5000 ms.
        socket.setSoTimeout(ms);
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
    }

    @Override
    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        socket = null;
        outputStream = null;
        inputStream = null;
    }

    @Override
    public int writeBytes(byte[] data) throws Exception {
        outputStream.write(data);
        outputStream.flush();
        // Returns the full length because write either sends all bytes or throws.
        return data.length;
    }
}
