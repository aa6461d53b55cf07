// Stand-in for the business-center server's sync loop with the cloud (started, reset and stopped
// by AppStateManager): the server is not rebuilt, so there is nothing to sync; it only keeps
// whether it was started, and reset() forgets what a sync would have cached (nothing).
package unnamed;

public class SyncManager {

    private volatile boolean running = false;

    public void start() {
        running = true;
    }

    public void reset() {
        Logger.log("SyncManager: 业务中心不在本机，无同步可重置(running=" + running + ")");
    }

    public void stop() {
        running = false;
    }
}
