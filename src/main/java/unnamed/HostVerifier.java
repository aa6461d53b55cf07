/*
 * Stores the business-center address under preference key 801 and decides whether the device is
 * bound to a shop; verify takes its candidate address and shop id from StateFlags.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 业务中心主机地址：存于801(SocketPool每次连接时读取)，并校验本机是否已绑定门店主机
 */
public class HostVerifier {

    public static void setHost(String ip) {
        PreferenceStore.put(801, ip);
    }

    public static void updateHost(String ip) {
        setHost(ip);
    }

    /**
     * 之前已经绑定过主机：门店号与上次绑定同步成功时记下的门店(2)一致，且已取得token和seed
     */
    public static boolean isBound(String shopId) {
        return !TextUtils.isEmpty(shopId) && TextUtils.equals(shopId, PreferenceStore.get(2)) && StateFlags.isConfigured();
    }

    /**
     * 搜索到的业务中心属于该门店时，记下其地址
     */
    public static boolean verify(String shopId) {
        String ip = StateFlags.cachedValue;
        // Fails when no address was cached, when shopId is empty, or when shopId differs from
        // StateFlags.defaultValue; in those cases the stored address is left unchanged.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(shopId) || !TextUtils.equals(shopId, StateFlags.defaultValue)) {
            return false;
        }
        setHost(ip);
        return true;
    }
}
