/*
 * Turns an image URL into a cache file name, and starts background preloading of URLs with no
 * callback.
 */
package com.raldelor.android.base.image;

import java.security.MessageDigest;
import java.util.Arrays;

import unnamed.Logger;

/**
 * 图片缓存文件名：url的MD5
 */
public class ImageKeyUtil {

    /**
     * Returns 32 lowercase hex characters of the MD5 of the UTF-8 bytes. The url must not be null.
     */
    public static String buildKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte prints as exactly two digits. Negative bytes print unsigned, so -1
                // becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.logException(e);
            // The fallback is the decimal hashCode, which can start with "-". Different URLs can
            // share it.
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * 后台下载到缓存，不回调
     */
    public static void preloadImages(String[] urls) {
        // Passing null as the first argument means no callback. The array is wrapped in a list,
        // not copied.
        ImageLoader.downloadImages(null, Arrays.asList(urls));
    }
}
