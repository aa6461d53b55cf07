/*
 * Keeps one TCP connection to a push port and turns each line it receives into a listener
 * callback. connect swaps out any earlier socket under the object lock, and a background thread
 * then opens the new one, reads lines until the stream ends and posts each line to the main
 * thread. sendMessage and setTopic write lines on the current socket. host, port and listener are
 * kept so that updateHost can reconnect to a new address with the same port and callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 本地推送客户端：与业务中心的推送端口保持一条TCP连接，每条消息一行UTF-8文本；
 * 订阅频道发 "0#@%频道"
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private Socket socket;
    private String host = "";
    private int port;
    private ConnectionListener listener;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void subscribe(String host, int port, ConnectionListener listener) {
        connect(host, port, listener);
    }

    /**
     * 断开旧连接后连接新地址，连上回调 onOpen，之后每行在主线程回调 onMessage（收到的调用要操作界面），断开回调 onClose
     */
    public void connect(String host, int port, final ConnectionListener listener) {
        final Socket newSocket;
        synchronized (this) {
            // Closing the old socket makes its reader thread's readLine fail, so the old listener
            // gets onClose.
            close();
            // An empty host falls back to 127.0.0.1.
            this.host = TextUtils.isEmpty(host) ? "127.0.0.1" : host;
            this.port = port;
            this.listener = listener;
            // The new socket is also kept in a local, so the thread below works on exactly this
            // socket even if connect is called again.
            newSocket = new Socket();
            socket = newSocket;
        }
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connect timeout is 3000 ms; a failure goes straight to catch and
                    // finally, so onOpen is skipped but onClose still runs.
                    newSocket.connect(new InetSocketAddress(PushManager.this.host, PushManager.this.port), 3000);
                    listener.onOpen();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(newSocket.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String message = line;
                        // Each line is posted to the main looper, so onMessage runs there in the
                        // order the lines arrived.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMessage(message);
                            }
                        });
                    }
                } catch (IOException e) {
                    Logger.info("PushManager", "push closed " + e.getMessage());
                } finally {
                    try {
                        newSocket.close();
                    } catch (IOException ignored) {
                    }
                    // onClose runs once for each connect call, after the socket is closed, whether
                    // it ended by an error, a remote close or a replacement.
                    listener.onClose();
                }
            }
        }).start();
    }

    public void setTopic(String topic) {
        // Subscribes by sending the topic after the 0#@% prefix; the result of the send is not
        // passed back, so a failure goes unreported.
        sendMessage("0#@%" + topic);
    }

    public synchronized boolean sendMessage(String message) {
        // Returns false without writing when there is no socket, or it is not connected yet, or it
        // is already closed.
        if (socket == null || !socket.isConnected() || socket.isClosed()) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            // A newline ends each message, matching the line-by-line reading on the receive side.
            out.write((message + "\n").getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * 主机地址变了且已连过，则改连新地址
     */
    public void updateHost(String ip) {
        // Only connect sets listener, so a non-null listener means a connection was asked for
        // before; the same address does not trigger a reconnect.
        if (listener != null && !TextUtils.equals(ip, host)) {
            connect(ip, port, listener);
        }
    }

    public void switchHost(String ip) {
        updateHost(ip);
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            // Clearing socket makes sendMessage return false at once until connect is called
            // again.
            socket = null;
        }
    }
}
