/*
 * Passes 3 and the current time, formatted to the second, to BackupStore.updateSyncTime.
 */
package unnamed;

public class SyncTimeUpdater {

    /**
     * 更新同步时间
     */
    public static void touchUpdateTime() {
        BackupStore.updateSyncTime(3, DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
    }
}
