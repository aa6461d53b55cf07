/*
 * Gives callers a set of static entry points, each forwarding to MwLog or DebugLogger. Several
 * methods call a target whose name differs from their own, so a caller must go by the forwarding
 * shown here. The third-party helpers catch every exception and return false or an empty list
 * instead.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志
 */
public class LogFacade {

    // 上传日志开关
    public static void setUploadEnabled(boolean DebugEnabled) {
        // Forwards the flag unchanged to MwLog.setDebugEnabled.
        MwLog.setDebugEnabled(DebugEnabled);
    }

    // 打印日志开关
    public static void setDebugEnabled(boolean DebugEnabled) {
        // Sets DebugLogger.enabled directly, without calling MwLog.
        DebugLogger.enabled = DebugEnabled;
    }

    public static void init(Context context, String helperName, String paramsAppKey, String paramsSecretKey, String appVersion, String clientId, int clientType) {
        MwLog.init(context, helperName, paramsAppKey, paramsSecretKey, appVersion, clientId, clientType);
    }

    public static void setAppInfo(String appName, String appVersion, String instDate, String disFlag) {
        MwLog.setAppInfo(appName, appVersion, instDate, disFlag);
    }

    public static void sendShopInfo(String shopId, String tenantId, String shopName, String deviceNo) {
        // Passes shopId, shopName, tenantId and deviceNo into the positions that setAppInfo above
        // fills with appName, appVersion, instDate and disFlag.
        MwLog.setAppInfo(shopId, shopName, tenantId, deviceNo);
    }

    public static void logEvent(int mallId, String bizKey, String bizValue, Object text, Object extra, String extra1, String extra2, String extra3, String extra4, boolean uploadImmediately) {
        MwLog.addLog(mallId, bizKey, bizValue, text, extra, extra1, extra2, extra3, extra4, uploadImmediately);
    }

    public static void flush() {
        // flush calls MwLog.release, while clear below calls MwLog.upload.
        MwLog.release();
    }

    public static void clear() {
        MwLog.upload();
    }

    // 注册日志监听接口
    public static void registerSink(LogSink logSink) {
        MwLog.setInterceptor(logSink);
    }

    //仅仅插入日志到本地(第三方)
    public static boolean insertLogs(List<LogEntry> logs) {
        // Any exception is caught, so the caller sees false rather than a throw.
        boolean result = false;
        try {
            result = MwLog.saveLogs(logs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //(第三方)
    public static boolean removeSynced(List<LogEntry> logs) {
        boolean result = false;
        try {
            result = MwLog.deleteLogs(logs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<LogEntry> queryLogs(String sql) {
        // Starts from an empty list so that a failure returns an empty list, not null.
        List<LogEntry> logEntities = new ArrayList<>();
        try {
            logEntities = MwLog.queryLogs(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logEntities;
    }

    public static void loadShopInfo() {
        // Calls MwLog.resetUploadState; no shop row is read here.
        MwLog.resetUploadState();
    }

    // 只在此进程中上传日志
    public static void setClientId(String process) {
        // setClientId forwards to MwLog.setUploadProcess and setShopId to MwLog.setSkipProcess.
        MwLog.setUploadProcess(process);
    }

    // 此进程不上传日志
    public static void setShopId(String process) {
        MwLog.setSkipProcess(process);
    }

}
