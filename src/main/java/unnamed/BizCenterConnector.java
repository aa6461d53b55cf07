/*
 * Finds a business center on the local network and records its address. ensureTask keeps at most
 * one RetryConnectManager running for this device's IP and the value stored under preference key
 * 104. tryConnect probes one IP over TCP with an encrypted check request, and on a success reply
 * hands off to saveShopAddress, which points HostVerifier and PushManager at that IP.
 * StateFlags.isFlagOn() gates both: when it is on, tryConnect never probes and saveShopAddress
 * targets loopback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.connect.business.test.CheckBizCenterRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.InetSocketAddress;
import java.net.Socket;

public class BizCenterConnector {
    /**
     * Shared by all callers; the finish callback sets it back to null, so the next ensureTask call
     * creates a fresh manager.
     */
    private static RetryConnectManager task;

    public static void ensureTask() {
        String myIp = DeviceInfo.getLocalIp(AppContextHolder.getAppContext());
        if (task == null || !task.isConnecting()) {
            String shopId = PreferenceStore.getValue(104);

            // The second check inside the lock stops two callers that both passed the outer check
            // from each creating and starting a manager.
            synchronized (RetryConnectManager.class) {
                if (task == null || !task.isConnecting()) {
                    task = new RetryConnectManager(myIp, shopId);
                    task.setCallback(new RetryConnectManager.ManagerCallback() {
                        @Override
                        public void onFinished() {
                            task = null;
                        }
                    });
                    task.start3();
                }
            }
        }
    }

    public static boolean tryConnect(String ip, String myIp, String shopId) {
        String localShopId = PreferenceStore.getValue(104);
        // A probe goes ahead only when the flag is off and the stored value is non-empty and equal
        // to shopId. For example, shopId "A" against a stored "B" returns false without opening a
        // connection.
        if (!StateFlags.isFlagOn() && !TextUtils.isEmpty(localShopId)) {
            if (!TextUtils.equals(shopId, localShopId)) {
                return false;
            }
        } else {
            return false;
        }
        Socket socket = new Socket();
        try {
            int port = UdpConfig.DEFAULT_PORT;
            // Connecting to the fixed UdpConfig port gives up after 500 ms.
            socket.connect(new InetSocketAddress(ip, port), 500);
            CheckBizCenterRequest request = new CheckBizCenterRequest();
            Annotation annotation = request.getClass().getAnnotation(SocketRoute.class);
            SocketRoute socketRoute = (SocketRoute) annotation;
            // The response type comes from the request's SocketRoute annotation and is used at the
            // unpack step to parse the reply.
            Class responseCls = socketRoute.response();
            String data = CryptoUtils.aesCbcEncrypt("YOUR_SOCKET_KEY", "YOUR_SOCKET_IV", JSON.toJSONString(SocketPacker.pack(request, myIp, shopId)));
            byte[] b = data.getBytes();
            // Wire frame: a 4-byte length prefix followed by the encrypted payload bytes. The
            // reply is read back in the same framing.
            byte[] lenHead = ByteUtil.intToBytes(b.length, 4);
            OutputStream output = socket.getOutputStream();
            output.write(lenHead);
            output.write(b);
            output.flush();
            byte[] headBuf = new byte[4];
            InputStream inputStream = socket.getInputStream();
            // Keeps reading until all four length bytes arrive or the stream ends.
            int headLen = 0;
            while (headLen < 4) {
                int len = inputStream.read(headBuf, headLen, 4 - headLen);
                if (len < 0) {
                    break;
                }
                headLen += len;
            }
            if (headLen == 4) {
                int packLen = ByteUtil.bytesToInt(headBuf);
                // A negative length from the header is rejected before any body is read.
                if (packLen < 0) {
                    return false;
                }
                ByteArrayOutputStream packOut = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int tmpLen = 0;
                // Reads exactly packLen bytes in chunks of at most 4096. For packLen 10000, the
                // requests are at most 4096, 4096 and then 1808. If the stream ends early, the
                // method returns false.
                while (tmpLen < packLen) {
                    int readLen = inputStream.read(chunk, 0, Math.min(chunk.length, packLen - tmpLen));
                    if (readLen < 0) {
                        return false;
                    }
                    packOut.write(chunk, 0, readLen);
                    tmpLen = tmpLen + readLen;
                }
                String raw = new String(packOut.toByteArray());
                String decoded = CryptoUtils.aesCbcDecrypt("YOUR_SOCKET_KEY", "YOUR_SOCKET_IV", raw);
                Logger.info("RetryConnectBizCenterTask", "socket response ip[" + ip + "],端口:[" + port + "],content:" + decoded);
                SocketResponse result = SocketPacker.unpack(decoded, responseCls);
                // Only a parsed reply with code 0 counts as finding the center.
                if (result != null && result.code == 0) {
                    Logger.info("找到业务中心 IP:" + ip + ",端口:" + port);
                    return saveShopAddress(ip, shopId);
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the socket on every path, including the early returns
            // and any exception, which the empty catch turns into a false result.
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Re-reads the stored value and returns true only when the flag is off and that value matches
     * shopId. On every other path, it caches ip and shopId in StateFlags and returns false.
     */
    private static boolean saveShopAddress(String ip, String shopId) {
        String localShopId = PreferenceStore.getValue(104);
        if (!StateFlags.isFlagOn()) {
            if (!TextUtils.isEmpty(localShopId)) {
                if (TextUtils.equals(shopId, localShopId)) {
                    HostVerifier.setHost(ip);
                    PushManager.getInstance().updateHost(ip);
                    return true;
                }
            }
        } else {
            // With the flag on, both host holders are pointed at loopback instead of the probed
            // IP.
            String localIp = "127.0.0.1";
            HostVerifier.setHost(localIp);
            PushManager.getInstance().updateHost(localIp);

        }
        StateFlags.cachedValue = ip;
        StateFlags.defaultValue = shopId;
        return false;
    }
}
