/*
 * Shared listener on port 45304 that retries after socket errors; startListening only returns the
 * instance, so start must still be called.
 */
package unnamed;

public class UdpRetryListener extends UdpMulticastListener {


    private static final UdpRetryListener INSTANCE = new UdpRetryListener();

    public static UdpRetryListener startListening() {
        return INSTANCE;
    }

    private UdpRetryListener() {
        configure();
    }


    @Override
    void configure() {
        setPort(45304);
    }

    private volatile int retryCount = 0;

    @Override
    void onSocketError() {
        (new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Each call runs on its own thread; once the count passes 100 the chain resets and
                // gives up, which allows 101 restarts about one minute apart.
                if (retryCount > 100) {
                    Logger.log("UDPM callRetry() over limited times");
                    retryCount = 0;
                    return;
                }
                // True means a loop is live or stop was called; false means checkAlive has already
                // requested a restart.
                if (checkAlive()) {
                    Logger.log("UDPM callRetry() check alive");
                    retryCount = 0;
                    return;

                }
                retryCount++;
                Logger.log("UDPM callRetry() " + retryCount + " times");
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                onSocketError();
            }
        })).start();
    }
}
