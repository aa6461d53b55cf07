/*
 * Holds the socket server address and ports; setServerIp saves the address to both stores, then to
 * memory.
 */
package unnamed;

public class ServerConfig {

    public static String serverIp = "";
    public static final int[] ports = new int[]{34509, 9991};

    public static void setServerIp(String ip) {
        PreferenceStore.put(415, ip);
        //设置了新的ip，一定要能够及时保存到本地
        BackupStore.put(415, ip);

        ServerConfig.serverIp = ip;

    }

}
