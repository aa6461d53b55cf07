/*
 * Reconnects this device to the business center, first through the cached address and then by
 * scanning the local subnet with five parallel workers. start3 tries the cached IP on a
 * RetryConnectTask; that task's onFailed callback launches startWorkers, which splits the
 * candidate list among RetryConnectWorker threads. The first worker that connects triggers
 * onIpReachable, which cancels every worker. Otherwise onWorkerFinished waits until no worker is
 * running. onConnected, onIpReachable and onWorkerFinished each clear connecting and call
 * ManagerCallback.onFinished.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 重连任务管理器 管理多个重连任务线程
 */
public class RetryConnectManager implements RetryConnectTask.TaskCallback, RetryConnectWorker.WorkerCallback {
    private ManagerCallback callback;
    private RetryConnectWorker[] workers;
    private RetryConnectTask retryTask;
    private String hostId;
    private ArrayList<String> candidateIps = new ArrayList<>();
    private String shopId;
    private String localIp;
    private volatile boolean connecting;

    public RetryConnectManager(String hostId, String shopId) {
        this.hostId = hostId;
        this.shopId = shopId;
        localIp = DeviceInfo.getLocalIp();
        if (!TextUtils.isEmpty(localIp)) {
            // 同一网段内除本机外的所有地址
            int indexOf = localIp.lastIndexOf(".");
            String head = localIp.substring(0, indexOf);
            String tail = localIp.substring(indexOf + 1);
            int current = Integer.valueOf(tail);
            for (int i = 0; i < 256; i++) {
                if (i == current) continue;
                candidateIps.add(head + "." + i);
            }
        }
    }

    public void start3() {
        if (TextUtils.isEmpty(localIp) || TextUtils.isEmpty(shopId)) {
            Logger.log("RetryConnectBizCenterTask", "you should connect internet and set shopId");
            if (callback != null)
                callback.onFinished();
            return;
        }
        connecting = true;
        // A non-empty cached address gets one direct attempt first; only its failure, through
        // onFailed, starts the subnet scan.
        String connectedIp = PreferenceStore.getString(801);
        if (!TextUtils.isEmpty(connectedIp)) {
            retryTask = new RetryConnectTask(connectedIp, hostId, shopId);
            retryTask.setListener(this);
            retryTask.start();
        } else {
            startWorkers();
        }
    }

    @Override
    public void onConnected() {
        connecting = false;
        if (callback != null)
            callback.onFinished();
    }

    @Override
    public void onFailed() {
        startWorkers();
    }

    public void startWorkers() {
        final int size = 5;
        workers = new RetryConnectWorker[size];
        // Uses integer division. With 255 candidates num is 51 and the slices are 0-51, 51-102,
        // 102-153, 153-204 and 204-255; any remainder goes to the last worker.
        int num = candidateIps.size() / size;
        for (int i = 0; i < size; i++) {
            int start = i * num;
            int end = (i + 1) * num;
            if (i == size - 1) {
                end = candidateIps.size();
            }
            Logger.log("RetryConnectBizCenterTask", "start-end:" + start + "-" + end);
            workers[i] = new RetryConnectWorker(i, candidateIps.subList(start, end), hostId, shopId);
            workers[i].setCallback(this);
            workers[i].start();
        }
    }

    @Override
    public void onIpReachable() {
        connecting = false;
        Logger.log("RetryConnectBizCenterTask", "pauseAll 暂停所有的连接任务");
        for (int i = 0; i < workers.length; i++) {
            // Callbacks are detached before cancelling, so workers that have not yet reached their
            // final callback check, including the one that just connected, skip onWorkerFinished
            // and do not report a second finish.
            workers[i].setCallback(null);
            workers[i].cancel();
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    @Override
    public void onWorkerFinished(int index) {
        for (int i = 0; i < 5; i++) {
            if (workers[i].isRunning()) return;
        }
        connecting = false;
        Logger.log("RetryConnectBizCenterTask", "onRetryConnectBizCompeted 连接任务执行完成");
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void setCallback(ManagerCallback callback) {
        this.callback = callback;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public interface ManagerCallback {
        void onFinished();
    }
}
