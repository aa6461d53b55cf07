package standin.bizcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.connect.framework.SocketRequest;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.push.LocalPushStandIn;
import unnamed.ByteUtil;
import unnamed.CryptoUtils;
import unnamed.UdpConfig;

/**
 * Stand-in for the shop's business center, which commands the shop's machines and is not part of the
 * app: a plain TCP server on loopback at the app's port (UdpConfig.DEFAULT_PORT). It reads each frame as
 * ConnectionJob / BizCenterConnector write it (4-byte big-endian length, Base64 of AES/CBC under the key
 * and IV strings the app holds, opened with the app's own CryptoUtils), looks up the route, and answers
 * {code, message, data, head} under the same pair. Each route is a few lines in a route group
 * (LoginRoutes, ...) over a small state: the shop's data lives in the client database (mwclient.sqlite),
 * seeded from shop.json when the stand-in starts; what the database has no column for (passwords, the
 * open shift, tokens) is kept here. An unknown route answers code 404, so a missing handler shows.
 * Start: {@link #start(String)} with the shop id the app is activated for.
 */
public class BizCenterStandIn {

    /** Answers one route: returns the response data (a bean or JSONObject), or throws {@link Refusal}. */
    public interface Route {
        Object answer(JSONObject params, JSONObject head);
    }

    /** A business error: the app shows its message. */
    public static class Refusal extends RuntimeException {
        final int code;
        /** What a refusal still answers, where the app reads it (e.g. who may authorize). */
        Object data;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The key/IV pairs the app's two senders use (ConnectionJob, BizCenterConnector), as the code holds them. */
    private static final String[][] PAIRS = {{"KEY_PLACEHOLDER", "IV_PLACEHOLDER"}, {"YOUR_SOCKET_KEY", "YOUR_SOCKET_IV"}};
    static final Map<String, Route> ROUTES = new HashMap<>();
    /** Every request received, newest last: route and params. */
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private static ServerSocket server;
    static String shopId = "";
    static JSONObject seed;

    static {
        LoginRoutes.register();
        TableRoutes.register();
        SettingRoutes.register();
        MemberRoutes.register();
        AirRoutes.register();
        MessageRoutes.register();
        OrderRoutes.register();
        FastFoodRoutes.register();
        DiscountRoutes.register();
        PrintRoutes.register();
        PayRoutes.register();
        ReportRoutes.register();
    }

    /**
     * Starts the server once, then (on every call) writes the seed shop into the client database for
     * this shop id and resets the in-memory state.
     */
    public static synchronized void start(String shop) throws IOException {
        shopId = shop;
        received.clear();
        seed = JSON.parseObject(read(BizCenterStandIn.class.getResourceAsStream("shop.json")).replace("$shop", shop));
        LoginRoutes.reset();
        TableRoutes.reset();
        SettingRoutes.reset();
        MemberRoutes.reset();
        AirRoutes.reset();
        MessageRoutes.reset();
        OrderRoutes.reset();
        FastFoodRoutes.reset();
        DiscountRoutes.reset();
        PayRoutes.reset();
        ReportRoutes.reset();
        writeSeed();
        LocalPushStandIn.start();
        DriverBus.register(new WaiterModule());
        PrintRoutes.reset();
        if (server == null) {
            server = new ServerSocket(UdpConfig.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(BizCenterStandIn::acceptLoop, "bizcenter-standin");
            t.setDaemon(true);
            t.start();
        }
    }

    public static void route(String uri, Route route) {
        ROUTES.put(uri, route);
    }

    private static void acceptLoop() {
        while (true) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "bizcenter-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            String frame = new String(body, StandardCharsets.UTF_8);
            for (String[] pair : PAIRS) {
                String plain = frame.isEmpty() ? "" : CryptoUtils.aesCbcDecrypt(pair[0], pair[1], frame);
                if (plain.startsWith("{")) {
                    String answer = CryptoUtils.aesCbcEncrypt(pair[0], pair[1], handle(JSON.parseObject(plain, SocketRequest.class)));
                    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                    OutputStream os = socket.getOutputStream();
                    os.write(ByteUtil.intToBytes(out.length, 4));
                    os.write(out);
                    os.flush();
                    return;
                }
            }
        } catch (Exception ignored) {
            // a frame that opens under neither pair gets no answer; the app reports its own error
        }
    }

    static String handle(SocketRequest request) {
        JSONObject params = request.params == null ? new JSONObject() : JSON.parseObject(request.params);
        if (params == null) {
            params = new JSONObject();
        }
        JSONObject head = (JSONObject) JSON.toJSON(request.head);
        JSONObject answer = new JSONObject();
        answer.put("head", head);
        Route route = ROUTES.get(request.uri);
        synchronized (BizCenterStandIn.class) {
            received.add(new JSONObject().fluentPut("uri", request.uri).fluentPut("params", params));
            if (route == null) {
                answer.put("code", 404);
                answer.put("message", "业务中心不支持 " + request.uri);
            } else {
                try {
                    Object data = route.answer(params, head);
                    answer.put("code", 0);
                    answer.put("message", "");
                    answer.put("data", data == null ? new JSONObject() : data);
                } catch (Refusal r) {
                    answer.put("code", r.code);
                    answer.put("message", r.getMessage());
                    answer.put("data", r.data);
                }
            }
        }
        return JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
    }

    // ---- the client database (the shop's data) ----

    static SQLiteDatabase db() {
        return SqlQueryExecutor.getDatabase("mwclient.sqlite");
    }

    private static void writeSeed() {
        JSONObject tables = seed.getJSONObject("rows");
        for (String table : tables.keySet()) {
            db().delete(table, null, null);
            for (Object row : tables.getJSONArray(table)) {
                save(table, (JSONObject) row);
            }
        }
    }

    /** Inserts or replaces one row; the columns are the row's keys. */
    static void save(String table, JSONObject row) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            values.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Rows of a query with bound arguments, each as a JSON object of its columns. */
    static JSONArray rows(String sql, String... args) {
        JSONArray list = new JSONArray();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i));
                }
                list.add(row);
            }
        }
        return list;
    }

    static JSONObject row(String sql, String... args) {
        JSONArray list = rows(sql, args);
        return list.isEmpty() ? null : list.getJSONObject(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
