/*
 * Runs a bound service whose Messenger, backed by a main-looper Handler, receives client messages.
 * On creation it records itself, builds the handler, sends a package-restricted wakeup broadcast
 * and starts keep-alive work. Messages with what 18 either report a ping or request a driver bus
 * call. The call runs on a worker with the bundle's uri and optional param array, and its string
 * result is sent back to the message's replyTo, tagged with the request's skey.
 */
package com.raldelor.android.pos.businesscenter.component.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;

import unnamed.AsyncTaskHelper;
import unnamed.AsyncWorker;
import unnamed.Logger;
import unnamed.PingMonitor;

public class ServerService extends Service {
    private static ServerService instance = null;
    private Handler messageHandler;
    private Messenger messenger = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // onBind dereferences messenger, so it must be built here. Android calls onCreate before
        // onBind.
        initHandler();
        Intent intent = new Intent();
        intent.setAction("com.raldelor.android.pos.businesscenter.WAKEUP");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Logger.log("ServerService", "onCreate");
        KeepAliveHelper.startKeepAlive(this);
    }

    private void initHandler() {
        // Messages are handled on the main thread, so the potentially slow driver call in arg1 4
        // is moved to a worker.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 17: {
                        switch (msg.arg1) {

                        }
                        break;
                    }
                    case 18: {
                        switch (msg.arg1) {
                            // ping from the UI process
                            case 3:
                                PingMonitor.getInstance().onPing();
                                break;
                            // driver bus call, answered through replyTo
                            case 4:
                                // The bundle and replyTo are captured before handleMessage
                                // returns, because the Message is recycled after dispatch.
                                final Bundle data = msg.getData();
                                final Messenger replyTo = msg.replyTo;
                                AsyncTaskHelper.execute(new AsyncWorker() {
                                    @Override
                                    public Object doWork() {
                                        String cmd = data.getString("uri");
                                        String param[] = data.getStringArray("param");
                                        if (TextUtils.isEmpty(cmd)) {
                                            Logger.error("ServerService uri is null");
                                        } else {
                                            // If the call throws, an empty string is replied so
                                            // the caller still gets an answer for its skey. A
                                            // non-String result throws ClassCastException, which
                                            // is caught the same way.
                                            String result = "";
                                            try {
                                                // A non-empty param array goes to callDriver. A null
                                                // or empty one uses the no-argument getDriver.
                                                if (param != null && param.length > 0) {
                                                    result = (String) DriverBus.callDriver(cmd, param);
                                                } else {
                                                    result = (String) DriverBus.getDriver(cmd);

                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            Bundle resultData = new Bundle();
                                            // skey is copied from the request, so each reply
                                            // carries the key its request sent.
                                            resultData.putString("skey", data.getString("skey"));
                                            resultData.putString("result", result);
                                            sendReply(replyTo, resultData);
                                        }
                                        return null;
                                    }
                                });
                                break;
                        }
                        break;
                    }
                }
            }
        };
        messenger = new Messenger(messageHandler);


    }

    /**
     * Synchronized so replies from concurrent workers are sent one at a time. Nothing is sent when
     * the client gave no replyTo, and a failed send, such as to a dead client, is only printed.
     */
    private synchronized void sendReply(Messenger replyTo, Bundle data) {
        if (messenger != null && replyTo != null) {
            Message reply = Message.obtain();
            reply.setData(data);
            // Every reply uses what 5, whatever the request was.
            reply.what = 5;
            try {
                replyTo.send(reply);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public static void reportStatus(int what, String info) {
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
