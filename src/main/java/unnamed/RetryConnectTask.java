/*
 * Makes one connection attempt to the cached business-center address in run and reports the
 * outcome through TaskCallback: onConnected on success, onFailed otherwise. RetryConnectManager
 * uses onFailed to start its subnet scan.
 */
package unnamed;

/**
 * 用缓存的业务中心ip进行重连
 */
public class RetryConnectTask extends BackgroundThread {
    private String hostId;
    private String shopId;
    private String ip;
    private TaskCallback listener;
    private boolean running;

    public RetryConnectTask(String ip, String hostId, String shopId) {
        this.hostId = hostId;
        this.shopId = shopId;
        this.ip = ip;
    }

    @Override
    public void run() {
        super.run();
        this.running = true;
        Logger.log("RetryConnectBizCenterTask", "取缓存中业务中心ip[" + ip + "]进行连接...");
        // The listener is called on whichever thread executes run; with no listener the result is
        // dropped.
        if (BizCenterConnector.tryConnect(ip, hostId, shopId)) {
            if (listener != null)
                listener.onConnected();
        } else {
            if (listener != null)
                listener.onFailed();
        }
        this.running = false;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public interface TaskCallback {
        void onConnected();

        void onFailed();
    }
}
