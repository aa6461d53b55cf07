/*
 * Reads device identifiers and network addresses, and joins some of them into a multi-line system
 * summary. The getters return "" instead of null when a value is missing, and the interface scans
 * log their errors. getContext and the context-taking getLocalIp only pass calls on, and
 * generateId makes a fresh random identifier on each call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 本机设备信息
 */
public class DeviceInfo {

    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * 第一个非回环的IPv4地址，没有则为""
     */
    public static String getLocalIp() {
        try {
            // Walks interfaces in NetworkInterface enumeration order, skipping loopback and IPv6
            // addresses.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged, and the method falls through to "".
            Logger.logException(e);
        }
        return "";
    }

    /**
     * context is ignored.
     */
    public static String getLocalIp(Context context) {
        return getLocalIp();
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is treated like an empty serial, so callers see "" in both cases.
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equalsIgnoreCase(serial) ? "" : serial;
    }

    /**
     * wlan0/eth0 的硬件地址
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips interfaces without a hardware address and any not named wlan0 or eth0; the
                // first that qualifies wins.
                if (mac == null || mac.length == 0 || !(ni.getName().equals("wlan0") || ni.getName().equals("eth0"))) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Formatter prints a negative byte for %X as its unsigned two-digit value, so
                    // every byte gives exactly two hex digits.
                    sb.append(String.format("%02X:", b));
                }
                // Drops the trailing colon; six bytes give 17 characters, e.g. AA:BB:CC:DD:EE:FF.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null, which becomes "".
        return id == null ? "" : id;
    }

    /**
     * 无权限或无电话模块时为""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null id gives ""; exceptions such as a missing
            // permission are caught below.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String generateId() {
        // A random UUID with its four hyphens removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSystemInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen size comes in pixels from the app resources' DisplayMetrics.
        return "型号:" + Build.MANUFACTURER + " " + Build.MODEL
                + "\n系统:Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\n屏幕:" + dm.widthPixels + "x" + dm.heightPixels
                + "\nIP:" + getLocalIp(context);
    }
}
