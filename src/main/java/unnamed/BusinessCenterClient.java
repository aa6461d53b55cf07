/*
 * Client side of a Messenger-based link to a bound service in the same package. bind builds the
 * ServiceConnection and a main-looper Handler (wrapped as replyMessenger), then binds with a
 * wakeup action; on connection it stores the service Messenger and sends a wakeup message. request
 * sends a uri with optional string parameters and expects no answer. requestWithCallback also
 * registers a callback under a generated key, which the service echoes back in a what-5 reply, at
 * which point the handler removes and invokes it. bind must run first: until the connection
 * arrives, serviceMessenger is null, so plain requests are dropped and callback requests report
 * failure.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * BusinessCenter服务代理
 *
 */

public class BusinessCenterClient {

    /**
     * Single shared client, so all callers share one binding and one pendingCallbacks map.
     */
    private static BusinessCenterClient INSTANCE = new BusinessCenterClient();

    /**
     * Set on connect and cleared on disconnect; every send checks it first.
     */
    private Messenger serviceMessenger = null;

    /**
     * Passed as replyTo on every outgoing message so the service can answer into the main-looper
     * handler.
     */
    private Messenger replyMessenger = null;

    private ServiceConnection serviceConnection = null;

    /**
     * Maps each skey to its callback. An entry is removed when its reply is handled or when
     * sending fails.
     */
    private HashMap<String, BindCallback> pendingCallbacks = new HashMap<>();

    public static BusinessCenterClient getInstance() {
        return INSTANCE;
    }

    private BusinessCenterClient() {

    }

    public void bind(Context context) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceMessenger = new Messenger(service);
                // Announces the new client to the service right after connecting, with arg1 1.
                sendWakeupMessage(1);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceMessenger = null;
            }
        };
        // Bound to the main looper, so callbacks from replies always run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 5:
                        Bundle data = msg.getData();
                        String key = data.getString("skey");
                        if (!TextUtils.isEmpty(key)) {
                            // Removing rather than getting the callback makes each one fire at
                            // most once, even if a second reply carries the same skey.
                            BindCallback callback = pendingCallbacks.remove(key);
                            if (callback != null) {
                                String result = data.getString("result");
                                callback.onResult(true, result);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        replyMessenger = new Messenger(handler);

        // setPackage limits the implicit wakeup intent to this app's own package. BIND_AUTO_CREATE
        // creates the service if it is not already running.
        Intent intent = new Intent();
        intent.setAction("com.raldelor.android.pos.businesscenter.WAKEUP");
        intent.setPackage(context.getPackageName());
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 向服务发送唤醒消息
     *
     * @param wakeup
     */
    private void sendWakeupMessage(int wakeup) {
        // The wakeup value travels in arg1, and replyTo lets the service answer this client.
        Message msg = Message.obtain();
        msg.arg1 = wakeup;
        msg.what = 17;
        msg.replyTo = replyMessenger;
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送驱动调用请求，需要回调结果
     *
     * @param callback
     * @param uri      驱动uri
     * @param params   参数
     */
    public void requestWithCallback(BindCallback callback, String uri, String... params) {
        // An empty uri returns at once without calling the callback at all.
        if (TextUtils.isEmpty(uri)) return;
        Message msg = Message.obtain();
        msg.arg1 = 4;
        msg.what = 18;
        msg.replyTo = replyMessenger;
        // Key is uri plus elapsed time, e.g. "a/b" at 12345 ms gives "a/b_12345". The service
        // returns it in the reply's "skey".
        String cbkey = uri + "_" + SystemClock.elapsedRealtime();
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        bundle.putString("skey", cbkey);
        // Registered before the send so the entry is already present whenever the reply is
        // handled.
        pendingCallbacks.put(cbkey, callback);
        // Parameters are attached only when there is at least one, so the service sees no "param"
        // entry otherwise.
        if (params != null && params.length > 0)
            bundle.putStringArray("param", params);
        msg.setData(bundle);
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(msg);
                // A successful send returns here. Reaching the code below means the service was
                // not connected or send threw.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the callback is unregistered and told false with a null result.
        pendingCallbacks.remove(cbkey);
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    /**
     * Same message shape as requestWithCallback but without an skey, so no reply is matched.
     * Failures are only printed.
     */
    public void request(String uri, String... params) {
        if (TextUtils.isEmpty(uri)) return;
        Message msg = Message.obtain();
        msg.arg1 = 4;
        msg.what = 18;
        msg.replyTo = replyMessenger;
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        if (params != null && params.length > 0)
            bundle.putStringArray("param", params);
        msg.setData(bundle);
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
