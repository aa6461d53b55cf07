/*
 * On its own thread, tries a TCP connection to one port on each address of a fixed list, in order.
 * Each outcome is reported to an optional listener, tagged with the thread's index. Clearing
 * running stops the scan before the next address, but the attempt in progress still finishes.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

public class PortScanThread extends Thread {
    private Socket socket;
    private int port;
    private List<String> ips;
    /**
     * Set true when run starts and false once the loop ends, just before onScanFinished, so a
     * listener can tell which threads are done.
     */
    public boolean running;
    private int threadIndex;

    public interface PortScanListener {
        void onScanFinished(int threadId);

        void onIpFound(int threadId, String ip);

        void onIpFailed(int threadId, String ip, String info);
    }

    public PortScanThread(int threadIndex, List<String> ips, int port) {
        this.ips = ips;
        this.port = port;
        this.threadIndex = threadIndex;
    }

    @Override
    public void run() {
        running = true;
        for (int i = 0; i < ips.size(); i++) {
            if (running) {
                socket = new Socket();
                try {
                    // A 100 ms timeout bounds each connection attempt; success means something
                    // accepted the connection on that port.
                    socket.connect(new InetSocketAddress(ips.get(i), port), 100);
                    socket.close();
                    if (listener != null) {
                        listener.onIpFound(threadIndex, ips.get(i));
                    }
                } catch (IOException e) {
                    // Any IOException, including timeout and refusal, counts as a failure, and its
                    // message is passed on.
                    if (listener != null) {
                        listener.onIpFailed(threadIndex, ips.get(i), e.getMessage());
                    }
                }
            }

        }
        running = false;
        // Reported whether the list was completed or stopped early, unless the listener was
        // cleared.
        if (listener != null) {
            listener.onScanFinished(threadIndex);
        }

    }

    private PortScanListener listener;

    public void setListener(PortScanListener listener) {
        this.listener = listener;
    }
}
