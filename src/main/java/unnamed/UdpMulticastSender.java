/*
 * Sends text as UDP multicast datagrams to the group in MulticastConfig, with a separate
 * destination port per message kind (info, alert, heartbeat). Each broadcast method, when called
 * on the Android main thread, resubmits itself as a background task and returns at once, so the
 * socket work runs off the main thread; errors are printed and not passed to the caller.
 */
package unnamed;

import android.os.Looper;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UdpMulticastSender {

    /**
     * Hop limit for each packet; it is read on every send, so changing it affects later packets.
     */
    static int timeToLive = 2;

    public static void broadcastInfo(final String info) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskRunner.submit(new BackgroundTask() {
                @Override
                public Object execute() {
                    broadcastInfo(info);
                    return null;
                }
            });
            return;
        }

        try {
            sendMulticast(info, 45304);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void broadcastAlert(final String alert) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskRunner.submit(new BackgroundTask() {
                @Override
                public Object execute() {
                    broadcastAlert(alert);
                    return null;
                }
            });
            return;
        }

        try {
            sendMulticast(alert, 45303);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void broadcastHeartbeat(final String heartbeat) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskRunner.submit(new BackgroundTask() {
                @Override
                public Object execute() {
                    broadcastHeartbeat(heartbeat);
                    return null;
                }
            });
            return;
        }

        try {
            sendMulticast(heartbeat, 45302);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在局域网内以多播方式发送数据到指定端口
     */
    public static void sendMulticast(String info, int destPort) throws Exception {
        // The group address is resolved on every call, so edits to
        // MulticastConfig.multicastAddress apply to the next send; a new socket is opened and
        // closed for each packet.
        Logger.log("UDP 发送广播,info=" + info + ",destPort=" + destPort);

        //使用广播的群组地址创建网络地址对象
        InetAddress group =
                InetAddress.getByName(MulticastConfig.multicastAddress);
        //判断地址是否是合法的多播地址
        if (!group.isMulticastAddress()) {
            throw new Exception("地址不是多播地址");
        }

        int ttl = timeToLive;
        //创建多播套结字
        MulticastSocket sender = new MulticastSocket();
        //设置数据可跨越的路由数量
        sender.setTimeToLive(ttl);
        //发送数据
        byte[] buffer = info.getBytes();
        // Bytes use the platform default charset, and the whole string goes into one datagram.
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length,
                group, destPort);

        sender.send(packet);
        sender.close();
    }
}
