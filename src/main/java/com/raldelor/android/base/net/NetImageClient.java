/*
 * Returns an image as a Bitmap, going through a file cache under the app cache directory.
 */
package com.raldelor.android.base.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppContext;
import unnamed.Logger;

/**
 * 下载图片：先看缓存目录images/下有无同名文件，没有则下载存入再解码
 */
public class NetImageClient {

    /**
     * Returns null for empty input, a non-200 reply, any download exception, or a file that cannot
     * be decoded.
     */
    public static Bitmap fetchBitmap(String url, String fileName) {
        // An empty fileName would make the target the images directory itself, so it is rejected.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The same directory ImageDownTask uses to build resultPath.
        File dir = new File(AppContext.getContext().getCacheDir(), "images");
        File file = new File(dir, fileName);
        // The file's presence is the only cache check. A cached file is never refetched or checked
        // for age.
        if (!file.exists()) {
            // Creates the images directory on first use. An already existing directory is fine.
            dir.mkdirs();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // A 15-second connect timeout and a 30-second read timeout bound how long a
                // stalled server holds the calling thread.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Redirects and other status codes are not followed. They return null without
                // writing anything.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // Writes to a .tmp file first, so a partial download never appears under the final
                // name that the exists check trusts.
                File tmp = new File(dir, fileName + ".tmp");
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                // Only after the rename does the cache file exist for later calls.
                tmp.renameTo(file);
            } catch (Exception e) {
                Logger.logException(e);
                // On failure nothing is cached, so the next call tries the download again.
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Runs for both cache hits and fresh downloads. Decoding is full size.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
