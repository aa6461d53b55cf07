/*
 * Checks a station guid by delegating to DeviceRegistry.isValidGuid, which rejects only null and
 * "".
 */
package unnamed;

/**
 * 站点 guid 校验，同 DeviceRegistry.isValidGuid
 */
public class DiscoveryRegistry {

    public static boolean isValid(String hostGuid) {
        return DeviceRegistry.isValidGuid(hostGuid);
    }
}
