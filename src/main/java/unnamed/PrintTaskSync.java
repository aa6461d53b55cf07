/*
 * Keeps print tasks moving through socket calls made via PrintApi. fetchAndPrintTasks asks for
 * unprinted task numbers and hands a non-empty list, with the shop id, to
 * PrintConnector.sendBatch. On a failed response it calls itself again after 10 seconds on the
 * main looper. updatePrintTask sends one task's JSON and re-sends it every 3 seconds while the
 * result code is non-zero.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.business.bean.UpdatePrintTaskResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.posmodel.print.PrintConnector;

import java.util.List;

public class PrintTaskSync {

    public static void fetchAndPrintTasks(final String shopGuid) {
        SocketRequestHelper.createWithCallback(PrintApi.class, new SocketResponseListener<GetUnPrintTaskNoResponse>() {
            @Override
            public void onResponse(SocketResponse response) {
                // A null, unsuccessful or empty response ends the call quietly; only
                // retryOnFailure schedules another attempt.
                if (null == response || !response.success() || null == response.data || ListUtils.isNullOrEmpty(((GetUnPrintTaskNoResponse) response.data).printTaskNoList)) {
                    return;
                }

                printTasks(((GetUnPrintTaskNoResponse) response.data).printTaskNoList, shopGuid);
            }

            @Override
            public void retryOnFailure(SocketResponse<GetUnPrintTaskNoResponse> response) {
                // Each retry makes a fresh call that can schedule its own retry, so failures
                // repeat every 10 seconds until a response succeeds or comes back null.
                if (null != response && !response.success()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchAndPrintTasks(shopGuid);
                        }
                    }, 1000 * 10);
                }
            }
        }).getUnPrintTaskNo();
    }

    public static void printTasks(List<Integer> printTaskNoList, String shopGuid) {
        // An empty task list or an empty shop id sends nothing.
        if (ListUtils.isNullOrEmpty(printTaskNoList) || TextUtils.isEmpty(shopGuid)) {
            return;
        }

        PrintConnector.getInstance().sendBatch(printTaskNoList, shopGuid);
    }

    public static void updatePrintTask(final int printTaskId, final JSONObject json) {
        SocketRequestHelper.createWithCallback(PrintApi.class, new SocketCallback<UpdatePrintTaskResponse>() {
            @Override
            public void onResponse(SocketResponse<UpdatePrintTaskResponse> result) {
                // Code 0 stops the cycle; any other code re-sends the same task id and JSON after
                // 3 seconds.
                if (result.code != 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updatePrintTask(printTaskId, json);
                        }
                    }, 1000 * 3);
                }
            }
        }).updatePrintTask(printTaskId, json);
    }
}
