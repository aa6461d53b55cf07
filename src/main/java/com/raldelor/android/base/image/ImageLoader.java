/*
 * Starts image downloads on the shared pool and reports the outcome to an optional listener. On a
 * background thread the caller blocks until the task hands back one result through a single-slot
 * queue. On the main thread the task gets a main-looper handler and a message instead, and the
 * call returns at once. Without a listener neither route is wired and the task just runs.
 */
package com.raldelor.android.base.image;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.raldelor.android.base.net.NetImageClient;
import unnamed.Logger;

public class ImageLoader {

    public static String downloadImages(final ImageDownListener listener, final List<String> paths) {
        ImageDownTask task;
        // Null or empty input returns an empty string without submitting a task or calling the
        // listener.
        if (paths == null || paths.isEmpty()) {
            return "";
        }
        task = new ImageDownTask(paths);
        if (listener == null) {
            task.hasCallback = false;
        } else {
            task.hasCallback = true;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 非UI线程，等待到task结束再返回结果
            executeAndWait(task, listener);
        } else {
            // UI线程，通过Handler等待结果
            postTask(task, listener);
        }

        return task.resultPath;
    }

    private static void postTask(ImageDownTask task, ImageDownListener listener) {
        if (task.hasCallback && listener != null) {
            ImageResultHandler handler = new ImageResultHandler(
                    Looper.getMainLooper(), listener);
            task.setResultHandler(handler);

            Message msg = Message.obtain();
            task.setMessage(msg);
        }

        // 发送到线程池运行
        ImageTaskExecutor.getInstance().submitTask(task);
    }

    private static void executeAndWait(ImageDownTask task, ImageDownListener listener) {
        BlockingQueue<ImageDownResult> queue = null;
        ImageDownResult beanResult = null;

        if (task.hasCallback && listener != null) {
            queue = new ArrayBlockingQueue<ImageDownResult>(1);
            task.setResultQueue(queue);
        }

        // 发送到线程池运行
        ImageTaskExecutor.getInstance().submitTask(task);

        if (queue != null) {
            // 等待task结束返回结果
            try {
                // Waits at most 60 seconds. A timeout or interrupt leaves null, which the next
                // step turns into a result with no bitmap, so the failure callback runs.
                beanResult = queue.poll(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.error("", e);
                beanResult = null;
            }


            if (beanResult == null) {
                beanResult = new ImageDownResult();
                beanResult.mBitmap = null;
            }
            if (beanResult.mBitmap != null) {
                listener.onImageLoaded(beanResult);
            } else {
                // Failures are reported with a fresh result whose url is empty.
                ImageDownResult result = new ImageDownResult();
                result.url = "";
                listener.onImageFailed(result);
            }
        }
    }

    protected static Bitmap loadBitmap(String url) {
        // Uses the key built from the url as the file name.
        return loadBitmap(url, ImageKeyUtil.buildKey(url));
    }

    protected static Bitmap loadBitmap(String url, String fileName) {
        return NetImageClient.fetchBitmap(url, fileName);
    }
}
