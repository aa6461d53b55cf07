/*
 * Turns HostSocketApi replies into ResultCallback success or failure for three flows: listing
 * hosts, fetching a token, and locating and then verifying a host. Token sync splits its work
 * between two callbacks: one reports the outcome to the caller, and the other stores the token and
 * seed in PreferenceStore and BackupStore. fetchHostAddress starts two background runnables that
 * share StateFlags.cachedValue. One sends a search, and the other polls that value until it is
 * filled or a timeout passes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.business.sync.ResultCallback;
import com.raldelor.android.pos.connect.business.bind.bean.GetHostResponse;
import com.raldelor.android.pos.connect.business.bind.bean.GetTokenResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.HostDBModel;

import java.util.List;

public class HostSyncManager {
    public void queryHostList(final ResultCallback<List<HostDBModel>> callback) {
        HostSocketApi.getHostInfo(new SocketCallback<GetHostResponse>() {
            @Override
            public void callback(final SocketResponse<GetHostResponse> response) {
                // A code-0 reply with no data also counts as failure. The whole response is logged
                // as JSON under "1100" before the caller is told.
                if (response.code != 0 || response.data == null) {
                    LogHelper.logSimple("1100", JSON.toJSONString(response));
                    callback.onFailure(response.code, response.message);
                } else {
                    callback.onSuccess(response.data.hostList);
                }
            }
        });
    }

    // 连接主机：向中心取token
    public void connectHost(ResultCallback<String> callback) {
        // Delegates entirely to syncToken, so the caller gets an empty string on success, not the
        // token.
        syncToken(callback);
    }

    public void syncToken(final ResultCallback<String> callback) {
        // The value stored under key 104 is sent as the token argument. Success is reported with
        // an empty string because the token itself is kept by the second callback, not handed to
        // the caller.
        HostSocketApi.getToken(PreferenceStore.get(104), new SocketCallback<GetTokenResponse>() {
            @Override
            public void callback(SocketResponse<GetTokenResponse> response) {
                if (response.code != 0 || response.data == null) {
                    callback.onFailure(response.code, response.message);
                } else {
                    callback.onSuccess("");
                }
            }
        }, new FailureCallback<GetTokenResponse>() {
            @Override
            public void callback(SocketResponse<GetTokenResponse> response) {
                // Token and seed go to both stores without the StateFlags check that bindToCenter
                // uses. The response is logged whatever its code.
                if (response.code == 0 && response.data != null) {
                    PreferenceStore.put(102, response.data.token);
                    PreferenceStore.put(101, response.data.seed);
                    BackupStore.put(102, response.data.token);
                    BackupStore.put(101, response.data.seed);
                }
                LogHelper.logSimple("1100", JSON.toJSONString(response));
            }
        });
    }

    public void fetchHostAddress(final ResultCallback<String> callback) {
        BackgroundThread backgroundThread = new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                // This runnable only sends the search and does not wait, so the second runnable
                // learns the result only through StateFlags.cachedValue.
                SearchSender.searchShop(PreferenceStore.get(104));
            }
        });
        backgroundThread.start();

        backgroundThread = new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms. i runs from 0 to 20 with a sleep each time, so failure comes
                // at i = 21 after 21 sleeps, about 10.5 seconds. An interrupt is only printed, and
                // the count still advances.
                int i = 0;
                while (TextUtils.isEmpty(StateFlags.cachedValue)) {
                    if (i > 20) {
                        callback.onFailure(0, "");
                        return;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                // The timeout and a failed verification both call onFailure(0, ""), so the caller
                // cannot tell them apart. Every result is delivered from inside this second
                // runnable.
                boolean verified = HostVerifier.verify(PreferenceStore.get(104));
                if (verified) {
                    callback.onSuccess("");
                } else {
                    callback.onFailure(0, "");
                }

            }
        });

        backgroundThread.start();
    }
}
