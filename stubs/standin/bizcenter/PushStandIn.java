package standin.bizcenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DatabaseCleaner;

/**
 * The business center's local push port (business-center stand-in, loopback, DatabaseCleaner.port), to which
 * PushManager keeps a connection of UTF-8 lines: "0#@%topic" subscribes a station, "2#@%command#@%param..."
 * asks the business center to act. A route group handles a command with on(command, handler).
 */
public class PushStandIn {

    public interface Command {
        void run(String[] params);
    }

    static final Map<String, Command> COMMANDS = new HashMap<>();
    /** the topics (station ids) subscribed since the stand-in started */
    public static final List<String> topics = new ArrayList<>();
    private static ServerSocket server;

    static void on(String command, Command handler) {
        COMMANDS.put(command, handler);
    }

    static synchronized void start() throws IOException {
        synchronized (topics) {
            topics.clear();
        }
        if (server == null) {
            server = new ServerSocket(DatabaseCleaner.port, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(PushStandIn::acceptLoop, "push-standin");
            t.setDaemon(true);
            t.start();
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "push-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.split("#@%", -1);
                if (parts[0].equals("0")) {
                    synchronized (topics) {
                        topics.add(parts.length > 1 ? parts[1] : "");
                    }
                } else if (parts[0].equals("2") && parts.length > 1 && COMMANDS.containsKey(parts[1])) {
                    try {
                        synchronized (BizCenterStandIn.class) {
                            COMMANDS.get(parts[1]).run(Arrays.copyOfRange(parts, 2, parts.length));
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ignored) {
            // the station closed the connection
        }
    }
}
