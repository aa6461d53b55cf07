/*
 * Decodes local image files scaled down to a target size and caches them in memory. Uncached work
 * runs in order on one background thread, and the callback is posted to the main thread.
 */
package com.raldelor.android.mwviceshow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按目标尺寸缩小采样，内存缓存；未缓存的图片在后台解码，完成后在主线程回调
 */
public class BitmapLoader {

    /**
     * Receives the bitmap, which is null if decoding failed, together with its path.
     */
    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap, String path);
    }

    /**
     * Single shared instance.
     */
    private static final BitmapLoader instance = new BitmapLoader();

    /**
     * The budget is one eighth of the maximum heap, counted in bytes through sizeOf.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counts each bitmap by its byte size.
            return value.getByteCount();
        }
    };
    /**
     * One worker thread, so decodes run one at a time in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Delivers callbacks on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the shared loader.
     */
    public static BitmapLoader getInstance() {
        return instance;
    }

    /**
     * 已缓存时直接返回；否则返回 null，后台解码后经 callback 交付
     */
    public Bitmap load(final String path, final Point size, final BitmapLoadCallback callback) {
        // The key is the path alone. A bitmap decoded for one size is returned for any later size.
        Bitmap cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // Repeated calls for the same uncached path each queue their own decode.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread.
                final Bitmap bitmap = decode(path, size);
                // Failed decodes are not cached, so they are retried on the next call.
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
                // Posts the callback to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Always called, even with null, so callback must not be null.
                        callback.onBitmapLoaded(bitmap, path);
                    }
                });
            }
        });
        // null means the result will arrive through the callback.
        return null;
    }

    /**
     * Reads the image size first, then decodes with a power-of-two sample so that both sides stay
     * at least the target.
     */
    private static Bitmap decode(String path, Point size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a 4000x3000 file and a 1000x750 target, the sample goes 1, 2, 4 and stops before 8,
        // giving 1000x750.
        int sample = 1;
        // A target with a non-positive side, or an unreadable file, keeps the sample at 1.
        while (size.x > 0 && size.y > 0
                && options.outWidth / (sample * 2) >= size.x && options.outHeight / (sample * 2) >= size.y) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
