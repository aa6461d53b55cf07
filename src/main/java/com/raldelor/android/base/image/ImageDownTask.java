/*
 * Loads the given URLs one after another through ImageLoader and keeps only the outcome for the
 * last non-empty URL. After the loop, delivery happens only if hasCallback is set. The same result
 * object then goes to the queue, to the handler, or to both. resultPath is written separately and
 * only changes when a bitmap actually loads. Because of that it can point to an earlier URL than
 * the one in the delivered result.
 */
package com.raldelor.android.base.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import unnamed.AppContext;
import unnamed.NamedRunnable;

/**
 * 依次下载各图片到缓存；结果(最后一张)交给Handler或结果队列
 */
public class ImageDownTask extends NamedRunnable {
    /**
     * Must not be null, because run iterates over it directly.
     */
    private final List<String> paths;
    /**
     * Defaults to false. While false, run downloads the images but delivers nothing.
     */
    public boolean hasCallback = false;
    /**
     * 最后一张下载成功的图片的本地文件
     */
    public volatile String resultPath = "";
    /**
     * Optional. It is used only when message is also set.
     */
    private Handler resultHandler;
    /**
     * Filled with the result and then sent, so each run needs a fresh Message.
     */
    private Message message;
    /**
     * Optional. Receives the result through offer.
     */
    private BlockingQueue<ImageDownResult> resultQueue;

    /**
     * The list is kept by reference, not copied.
     */
    public ImageDownTask(List<String> paths) {
        super("ImageDownTask");
        this.paths = paths;
    }

    public void setResultHandler(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setResultQueue(BlockingQueue<ImageDownResult> resultQueue) {
        this.resultQueue = resultQueue;
    }

    /**
     * Runs on whatever thread executes the task and blocks there while each image loads.
     */
    @Override
    public void run() {
        // If every URL is empty, or the list is empty, this blank result is the one delivered.
        ImageDownResult result = new ImageDownResult();
        for (String url : paths) {
            // Empty or null URLs are skipped and do not replace the previous result.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Replaced for each non-empty URL, so a failure at the last URL delivers a result with
            // a null bitmap, even if earlier URLs succeeded.
            result = new ImageDownResult();
            result.url = url;
            result.key = ImageKeyUtil.buildKey(url);
            Bitmap bitmap = ImageLoader.loadBitmap(url, result.key);
            result.mBitmap = bitmap;
            if (bitmap != null) {
                // Rebuilds the cache file path from the same key in cacheDir/images, which is the
                // directory NetImageClient writes to.
                resultPath = new File(new File(AppContext.getContext().getCacheDir(), "images"), result.key).getAbsolutePath();
            }
        }
        // The return here skips both delivery paths.
        if (!hasCallback) {
            return;
        }
        // offer does not block. If a bounded queue is full, the result is dropped.
        if (resultQueue != null) {
            resultQueue.offer(result);
        }
        // Both handler and message are needed for this path.
        if (resultHandler != null && message != null) {
            message.obj = result;
            resultHandler.sendMessage(message);
        }
    }
}
