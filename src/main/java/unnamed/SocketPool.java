package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 业务中心连接：每次发送取一条新连上的socket(主机IP存于801，空则本机)，用完由发送方关闭
 */
public class SocketPool {
    private static final SocketPool INSTANCE = new SocketPool();

    public static SocketPool getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        String host = PreferenceStore.getString(801);
        return TextUtils.isEmpty(host) ? "127.0.0.1" : host;
    }

    /**
     * 连不上返回null
     */
    public Socket getSocket() {
        Socket socket = new Socket();
        try {
            // Waits at most 3000 ms for the connection.
            socket.connect(new InetSocketAddress(getHost(), UdpConfig.DEFAULT_PORT), 3000);
            return socket;
        } catch (IOException e) {
            Logger.logException(e);
            try {
                // Closes the unconnected socket before returning null, so a failed attempt leaves
                // no open handle behind.
                socket.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    /**
     * 出错的socket曾连上过，则值得重试
     */
    public boolean checkSocket(Socket socket) {
        // isConnected stays true once a connection has succeeded, even if the socket later failed
        // or was closed.
        return socket != null && socket.isConnected();
    }

    /**
     * 主机地址变了之后试连一次，连不上就唤醒/搜索业务中心
     */
    public void reconnect() {
        Socket socket = getSocket();
        if (socket == null) {
            WakeupHelper.wakeBizCenter(AppContext.getContext());
            return;
        }
        try {
            // The probe socket only checks that the host can be reached, so it is closed at once.
            socket.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
    }
}
