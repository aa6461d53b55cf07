/*
 * Submits a request described by RequestOptions through RequestManager and routes the response to
 * a NetCallback. On the main thread it returns at once and relies on a ResultHandler bound to the
 * main looper. On any other thread it blocks on a one-slot queue until a response arrives or the
 * timeout passes. On that blocking path, when no callback was given, the response is routed
 * through PendingRegistry instead.
 */
package unnamed;

import android.os.Looper;

import com.raldelor.android.base.net.NetResponse;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 负责把网络请求结果分发至当前的线程中
 *
 */
public class ResultDelivery {
    private ResultHandler handler;
    private NetCallback callback;

    private RequestOptions options;

    public ResultDelivery(RequestOptions options) {
        this.options = options;
    }

    /**
     * 将返回的数据投放到对应的回调接口中
     */
    public static void deliver(NetCallback c, NetResponse response) {
        // Code 0 goes to onSuccess; every other code, 9998 and 9999 included, goes to onFailure. A
        // null callback or response drops the result.
        if (c != null && response != null) {
            switch (response.code) {
                case 0:
                    c.onSuccess(response);
                    break;
                case 9998:
                case 9999:
                    c.onFailure(response);
                    break;
                default:
                    c.onFailure(response);
                    break;
            }
        }
    }

    /**
     * 发起请求，根据当前线程判断此次请求的方式
     */
    public void request(final NetCallback c) {
        this.callback = c;
        // A thread whose looper is not the main one, including a thread with no looper, takes the
        // blocking path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestOnWorkerThread();
        } else {
            requestOnMainThread();
        }
    }

    /**
     * 此方法作用是用来强制在主线程里发起异步请求
     */
    public void requestFromMain(final NetCallback c) {
        // Always takes the non-blocking path, even when called off the main thread.
        this.callback = c;
        requestOnMainThread();
    }

    /**
     * 请求在主线程
     */
    private void requestOnMainThread() {
        // Without a callback there is nothing to deliver to, so the request is sent without asking
        // for a result.
        if (callback == null) {
            options.needResult = false;
        }
        // The handler is made once per ResultDelivery and bound to the main looper, so its
        // callback runs on the main thread.
        if (handler == null) {
            if (options.needResult) {
                handler = new ResultHandler(Looper.getMainLooper(), callback);
            }
        }

        RequestManager.getInstance().submit(options);

        if (options.timeout > 0) {

        }

        if (options.needResult) {
            options.handler = handler;
        }
    }

    /**
     * 请求在子线程
     */
    private void requestOnWorkerThread() {
        if (callback == null) {
            options.needResult = false;
        }

        //限制队列里数据的数量为1，也就是说响应结果队列里只会有1个数据
        ArrayBlockingQueue<NetResponse> responseQueue = new ArrayBlockingQueue<>(1);
        RequestManager.getInstance().submit(options);
        NetResponse response = null;
        if (options.needResult) {
            // Waits options.timeout seconds, or 60 when it is zero or negative.
            int timeout = options.timeout > 0 ? options.timeout : 60;
            options.responseQueue = responseQueue;
            try {
                response = responseQueue.poll(timeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.error("", e);
            } catch (Exception e) {
                Logger.error("", e);
            }
        }

        // A timeout, interruption or skipped wait leaves null, which becomes
        // RequestOptions.defaultResponse so a callback still receives something.
        if (response == null) {
            response = RequestOptions.defaultResponse();
        }

        if (callback != null) {
            deliver(callback, response);
        } else {
            // Without a direct callback, a callback registered in PendingRegistry for this id gets
            // the response; otherwise the response is stored only if the id is still waiting.
            String rid = options.requestId;
            NetCallback c = PendingRegistry.takeCallback(rid);
            if (c != null) {
                deliver(c, response);
            } else if (PendingRegistry.isPending(rid)) {
                PendingRegistry.putResult(rid, response);
            }
        }
    }
}
