/*
 * Wakes the business center. When the flag is off, it broadcasts a shop search using the value
 * under preference key 104, subject to SearchSender's throttle. When the flag is on, it sets the
 * host to loopback, binds to the same package's WAKEUP service and unbinds as soon as it connects,
 * then sends a broadcast with the same action.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class WakeupHelper {
    public static void wakeBizCenter(final Context context) {
        if (!StateFlags.isFlagOn()) {
            String shopID = PreferenceStore.getValue(104);
            SearchSender.searchShop(shopID);
        } else {
            HostVerifier.setHost("127.0.0.1");
            if (context != null) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.raldelor.android.pos.businesscenter.WAKEUP");
                    intent.setPackage(context.getPackageName());
                    // BIND_AUTO_CREATE creates the service if needed. Unbinding in
                    // onServiceConnected releases this connection right away, so the bind serves
                    // only to trigger creation.
                    context.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            context.unbindService(this);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    Logger.error("Bind BizService失败", e);
                }
                // The broadcast sits outside the try, so it is sent even if binding threw.
                Intent intent = new Intent();
                intent.setAction("com.raldelor.android.pos.businesscenter.WAKEUP");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    public static void registerShop() {
        // Asks the SettingsApi proxy to bind the shop, using the value under preference key 104.
        ApiProxyFactory.create(SettingsApi.class).bindShop(DeviceInfo.getContext(), PreferenceStore.getValue(104));
    }
}
