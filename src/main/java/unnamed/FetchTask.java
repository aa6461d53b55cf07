/*
 * Runs one inspection and hands its outcome back through a Handler. run calls the inspector and
 * wraps the string or the InspectException in a Message, and handleMessage passes it to the task's
 * callback, then reports the task key.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 信息查询任务
 */
public class FetchTask implements Runnable {

    private InspectCallback responseHandler;
    private Inspector fetcher;
    private ResultCallback callback;
    private InspectTask config;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this task, so the
     * callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both outcomes then reach callback.onResult with the key, so setCallback must be
            // called before delivery, since callback has no null check.
            switch (msg.what) {
                case 0:
                    responseHandler.onSuccess((String) msg.obj);
                    break;
                case 1:
                    responseHandler.onError((InspectException) msg.obj);
                    break;
            }
            // 回调。表示该任务已执行完毕
            callback.onResult(config.key);
        }
    };

    public FetchTask(InspectTask config) {
        this.config = config;
        responseHandler = config.callback;
        // InspectorFactory picks the inspector from the task's priority.
        fetcher = InspectorFactory.create(config.priority);
    }

    public void run() {
        Message message = Message.obtain();
        try {
            String result = fetcher.inspect();
            message.obj = result;
            message.what = 0;
        } catch (InspectException e) {
            e.printStackTrace();
            message.obj = e;
            message.what = 1;
        }
        handler.sendMessage(message);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onResult(String key);
    }
}
