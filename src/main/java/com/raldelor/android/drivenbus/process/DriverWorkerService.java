/*
 * Service base that starts a HandlerThread on creation. One second later, on that thread, it hands
 * the application context, the current process name and its own concrete class name to
 * DriverBusCore.initWorker. onLooperPrepared builds the worker Handler and the Messenger that
 * wraps it before the looper starts running, so both fields are set before the delayed task runs.
 * onBind returns null, so the service cannot be bound.
 */
package com.raldelor.android.drivenbus.process;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.raldelor.android.drivenbus.DriverBusCore;

/**
 * 独立进程下服务
 */
public class DriverWorkerService extends Service {

    private Handler workerHandler = null;
    private Messenger messenger = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Logs the process name, or an empty string when it cannot be found.
        Log.i("DriverWorkerService", CurrentProcess.getCurrentProcessName(this));
        //创建子线程-Handler
        startWorker();
    }

    /**
     * 创建子线程-Handler
     */
    private void startWorker() {
        // The thread is named after the concrete class, for example DriverService2.
        HandlerThread thread = new HandlerThread(getClass().getSimpleName()) {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                workerHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                };

                messenger = new Messenger(workerHandler);
            }
        };
        thread.start();
        // getLooper() waits until the worker thread's looper exists
        new Handler(thread.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //进行 初始化
                DriverBusCore.getInstance().initWorker(getApplicationContext(),
                        CurrentProcess.getCurrentProcessName(getApplicationContext()),
                        DriverWorkerService.this.getClass().getName());
            }
        }, 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * These final subclasses differ only by class name, so each one passes a distinct name such as
     * DriverWorkerService$DriverService0 to initWorker.
     */
    public final static class DriverService0 extends DriverWorkerService {
    }

    public final static class DriverService1 extends DriverWorkerService {
    }

    public final static class DriverService2 extends DriverWorkerService {
    }

    public final static class DriverService3 extends DriverWorkerService {
    }

    public final static class DriverService4 extends DriverWorkerService {
    }

    public final static class DriverService5 extends DriverWorkerService {
    }

    public final static class DriverService6 extends DriverWorkerService {
    }
}
