/*
 * Holds one business-centre call: the background job, the Message that carries it back to the main
 * thread, and the answer filled in after sending.
 */
package unnamed;

import android.os.Message;

/**
 * 一次业务中心调用：发送任务、回主线程用的Message和结果
 */
public class MessageCall<T> {
    public final BackgroundTask job;
    public final Message message;
    /**
     * 为false时不回调（两个名字，同一开关）
     */
    public boolean needCallback = true;
    public boolean callbackEnabled = true;
    /**
     * 同步发送时应答的JSON，Api接口方法的返回值
     */
    public String result;
    public Object response;

    public MessageCall(BackgroundTask job, Message message) {
        this.job = job;
        this.message = message;
    }

    /**
     * Both switches must stay true for a callback, so clearing either one suppresses it.
     */
    boolean shouldCallback() {
        return needCallback && callbackEnabled;
    }
}
