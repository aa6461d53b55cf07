/*
 * Process-wide singleton that binds to PresentationService inside this app and forwards display
 * commands to it. startPresentation checks for a usable second display and binds; when the
 * connection arrives, the ServiceConnection stores the binder and service, sets the service's
 * bound flag and asks it to show its presentation on the second display. The remaining public
 * methods forward to the service behind null, bound or connected checks, so before the connection
 * arrives or after disconnect they do nothing.
 */
package com.raldelor.android.mwviceshow;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;

@SuppressLint("NewApi")
public class PresentationConnector {

    private static final PresentationConnector INSTANCE = new PresentationConnector();
    public PresentationService.LocalBinder binder;
    public PresentationService service;


    private PresentationConnector() {

    }

    public static PresentationConnector getInstance() {
        return INSTANCE;
    }

    public void startPresentation(Context ctx) {
        if (null == ctx) {
            throw new NullPointerException("context is null");
        }
        // Binding is skipped when there is no usable second display or a presentation already
        // exists.
        if (!hasExternalDisplay(ctx)
                || isConnected()) {
            Log.d(getClass().getSimpleName(), "设备不支持开启客显示");
            return;
        }
        bindService(ctx);
    }

    public boolean isConnected() {
        return service != null && service.bound && service.presentation != null;
    }

    public boolean isShowing() {
        return service != null && service.bound && service.presentation != null && service.presentation.isShowing();
    }

    private boolean hasExternalDisplay(Context ctx) {
        DisplayManager displayManager = (DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        // Only displays[1] is examined as the external screen.
        if (displays.length <= 1) {
            return false;
        } else {

            if (displays[1] != null && displays[1].isValid()) {
                Point point = new Point();
                // Example: 1920x720 gives 1920 > 1800 and is rejected; 1024x600 gives 1024 <= 1500
                // and is accepted.
                displays[1].getSize(point);
                // a very wide second screen is not used for the customer display
                if (point.x > point.y * 2.5) {
                    return false;
                } else {
                    return true;
                }

            } else {
                return false;
            }

        }
    }

    public void bindService(Context ctx) {
        Log.d(getClass().getSimpleName(), "PresentationService start connect print service");
        try {
            Intent intent = new Intent();
            // setPackage limits resolution to this app; Android 5.0 and later reject bindService
            // with an implicit intent.
            intent.setAction("com.raldelor.android.mwviceshow.presentationservice");
            intent.setPackage(ctx.getPackageName());
            // BIND_AUTO_CREATE starts the service if needed; the result arrives later through the
            // connection callback, not here.
            ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), "客显开启异常");
            e.printStackTrace();
        }
    }


    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder _service) {
            // The cast holds only because the service runs in this process and returns its
            // LocalBinder.
            binder = (PresentationService.LocalBinder) _service;
            service = (PresentationService) binder.getService();
            service.bound = true;
            // This runs showOnSecondDisplay on the service, creating and showing the presentation.
            binder.startPresentation();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Called when the service's process dies; binder keeps its old value.
            service.bound = false;
            service = null;
        }
    };

    public void disconnect(Context ctx) {
        if (service != null && service.bound) {
            // The bound flag and service reference are cleared by hand because unbindService does
            // not call onServiceDisconnected.
            ctx.unbindService(connection);
            service.bound = false;
            service = null;
        }
    }

    /**
     * Only when connected, this dismisses the presentation registered for the second display.
     */
    public void showOnDisplay() {
        if (!isConnected()) {
            return;
        }
        service.dismissSecondDisplay();
    }

    public void showSecondDisplay() {
        // Only the bound flag is needed, since the service creates the presentation if none
        // exists.
        if (service == null || !service.bound) {
            return;
        }
        service.showOnSecondDisplay();
    }


    public void refresh() {
        if (service == null) {
            return;
        }
        service.refreshPresentation();
    }

    /**
     * The service itself ignores the call while it has no presentation.
     */
    public void showContent(String content) {
        if (service == null) {
            return;
        }
        service.showContent(content);
    }

    public void showNotice(String msg) {
        if (service == null) {
            return;
        }

        service.showNotice(msg);
    }

    /**
     * Hides the order information while leaving the presentation shown.
     */
    public void resetPresentation() {
        if (!isConnected()) {
            return;
        }
        service.resetPresentation();
    }

}
