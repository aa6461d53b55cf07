/*
 * Handles connectivity broadcasts. In the main process it restarts the UDP listener check and
 * wakes the business center. It then updates the shared PosSession network flag, notifies drivers
 * under isConnectNetWork, and logs the active network's state.
 */
package com.raldelor.android.pos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.PosSession;

import unnamed.AppContext;
import unnamed.LogHelper;
import unnamed.NetworkUtil;
import unnamed.ProcessUtil;
import unnamed.UdpRetryListener;
import unnamed.WakeupHelper;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the availability check. It is null when there is no active network, which
        // the logging at the end handles as lost connection.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // Only the main process touches the UDP listener and wake-up; the session flag updates
        // below run in any process that receives the broadcast.
        if (ProcessUtil.isMainProcess(AppContext.getContext())) {
            UdpRetryListener.startListening().checkAlive();
            WakeupHelper.wakeBizCenter(AppContext.getContext());
        }
        
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Only a false-to-true change sets the flag and notifies, so repeated broadcasts while
            // online send no duplicate true notifications.
            if (!PosSession.getInstance().networkAvailable) {
                PosSession.getInstance().networkAvailable = true;
                DriverBus.notifyDriver("isConnectNetWork", true);
            }
        } else {
            // Unlike the online branch, loss is written and notified on every broadcast, even when
            // the flag is already false.
            PosSession.getInstance().networkAvailable = false;
            DriverBus.notifyDriver("isConnectNetWork", false);
        }

        if (info != null && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
            LogHelper.logSimple("1800", "NetworkReceiver connected");
        } else if (info != null) {
            LogHelper.logSimple("1800", "NetworkReceiver " + info.getDetailedState().name());
        } else {
            LogHelper.logSimple("1800", "NetworkReceiver lost connection");
        }
    }
}
