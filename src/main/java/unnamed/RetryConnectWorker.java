/*
 * Probes a slice of candidate addresses in order on its own thread. It stops at the first address
 * where BizCenterConnector.tryConnect succeeds, or when cancel clears running.
 */
package unnamed;

import java.util.List;

/**
 * 重连接工作线程 每条线程检测若干个ip的可连接性 一旦其中一条线程检测连接成功则通知所有的线程终止检测
 */
public class RetryConnectWorker extends Thread {

    private List<String> ipList;
    private int index;
    private String hostId;
    private String shopId;
    private WorkerCallback callback;
    private volatile boolean running;

    public RetryConnectWorker(int index, List<String> ipList, String hostId, String shopId) {
        this.index = index;
        this.hostId = hostId;
        this.shopId = shopId;
        this.ipList = ipList;
    }

    public void setCallback(WorkerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        running = true;
        // running is checked before each address, so cancel stops the loop only between probes; an
        // attempt already inside tryConnect runs to completion.
        for (int i = 0; i < ipList.size() && running; i++) {
            Logger.log("RetryConnectBizCenterTask", "ip:" + ipList.get(i) + " currentThreadIndex:" + index + " is started");
            // Short-circuits: once the manager has nulled the callback, no further addresses are
            // actually probed.
            if (callback != null
                    && BizCenterConnector.tryConnect(ipList.get(i), hostId, shopId)) {
                callback.onIpReachable();
                break;
            }
        }
        running = false;
        // Skipped when the callback was detached, as onIpReachable does before cancelling.
        if (callback != null) {
            callback.onWorkerFinished(index);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        synchronized (RetryConnectWorker.class) {
            this.running = false;
        }
    }

    public interface WorkerCallback {
        void onWorkerFinished(int i);

        void onIpReachable();
    }
}
