/*
 * Holds two static switches: enabled chooses the server in UpgradeUrls, and debug gates UpgradeLog
 * output.
 */
package unnamed;

public class DebugConfig {
    private static boolean enabled = false;
    public static boolean debug = false;

    public static void setEnabled(boolean  enabled) {
        DebugConfig.enabled = enabled;
        // Sets debug to the opposite of enabled, so enabling turns logging off and disabling turns
        // it on.
        setDebug(!DebugConfig.getEnabled());
    }

    public static void setDebug(boolean  debug) {
        DebugConfig.debug = debug;
    }

    public static boolean getEnabled() {
        return DebugConfig.enabled;
    }
}
