/*
 * Listens for multicast datagrams on one port on every active interface and hands each datagram to
 * a dispatcher chosen by that port. start calls startListening, which takes a Wi-Fi multicast lock
 * and spawns listenThread; that thread walks the interfaces and starts one BackgroundThread per
 * qualifying IPv4 address, each running receiveLoop. The receive threads share the stopped and
 * running flags with the public methods and register their sockets so stop can close them. A
 * subclass must call setPort from configure before start.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public abstract class UdpMulticastListener {

    /**
     * Set by stop and cleared by startListening; every receive loop leaves its loop once it sees
     * true.
     */
    private volatile boolean stopped = false;

    /**
     * True once any receive loop has joined its group; cleared by stop, by a failing loop, or by a
     * loop that ends.
     */
    protected volatile boolean running = false;

    /**
     * Only enumerates interfaces and spawns receive threads, so it ends soon after start; the
     * receive loops run on their own threads.
     */
    private Thread listenThread;

    private int port = 0;

    private WifiManager.MulticastLock multicastLock;

    /**
     * Guarded by its own monitor because receive threads add to it without holding the listener's
     * lock.
     */
    private final List<MulticastSocket> sockets = new ArrayList<MulticastSocket>();

    //设置多播端口
    protected final void setPort(int port) {
        this.port = port;
    }

    //配置当前组播类
    abstract void configure();

    /**
     * 组播检测
     * 没有停止没有存活则重启服务
     */
    public synchronized boolean checkAlive() {
        // A loop died without stop being called, for example after a socket error or with no
        // network; restart runs asynchronously, so false means a restart was only requested.
        if (!running && !stopped) {
            Logger.log("UDPM " + getClass().getSimpleName() + "已异常终止");
            restart();
            return false;
        }
        return true;
    }

    //重启组播
    public void restart() {
        ((new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                start();
            }
        }))).start();
    }

    /**
     * 组播停止
     */
    public synchronized void stop() {
        // Set first so loops woken by the socket closes below rethrow without calling
        // onSocketError.
        stopped = true;
        Logger.log("UDPM stop() 手动终止 " + getClass().getSimpleName() + " ");
        if (listenThread != null) {
            try {
                Logger.log("UDPM stop() interrupt " + getClass().getSimpleName() + " ");
                listenThread.interrupt();
                listenThread.stop();
            } catch (Exception e) {
                Logger.logError("UDPM stop() interrupt exception", e);
            }
        }
        synchronized (sockets) {
            for (MulticastSocket s : sockets) {
                // Closing makes a blocked receive throw, which ends that loop's thread.
                s.close();
            }
            sockets.clear();
        }
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        running = false;
    }

    /**
     * 组播开始
     */
    public synchronized void start() {
        // Skips while any loop is live; after a failure running is false, so start launches
        // everything again.
        if (running) {
            Logger.log("UDPM " + getClass().getSimpleName() + " 存活，不需要start");
            return;
        }
        startListening();
    }

    //开启一个线程抓取组播内容
    private synchronized void startListening() {
        Logger.log("UDPM startInner() " + getClass().getSimpleName());
        try {
            if (listenThread != null && listenThread.isAlive()) {
                Logger.log("UDPM startInner() callinterrupt " + getClass().getSimpleName());
                listenThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取多播通讯权限
        acquireMulticastLock();
        listenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listenAllInterfaces(port);
                } catch (InterruptedException interrupt) {
                    Logger.log("UDPM " + getClass().getSimpleName() + " 线程interrupt");
                    running = false;
                    interrupt.printStackTrace();
                } catch (NetworkErrorException err) {
                    running = false;
                    Logger.log("UDPM " + getClass().getSimpleName() + "没有可用网络");
                } catch (Exception e) {
                    // Failures while enumerating interfaces go to onSocketError, letting the
                    // subclass retry.
                    running = false;
                    Logger.logError("UDP监听挂掉" + getClass().getSimpleName() + " port=" + port, e);
                    onSocketError();
                }
            }
        });
        stopped = false;
        listenThread.start();
    }

    /**
     * 组播监听异常退出时的处理
     */
    abstract void onSocketError();

    private synchronized void acquireMulticastLock() {
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // A new lock is created only when none is held, so repeated starts do not stack
        // acquisitions.
        if (multicastLock == null || !multicastLock.isHeld()) {
            multicastLock = wifiManager.createMulticastLock("MYD_MulticastLock");
            multicastLock.acquire();
        }
    }

    private void listenAllInterfaces(int port) throws Exception {
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            throw new NetworkErrorException("没有可用网络");
        }
        boolean netOpened = false;
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {

            NetworkInterface interfaceOne = interfaces.nextElement();
            if (!(interfaceOne.supportsMulticast() && interfaceOne.isUp())) {
                continue;
            }
            Enumeration<InetAddress> inetAddressE = interfaceOne.getInetAddresses();
            while (inetAddressE.hasMoreElements()) {
                InetAddress inetAddressOne = inetAddressE.nextElement();
                // Only non-loopback IPv4 addresses qualify; each one starts a loop, so an
                // interface with two such addresses gets two receive threads.
                if (!inetAddressOne.isLoopbackAddress() && inetAddressOne instanceof Inet4Address && !inetAddressOne.getHostAddress().startsWith("127.0")) {
                    netOpened = true;
                    listenOnInterface(port, interfaceOne);
                }
            }
        }

        if (!netOpened) {
            throw new NetworkErrorException("没有可用的多播网络");
        }
    }

    //在指定网卡上开启监听线程
    private void listenOnInterface(final int port, final NetworkInterface ni) throws Exception {
        // Exceptions inside a receive thread are only logged here; error reporting goes through
        // onSocketError inside receiveLoop.
        BackgroundThread serverThread = new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.log("UDPM receive(" + port + "),netWork=" + ni.getName() + ";" + getClass().getSimpleName());
                    receiveLoop(port, ni);
                } catch (Exception e) {
                    Logger.log("UDPM 网络类型[" + ni.getName() + "]启动UDP监听失败");
                    e.printStackTrace();
                }
            }
        });
        serverThread.start();
    }

    private void receiveLoop(int port, NetworkInterface ni) throws Exception {
        InetAddress adviceAddress = InetAddress.getByName(MulticastConfig.multicastAddress);
        InetSocketAddress socketAddress = new InetSocketAddress(adviceAddress, port);
        // A configured address that is not multicast throws before any socket is opened.
        if (!adviceAddress.isMulticastAddress()) {
            throw new Exception("请使用多播地址");
        }
        MulticastSocket socket = new MulticastSocket(port);
        // Registered before joining the group so a concurrent stop can close it.
        synchronized (sockets) {
            sockets.add(socket);
        }

        //只在指定网路上接收组播信息
        socket.joinGroup(socketAddress, ni);

        // 准备接收组播消息
        Logger.log("UDPM receive(" + port + ")," + getClass().getSimpleName());

        running = true;
        while (!stopped) {
            // A new 2048-byte buffer for each datagram; a longer datagram is cut to 2048 bytes.
            byte buf[] = new byte[2048];
            int receivedLength = buf.length;
            DatagramPacket packet = new DatagramPacket(buf, receivedLength);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                // A receive that fails while listening is reported once, so the retry starts.
                if (!stopped && running) {
                    running = false;
                    onSocketError();
                }
                throw e;
            }
            byte[] data = packet.getData();
            // getData returns the whole buffer, so a 100-byte datagram leaves 1948 zero bytes,
            // which trim removes; decoding uses the platform default charset.
            String packAll = new String(data).trim();
            Logger.log("UDPM receive=" + packAll);
            // Each datagram gets a new dispatcher chosen by port: 45303 goes to UdpPushPublisher,
            // 45304 goes to HostReceiverHandler, and other ports are read and discarded.
            switch (port) {
                case 45303: //bundlepublisher
                    new UdpPushPublisher().dispatch(packAll);
                    break;
                case 45304: //hostreceiver
                    new HostReceiverHandler().dispatch(packAll);
                    break;
            }
        }
        Logger.log("UDPM 手动停止，port=" + port + "," + getClass().getSimpleName());
        // Reached only after stop; clears running and closes the socket, which stop may already
        // have closed.
        running = false;
        socket.close();
        Logger.log("UDPM 已退出," + getClass().getSimpleName());
    }
}
