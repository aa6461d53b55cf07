/*
 * Calls a listener repeatedly on the main thread. start waits one interval before the first tick,
 * and each tick reposts itself until stop removes it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class PeriodicTask2 {
    private Handler handler = new Handler(Looper.getMainLooper());

    private TickListener listener;

    /**
     * Read at every post, so a new value takes effect at the next scheduling.
     */
    private long intervalMillis = 60000L;

    private Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            // A listener must be set before the first tick, or this call throws.
            listener.onTick();
            handler.postDelayed(this, intervalMillis);
        }
    };

    public void start() {
        // Removing first keeps repeated start calls from queuing a second chain of ticks.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, intervalMillis);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public interface TickListener {
        void onTick();
    }
}
