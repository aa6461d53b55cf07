/*
 * Downloads an upgrade APK over HTTP on a background thread. The file is saved first under a
 * version-specific .tmp name in the storage directory and renamed to the matching .apk name only
 * after the whole body is written. A static flag, taken through a synchronized tryLock, lets only
 * one download run at a time; a call made while one is running returns without doing anything. The
 * listener runs on the worker thread and only on success, so failures show up only in the logs.
 * deleteOtherApks can then clear every other file from the same directory.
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

public class ApkDownloader {
    /**
     * Set by tryLock and cleared in downloadApk's finally block. It is shared by every caller in
     * the process.
     */
    private static boolean downloading = false;

    /**
     * Version 12 gives "mwPosDinnerV12.apk"; tmpFileName gives the same stem with ".tmp", so both
     * files for one version sit side by side.
     */
    public static String apkFileName(int version) {
        return String.format(Locale.CHINESE, "mwPosDinnerV%d.apk", version);
    }

    public static String tmpFileName(int version) {
        return String.format(Locale.CHINESE, "mwPosDinnerV%d.tmp", version);
    }

    public static String getDownloadDir(Context context) {
        return StorageUtils.getStorageDir(context) + File.separator;
    }

    public static String getApkPath(Context context, int version) {
        return TextUtils.concat(getDownloadDir(context), apkFileName(version)).toString();
    }

    /**
     * The check and the set happen under the class lock, so two threads cannot both see false and
     * both start a download.
     */
    private static synchronized boolean tryLock() {
        if (!downloading) {
            downloading = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 下载apk
     *
     * @param url      远程url
     * @param version  apk版本号
     * @param listener 完成监听(非主线程)
     */
    public static void download(final Context context, final String url, final int version, final DownloadListener listener) {
        // Each call starts a new thread that nothing joins, so download returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk(context, url, version, listener);
            }
        }).start();
    }

    private static void downloadApk(Context context, String apkUrl, int version, DownloadListener listener) {
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        // When the lock is already held, the method returns silently and the listener is never
        // called.
        if (tryLock()) {
            String saveDir = getDownloadDir(context);
            String tmpFileName = tmpFileName(version);
            String apkFileName = apkFileName(version);
            File dir = new File(saveDir);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                File tmpFile = new File(saveDir, tmpFileName);
                UpgradeLog.debug("MWUpgrade_Downloader", String.format("download apk save path:%s", tmpFile.getAbsolutePath()));
                // An existing partial file from an earlier run is deleted here; FileOutputStream
                // below creates the file again when the response is OK.
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile();
                } else {
                    tmpFile.delete();
                }

                String realUrl = StorageUtils.resolveUrl(apkUrl);

                URL url = new URL(realUrl);
                UpgradeLog.debug("MWUpgrade_Downloader", String.format("download apk url:%s", realUrl));
                conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set; reading the body uses the connection's default
                // read timeout.
                conn.setConnectTimeout(30000);
                // getResponseCode sends the request. Any code other than 200 is logged and
                // produces no file.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    fos = new FileOutputStream(tmpFile);

                    byte[] buff = new byte[1024 * 4];
                    int numRead;
                    UpgradeLog.debug("MWUpgrade_Downloader", "download apk start...");
                    // Copies the body in 4 KB chunks until read signals the end of the stream.
                    while ((numRead = is.read(buff)) > 0) {
                        fos.write(buff, 0, numRead);
                    }
                    fos.flush();
                    UpgradeLog.debug("MWUpgrade_Downloader", "download apk finish...");

                    File apkFile = new File(saveDir, apkFileName);

                    // The .apk name appears only after a complete copy. If the rename fails, the
                    // listener is not called and the .tmp file stays.
                    if (tmpFile.renameTo(apkFile)) {
                        listener.onComplete(apkFile);
                    }
                } else {
                    String responseMsg = conn.getResponseMessage();
                    UpgradeLog.error("MWUpgrade_Downloader", String.format(Locale.CHINESE, "download apk connect failed... | responseCode:%d;responseMsg:%s", responseCode, responseMsg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reset on every path that took the lock, exceptions included, so a failed
                // download does not block later ones.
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
     * Deletes every entry in the download directory whose name differs from nowapk's name,
     * including leftover .tmp files and older APKs. The match is by name only, not by full path.
     */
    public static void deleteOtherApks(Context context, File nowapk) {
        String saveDir = getDownloadDir(context);
        File dir = new File(saveDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!TextUtils.equals(file.getName(), nowapk.getName())) {
                        file.delete();
                    }
                }
            }
        }
    }
}
