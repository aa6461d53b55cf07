// Stand-in for the AMap location SDK's AMapLocationClient: starts and stops locating and hands
// results to its listener. This build has no location service behind it: once started it hands
// over the place a test has set in {@link #place} (on the main looper), else it keeps waiting.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** The fix every started client gets; null: none. */
    public static AMapLocation place;

    public void startLocation() {
        started = true;
        // Hands over at most one fix per start and ignores the option, unlike the SDK client,
        // which keeps locating repeatedly unless set to locate once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null && place != null) {
                    listener.onLocationChanged(place);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
