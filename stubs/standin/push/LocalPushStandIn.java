package standin.push;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DatabaseCleaner;

/**
 * Stand-in for the business center's local push port (DatabaseCleaner.port, loopback), which the
 * stations' PushManager keep one TCP connection to, one UTF-8 line per message: "0#@%topic"
 * subscribes, "1#@%command#@%params" / "2#@%command#@%params" (LocalPushSender) goes on to every other
 * connected station as "command#@%params"; a command the business center itself handles (on(command,
 * handler), e.g. xmpp/reprint) is also run here. Started by the business-center stand-in.
 */
public class LocalPushStandIn {

    public interface Command {
        void run(String[] params);
    }

    private static final Map<String, Command> COMMANDS = new HashMap<>();

    /** every line received, oldest first */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Socket> stations = new ArrayList<>();
    private static ServerSocket server;

    public static void on(String command, Command handler) {
        COMMANDS.put(command, handler);
    }

    public static synchronized void start() throws IOException {
        received.clear();
        if (server == null) {
            server = new ServerSocket(DatabaseCleaner.port, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(LocalPushStandIn::acceptLoop, "localpush-standin");
            t.setDaemon(true);
            t.start();
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                final Socket s = server.accept();
                synchronized (stations) {
                    stations.add(s);
                }
                Thread t = new Thread(() -> serve(s), "localpush-conn");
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
                received.add(line);
                // No subscription is kept: a 0 line is only logged, and lines starting 1 and 2 are
                // handled alike, going to every other station whatever topic it subscribed to.
                if (line.startsWith("1#@%") || line.startsWith("2#@%")) {
                    relay(socket, line.substring(4));
                    String[] parts = line.split("#@%", -1);
                    if (COMMANDS.containsKey(parts[1])) {
                        COMMANDS.get(parts[1]).run(Arrays.copyOfRange(parts, 2, parts.length));
                    }
                }
            }
        } catch (IOException ignored) {
            // the station went away
        } finally {
            synchronized (stations) {
                stations.remove(s);
            }
        }
    }

    /** A message of the business center itself to every connected station. */
    public static void push(String message) {
        relay(null, message);
    }

    private static void relay(Socket from, String message) {
        synchronized (stations) {
            for (Socket s : stations) {
                if (s != from) {
                    try {
                        OutputStream out = s.getOutputStream();
                        out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    } catch (IOException ignored) {
                        // a closed station drops out on its own
                    }
                }
            }
        }
    }
}
