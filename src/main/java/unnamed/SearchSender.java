/*
 * Sends discovery broadcasts for the shop or the TV, rate-limited together. Both methods share
 * lastSearchTime, so either one blocks the other for 5000 ms. Each method sends one UDP packet
 * immediately and the same packet again 2 seconds later on a background task.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.component.udp.pack.Pack;

public class SearchSender {

    private static long lastSearchTime = 0;
    private static long searchIntervalMs = 5000;

    public static void searchShop(final String id) {
        // Because lastSearchTime starts at 0, nothing is sent until 5000 ms after boot. Calls at
        // elapsed times 6000 and 9000 send only once, since the gap of 3000 is under the interval.
        if (SystemClock.elapsedRealtime() - lastSearchTime >= searchIntervalMs) {
            try {
                // The timestamp is updated before the work starts, so a failing attempt still
                // blocks retries for the full interval.
                lastSearchTime = SystemClock.elapsedRealtime();
                // A shop search also makes sure a retry-connect task is running alongside the
                // broadcast.
                BizCenterConnector.ensureTask();
                Pack pack = Pack.build();
                pack.method = "search";
                JSONObject value = new JSONObject();
                value.put("shopid", id);
                pack.value = value.toJSONString();
                final String content = JSON.toJSONString(pack);
                UdpMulticastSender.broadcastAlert(content);

                TaskRunner.execute(new BackgroundTask<String>() {
                    @Override
                    public String run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The repeat reuses the same serialized content rather than building a new
                        // pack.
                        UdpMulticastSender.broadcastAlert(content);
                        return null;
                    }
                });
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public static void searchTv(String id) {
        if (SystemClock.elapsedRealtime() - lastSearchTime >= searchIntervalMs) {
            try {
                lastSearchTime = SystemClock.elapsedRealtime();
                Pack pack = Pack.build();
                pack.method = "searchtv";
                final String content = JSON.toJSONString(pack);
                UdpMulticastSender.broadcastHeartbeat(content);

                TaskRunner.execute(new BackgroundTask<String>() {
                    @Override
                    public String run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        UdpMulticastSender.broadcastHeartbeat(content);
                        return null;
                    }
                });
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
