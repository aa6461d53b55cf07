/*
 * Runs a MessageCall's job and hands the result to a SocketCallback. dispatch picks the thread:
 * from the main thread the job goes to a shared pool and the reply is posted back to the main
 * looper, and from any other thread it runs inline. execute stores every outcome in call.response
 * and turns exceptions into a failed response.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行MessageCall里的发送任务，并把应答交给主线程的SocketCallback
 */
public class Dispatcher<T> {
    /**
     * One cached pool shared by every Dispatcher, so concurrent async calls each get a thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final MessageCall<T> call;

    public Dispatcher(MessageCall<T> call) {
        this.call = call;
    }

    /**
     * 主线程上异步发送，其他线程上同步发送
     */
    public void dispatch(SocketCallback<T> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchAsync(callback);
        } else {
            dispatchSync(callback);
        }
    }

    /**
     * 在线程池里发送，应答回到主线程
     */
    public void dispatchAsync(final SocketCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object response = execute();
                // Nothing is posted when there is no callback, when the call opts out through
                // shouldCallback, or when the job returned something other than a SocketResponse.
                if (callback != null && call.shouldCallback() && response instanceof SocketResponse) {
                    // Uses the call's own Message when one was set, so its other fields travel to
                    // the handler; otherwise a pooled one is taken.
                    Message msg = call.message == null ? Message.obtain() : call.message;
                    msg.obj = response;
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message m) {
                            deliver(callback, (SocketResponse<T>) m.obj);
                        }
                    }.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 在当前线程发送，回调也在当前线程
     */
    public void dispatchSync(SocketCallback<T> callback) {
        Object response = execute();
        // A null or String reply is stored as is; any other object is serialized to JSON text.
        call.result = response == null || response instanceof String ? (String) response : JSON.toJSONString(response);
        if (callback != null && call.shouldCallback() && response instanceof SocketResponse) {
            deliver(callback, (SocketResponse<T>) response);
        }
    }

    private Object execute() {
        Object response;
        try {
            response = call.job.call();
        } catch (Exception e) {
            Logger.logException(e);
            SocketResponse<T> failed = new SocketResponse<>();
            // Any exception becomes a response with code 5 and its built message, so callbacks
            // still fire after a failure.
            failed.code = 5;
            failed.buildMessage();
            response = failed;
        }
        call.response = response;
        return response;
    }

    static <T> void deliver(SocketCallback<T> callback, SocketResponse<T> response) {
        callback.preProcess(response);
        if (callback instanceof SocketResponseListener) {
            // onResponse已在发送线程里调过
            callback.callback(response);
        } else {
            callback.onResponse(response);
        }
    }
}
