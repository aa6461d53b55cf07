/*
 * Helpers shared by the configuration download and version-check code. They check storage and
 * network state, resolve the external directory that files go to, keep the last VersionInfo in
 * SharedPreferences as JSON, and percent-encode download URLs. All methods are static and hold no
 * state apart from the preference file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;

public class ConfigUtils {
    /**
     * True only when storage permission is held and external storage is both available and
     * writable; all three checks live in StorageChecker.
     */
    public static boolean canDownloadConfig(Context context) {
        return StorageChecker.hasStoragePermission(context)
                && StorageChecker.isExternalStorageAvailable()
                && StorageChecker.isStorageWritable();
    }

    /**
     * Returns the app-specific external directory named mwconfiguration. When the system returns
     * null, it falls back to a path under Android/Data built from the package name. It returns an
     * empty string when external storage is unavailable.
     */
    public static String getStorageDir(Context context) {
        String saveDir = "";
        if (StorageChecker.isExternalStorageAvailable()) {
            File dir = context
                    .getExternalFilesDir("mwconfiguration");
            if (dir != null) {
                saveDir = dir.getAbsolutePath();
            } else {
                saveDir = Environment.getExternalStorageDirectory()
                        .getPath() + "/Android/Data/" + context.getPackageName();
            }
        }
        return saveDir;
    }

    public static void saveCheckResponse(Context context, VersionInfo versionInfo) {
        SharedPreferences preferences = context.getSharedPreferences("ConfigurationCheckHistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null versionInfo is stored as an empty string, which loadCheckResponse reads back as
        // null.
        String content = versionInfo == null ? "" : VersionInfo.toJson(versionInfo);
        editor.putString("ConfigurationCheckResponse", content);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public static VersionInfo loadCheckResponse(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ConfigurationCheckHistory", Context.MODE_PRIVATE);
        String content = preferences.getString("ConfigurationCheckResponse", "");
        VersionInfo response = null;
        // A missing key defaults to empty and yields null. Unparseable JSON still yields a
        // VersionInfo with default fields, because fromJsonString catches the error.
        if (!TextUtils.isEmpty(content)) {
            response = VersionInfo.fromJsonString(content);
        }
        return response;
    }

    public static String encodeUrl(String url) {
        String returnUrl = "";
        if (!TextUtils.isEmpty(url)) {
            char[] array = url.toCharArray();
            StringBuilder builder = new StringBuilder();
            for (char c : array) {
                // Characters 0 to 255 pass through unchanged, so reserved characters such as ? and
                // & keep their meaning. Anything above is replaced by its UTF-8 percent form, so
                // U+4E2D becomes %E4%B8%AD. If encoding throws, that character is dropped.
                if (c >= 0 && c <= 255) {
                    builder.append(c);
                } else {
                    try {
                        builder.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            returnUrl = builder.toString();
        }
        return returnUrl;
    }

    /**
     * 获取当前网络是否为2G、3G、4G移动网络
     *
     * @return true 是 false 否
     */
    public static boolean isMobileNetwork(Context context) {
        boolean isMobile;
        // getNetworkType returns -1 when no network is usable; that falls to the default branch
        // and gives false.
        int networkType = getNetworkType(context);
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                isMobile = true;
                break;
            default:
                isMobile = false;
                break;
        }
        return isMobile;
    }

    /**
     * 获取当前网络是否可用
     *
     * @return true 是 false 否
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                //noinspection deprecation
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取当前网络类型
     *
     * @return ConnectivityManager 的网络类型，没有可用网络时为 -1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // An active network that reports itself unavailable counts as none and gives -1, the
            // same as a missing ConnectivityManager.
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo.getType();
            }
        }
        return -1;
    }
}
