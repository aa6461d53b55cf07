/*
 * Fetches a configuration file over HTTP on a new background thread and stores it under the app's
 * external config directory, named from Config.appId and the version code. startDownload spawns
 * the thread. doDownload claims a static flag so that only one download runs at a time, streams
 * the body into a .tmp file, renames it to the final name, and then calls the callback.
 * deleteOtherFiles then lets callers keep only the one stored file.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 下载器
 */
public class ConfigDownloader {
    /**
     * Set while a download is in progress. It is claimed only through the synchronized
     * tryAcquireDownload and cleared in doDownload's finally block.
     */
    private static boolean downloading = false;

    /**
     * For example, Config.appId 3 and versionCode 12 give MwConfiguration_3_V12. The temp name
     * only adds .tmp, so both files sit in the same directory until the rename.
     */
    public static String getConfigFileName(int versionCode) {
        return String.format(Locale.CHINESE, "MwConfiguration_%d_V%d", Config.appId, versionCode);
    }

    public static String getTempFileName(int versionCode) {
        return String.format(Locale.CHINESE, "MwConfiguration_%d_V%d.tmp", Config.appId, versionCode);
    }

    public static String getConfigDir(Context context) {
        return ConfigUtils.getStorageDir(context) + File.separator;
    }

    public static String getConfigPath(Context context, int versionCode) {
        return TextUtils.concat(getConfigDir(context), getConfigFileName(versionCode)).toString();
    }

    /**
     * Claims the download slot atomically: the first caller gets true, and every caller after it
     * gets false until the flag is cleared.
     */
    private synchronized static boolean tryAcquireDownload() {
        if (!downloading) {
            downloading = true;
            return true;
        }
        return false;
    }

    /**
     * Returns immediately. The download and the callback run on a new thread, so callback code
     * must not assume it is on the main thread.
     */
    public static void startDownload(final Context context, final String url, final int versionCode, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigDownloader.doDownload(context, url, versionCode, callback);
            }
        }).start();
    }

    private static void doDownload(Context context, String url, int versionCode, final DownloadCallback callback) {
        // A request that arrives while another download holds the flag is dropped, not queued, and
        // it gets no callback.
        if (tryAcquireDownload()) {
            String saveDir = getConfigDir(context);
            String tempFileName = getTempFileName(versionCode);
            String storeFileName = getConfigFileName(versionCode);
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            try {
                File apkFile = new File(saveDir, tempFileName);
                Logger2.logDebug("MwConfiguration_Downloader", String.format("download apk save path:%s", apkFile.getAbsolutePath()));
                // Removes any .tmp file left from an earlier attempt; the FileOutputStream below
                // creates the file again.
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                } else {
                    apkFile.delete();
                }
                // Characters above 255 are percent-encoded first, so that the URL constructor
                // accepts the string.
                url = ConfigUtils.encodeUrl(url);
                URL u = new URL(url);
                Logger2.logDebug("MwConfiguration_Downloader", String.format("download apk url:%s", url));
                conn = (HttpURLConnection) u.openConnection();
                // Only the connect phase is limited, to 30 seconds; no read timeout is set here.
                conn.setConnectTimeout(30000);

                int code = conn.getResponseCode();
                // Only a 200 response writes a file. Any other code is logged and ends without
                // calling the callback.
                if (code == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    fos = new FileOutputStream(apkFile);
                    byte[] data = new byte[1024 * 4];
                    int ready;
                    Logger2.logDebug("MwConfiguration_Downloader", "download apk start...");
                    // Copies the body in 4 KB chunks until read returns -1 at the end of the
                    // stream.
                    while ((ready = is.read(data)) > 0) {
                        fos.write(data, 0, ready);
                    }
                    fos.flush();
                    Logger2.logDebug("MwConfiguration_Downloader", "download apk finish...");
                    File storeFile = new File(saveDir, storeFileName);
                    // The final name appears only after the whole body has been written, so a
                    // half-finished download never carries the name that getConfigPath returns.
                    // The callback fires only when the rename succeeds.
                    boolean resultRet = apkFile.renameTo(storeFile);
                    if (resultRet) {
                        callback.onDownloaded(storeFile);
                    }
                } else {
                    String msg = conn.getResponseMessage();
                    Logger2.logError("MwConfiguration_Downloader",
                            String.format(Locale.CHINESE, "download apk connect failed... | responseCode:%d;responseMsg:%s", code, msg));
                }
            } catch (Exception e) {
                // Network and I/O failures are only printed, and no callback is made.
                e.printStackTrace();
            } finally {
                // Cleared before the streams are closed so that a later startDownload can proceed.
                // This runs on every path that acquired the flag, including exceptions.
                downloading = false;
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Deletes every entry in the config directory whose name differs from excludeFile's name. For
     * example, keeping MwConfiguration_3_V12 deletes MwConfiguration_3_V11 and any leftover .tmp
     * files. Only names are compared, so excludeFile need not be inside this directory.
     */
    public static void deleteOtherFiles(Context context, File excludeFile) {
        String dirPath = getConfigDir(context);
        File dir = new File(dirPath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (!TextUtils.equals(f.getName(), excludeFile.getName())) {
                        f.delete();
                    }
                }
            }
        }
    }
}
