package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a network receipt printer, a device: a tiny TCP receiver at the printer port (9100) on a
 * loopback address that keeps the bytes of each connection (one print job per connection; a status probe that sends nothing is
 * no job). The printer
 * settings (tbPrinter.fsIP) reach it by that address.
 */
public class PrinterStandIn {

    public static final int PORT = 9100;
    private static final Map<String, PrinterStandIn> RUNNING = new HashMap<>();

    private final ServerSocket server;
    private final List<byte[]> jobs = new ArrayList<>();
    private final Thread acceptor;

    private PrinterStandIn(String address) throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(address, PORT));
        acceptor = new Thread(this::acceptLoop, "printer-standin-" + address);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts (or empties) the printer at this loopback address. */
    public static synchronized PrinterStandIn start(String address) throws IOException {
        PrinterStandIn printer = RUNNING.get(address);
        if (printer == null) {
            printer = new PrinterStandIn(address);
            RUNNING.put(address, printer);
        }
        synchronized (printer.jobs) {
            printer.jobs.clear();
        }
        return printer;
    }

    /** Switches every printer off: nothing answers at their addresses any more. */
    public static synchronized void stopAll() throws IOException, InterruptedException {
        for (PrinterStandIn printer : RUNNING.values()) {
            printer.server.close();
            // the port is let go only when the thread blocked in accept has left it
            printer.acceptor.join(5000);
        }
        RUNNING.clear();
    }

    private void acceptLoop() {
        while (true) {
            // Reads until the sender closes and never writes back on the connection, so a request
            // that waits for a reply from the printer gets none.
            try (Socket s = server.accept()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream in = s.getInputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                synchronized (jobs) {
                    if (out.size() > 0) {
                        jobs.add(out.toByteArray());
                    }
                }
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    /** The jobs received so far, each as the printer's GBK text (control bytes included). */
    public List<String> jobs() {
        List<String> list = new ArrayList<>();
        synchronized (jobs) {
            for (byte[] job : jobs) {
                list.add(new String(job, Charset.forName("GBK")));
            }
        }
        return list;
    }
}
