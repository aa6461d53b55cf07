/*
 * Helpers for updating the app. They find a previously downloaded APK and check it against the
 * expected size and version code, launch the system package installer, and choose a storage
 * directory. They also keep the last version-check response and one ignored version code in a
 * private SharedPreferences file, and report network availability and type. getApkFile deletes any
 * cached file that fails its checks, so later calls return null for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;

public class StorageUtils {

    /**
     * SharedPreferences file shared by saveVersionInfo, getCachedVersionInfo, getIgnoredVersion
     * and ignoreVersion.
     */
    private static final String VERSION_CHECK_HISTORY = "version_check_history";

    /**
     * @return valid apk file or null
     */
    public static File getApkFile(Context context, AppVersionInfo versionInfo) {
        // A null context or null versionInfo gives null without touching storage.
        if (versionInfo != null && context != null) {
            try {
                final String path = ApkDownloader.getApkPath(context, versionInfo.versionCode);
                File apkFile = new File(path);
                if (apkFile.isFile() && apkFile.exists()) {
                    // A size different from versionInfo.size deletes the file at once, before any
                    // parsing.
                    if (apkFile.length() != versionInfo.size) {
                        apkFile.delete();
                    } else {
                        try {
                            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
                            // A parsed archive whose versionCode is at least the expected one is
                            // accepted; an older archive, an unparsable one or a parse exception
                            // deletes the file.
                            if (packageInfo != null && packageInfo.versionCode >= versionInfo.versionCode) {
                                return apkFile;
                            }
                            apkFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            apkFile.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static void installApk(Context context, File apkFile) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the intent, is only printed.
            e.printStackTrace();
        }
    }

    public static boolean isSdCardAvailable(Context context) {
        // All three checks must pass: permissions, mounted storage and writable storage.
        return DeviceEnvironment.hasPermissions(context)
                && DeviceEnvironment.isExternalStorageMounted()
                && DeviceEnvironment.isExternalStorageWritable();
    }

    public static String getStorageDir(Context context) {
        // Stays empty when external storage is not mounted, so callers get an empty path rather
        // than null.
        String dir = "";

        if (DeviceEnvironment.isExternalStorageMounted()) {
            File externalDir = context.getExternalFilesDir("mwupgrade");

            if (externalDir != null) {
                dir = externalDir.getAbsolutePath();
            } else {
                // Fallback path used when getExternalFilesDir returns null.
                dir = Environment.getExternalStorageDirectory().getPath() +
                        "/Android/Data/" + context.getPackageName();
            }
        }

        return dir;
    }

    public static void saveVersionInfo(Context context, AppVersionInfo response) {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CHECK_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String value;
        if (response == null) {
            // A null response is stored as an empty string, which getCachedVersionInfo reads back
            // as no cached response.
            value = "";
        } else {
            value = AppVersionInfo.toJson(response);
        }
        editor.putString("versionCheckResponse", value);
        editor.apply();
    }

    public static AppVersionInfo getCachedVersionInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CHECK_HISTORY, Context.MODE_PRIVATE);
        String rawResponse = preferences.getString("versionCheckResponse", "");
        AppVersionInfo response = null;
        // An empty or missing entry gives null; otherwise the result is whatever fromJson returns.
        if (!TextUtils.isEmpty(rawResponse)) {
            response = AppVersionInfo.fromJson(rawResponse);
        }
        return response;
    }

    public static int getIgnoredVersion(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CHECK_HISTORY, Context.MODE_PRIVATE);
        // Only one ignored code is kept; it is 0 until ignoreVersion writes one, and each call
        // overwrites it.
        return preferences.getInt("ignore_versions", 0);
    }

    public static void ignoreVersion(Context context, int code) {
        SharedPreferences preferences = context.getSharedPreferences(VERSION_CHECK_HISTORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ignore_versions", code).apply();
    }

    public static int getVersionCode(Context context) {
        // 1 is returned if the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // characters above 0xFF are URL-encoded, the rest is kept as is
    public static String resolveUrl(String input) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(input)) return "";

        char[] cs = input.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (char c : cs) {
            // Chars up to 255, spaces and reserved characters included, are appended unchanged;
            // each other char is encoded on its own as UTF-8 percent escapes, e.g. '中' becomes
            // %E4%B8%AD.
            if (c >= 0 && c <= 255) {
                builder.append(c);
            } else {
                try {
                    String encode = URLEncoder.encode(String.valueOf(c), "UTF-8");
                    builder.append(encode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    // true only for the mobile network types
    public static boolean isMobileNetwork(Context context) {
        // A type of -1 (no available network) falls to the default case and gives false.
        final int type = getActiveNetworkType(context);

        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return true;
            default:
                return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports itself available.
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isAvailable();
            }
        }
        return false;
    }

    public static int getActiveNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns -1 when there is no connectivity service or no available active network;
        // otherwise a ConnectivityManager TYPE_ value.
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                return netInfo.getType();
            }
        }
        return -1;
    }
}
