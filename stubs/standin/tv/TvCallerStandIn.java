package standin.tv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ByteUtil;
import unnamed.CryptoUtils;
import unnamed.ServerConfig;

/**
 * Stand-in for the TV caller (a TV box that shows and announces the called numbers), which is a device:
 * a TCP receiver on loopback at the first port the app tries (ServerConfig.ports[0]). It opens each
 * frame as TvSocketJob writes it (4-byte length, AES under the key string the code holds, with the
 * app's own CryptoUtils), keeps the request ({uri, params}) in {@link #calls} and answers code 0 with
 * the request's head, as the app checks.
 */
public class TvCallerStandIn {

    private static final String KEY = "<SOCKET_CRYPT_KEY>";
    /** Every call received, oldest first. */
    public static final List<JSONObject> calls = new CopyOnWriteArrayList<>();
    private static ServerSocket server;

    public static synchronized void start() throws IOException {
        calls.clear();
        if (server == null) {
            server = new ServerSocket(ServerConfig.ports[0], 10, InetAddress.getLoopbackAddress());
            Thread t = new Thread(TvCallerStandIn::acceptLoop, "tv-caller-standin");
            t.setDaemon(true);
            t.start();
        }
    }

    private static void acceptLoop() {
        while (true) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                JSONObject request = JSON.parseObject(new String(CryptoUtils.aesDecrypt(body, KEY), StandardCharsets.UTF_8));
                calls.add(new JSONObject().fluentPut("uri", request.getString("uri")).fluentPut("params", JSON.parseObject(request.getString("params"))));
                // Every request that opens is answered with code 0 and an empty message, whatever
                // its uri or params, so the app never sees a refusal from here.
                JSONObject answer = new JSONObject().fluentPut("code", 0).fluentPut("message", "").fluentPut("head", request.getJSONObject("head"));
                byte[] out = CryptoUtils.aesEncrypt(answer.toJSONString(), KEY);
                OutputStream os = socket.getOutputStream();
                os.write(ByteUtil.toBytes(out.length, 4));
                os.write(out);
                os.flush();
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            } catch (RuntimeException ignored) {
                // a frame that does not open gets no answer; the app reports its own error
            }
        }
    }
}
