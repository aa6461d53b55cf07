package standin.push;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PasswordEncoder;

/**
 * Stand-in for the cloud's XMPP push server, which can't be had: a small loopback server on port 5222
 * that the app's Smack 3.x client (XmppUtility) talks to. It opens a pre-1.0 stream (no features, so
 * Smack logs in with jabber:iq:auth), accepts a login whose password is the app's PasswordEncoder of the
 * account, answers registration and pings, and delivers a chat message to a logged-in account.
 * Start: {@link #start()}; the app reaches it through the push-address setting (BackupStore 993).
 */
public class XmppStandIn {

    public static final int PORT = 5222;
    /** accounts that logged in, oldest first */
    public static final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Keeps one stream per account, so a second login of the same account replaces the first for
     * delivery, unlike a server that keeps one session per resource.
     */
    private static final Map<String, OutputStream> online = new HashMap<>();
    private static final Pattern STANZA = Pattern.compile("^\\s*(<\\?xml[^>]*\\?>|<stream:stream[^>]*>|</stream:stream>|<(\\w+)[^>]*/>|<(\\w+)[^>]*>.*?</\\3>)", Pattern.DOTALL);
    private static ServerSocket server;
    private static int sequence;

    public static synchronized void start() throws IOException {
        logins.clear();
        if (server == null) {
            server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(XmppStandIn::acceptLoop, "xmpp-standin");
            t.setDaemon(true);
            t.start();
        }
    }

    /** Sends a chat message with this body to the account; false when it is not logged in. */
    public static boolean deliver(String account, String body) {
        synchronized (online) {
            OutputStream out = online.get(account);
            if (out == null) {
                return false;
            }
            return write(out, "<message id='m" + (++sequence) + "' to='" + account + "@localhost.localdomain/Smack' from='push@localhost.localdomain' type='chat'><body>"
                    + body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</body></message>");
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "xmpp-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket s) {
        String account = null;
        try (Socket socket = s) {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            StringBuilder buffer = new StringBuilder();
            char[] chunk = new char[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.append(chunk, 0, n);
                for (Matcher m = STANZA.matcher(buffer); m.find(); m = STANZA.matcher(buffer)) {
                    String stanza = m.group(1);
                    buffer.delete(0, m.end());
                    if (stanza.startsWith("<stream:stream")) {
                        write(out, "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='s" + (++sequence)
                                + "' from='localhost.localdomain'>");
                    } else if (stanza.startsWith("</stream:stream")) {
                        return;
                    } else if (stanza.startsWith("<iq")) {
                        String user = answer(out, stanza);
                        if (user != null) {
                            account = user;
                            logins.add(user);
                            synchronized (online) {
                                online.put(user, out);
                            }
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            if (account != null) {
                synchronized (online) {
                    online.remove(account);
                }
            }
        }
    }

    /** Answers one iq; returns the account when it was a good login. */
    private static String answer(OutputStream out, String iq) {
        String id = attribute(iq, "id");
        if (iq.contains("jabber:iq:auth") && "get".equals(attribute(iq, "type"))) {
            write(out, "<iq type='result' id='" + id + "'><query xmlns='jabber:iq:auth'><username/><password/><resource/></query></iq>");
        } else if (iq.contains("jabber:iq:auth")) {
            String user = element(iq, "username");
            // No stored account is checked: any username passes whose password equals the encoding
            // of its lowercased name, so a registration beforehand changes nothing.
            if (user == null || !PasswordEncoder.encode(user.toLowerCase()).equals(element(iq, "password"))) {
                write(out, "<iq type='error' id='" + id + "'><error code='401' type='auth'><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return null;
            }
            write(out, "<iq type='result' id='" + id + "'/>");
            return user;
        } else {
            // registration, ping and the rest
            write(out, "<iq type='result' id='" + id + "'/>");
        }
        return null;
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile(name + "=[\"']([^\"']*)[\"']").matcher(tag.substring(0, tag.indexOf('>')));
        return m.find() ? m.group(1) : "";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static boolean write(OutputStream out, String xml) {
        try {
            synchronized (out) {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
