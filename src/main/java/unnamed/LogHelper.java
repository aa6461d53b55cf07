/*
 * Thin wrappers around LogFacade.logEvent, each passing 3 first and empty strings in two fixed
 * slots. logSilent and logSilentWithExtra pass null message and content with true last, and the
 * rest pass false. Several wrappers move arguments into other slots as they delegate.
 */
package unnamed;

/**
 * 日志工具类
 */
public class LogHelper {
    public static void logDetailed(String tag, String logFsParentKey, String msg, String logFsContent, Object ex) {
        LogFacade.logEvent(3, tag, logFsParentKey, ex, null, "", "", msg, logFsContent, false);
    }

    public static void logDetailedWithExtra(String tag, String logFsParentKey, String msg, String logFsContent, Object ex, Object returnObj) {
        LogFacade.logEvent(3, tag, logFsParentKey, ex, returnObj, "", "", msg, logFsContent, false);
    }

    public static void logWithData(String tag, String logFsParentKey, String msg, Object ex) {
        // msg lands in the ex slot and ex in the returnObj slot, with message and content left
        // empty.
        logDetailedWithExtra(tag, logFsParentKey, "", "", msg, ex);
    }

    public static void logWithMessage(String tag, String logFsParentKey, String msg) {
        logDetailed(tag, logFsParentKey, "", "", msg);
    }

    /**
     * 仅打印日志信息
     */
    public static void logSimple(String tag, String info) {
        // info is logged as the parent key, with every other text slot empty.
        logDetailed(tag, info, "", "", "");
    }

    public static void logWithParams(String tag, String logFsParentKey, String msg, String logFsContent, Object returnObj) {
        // msg becomes logFsContent and logFsContent becomes the ex argument.
        logDetailedWithExtra(tag, logFsParentKey, "", msg, logFsContent, returnObj);
    }

    public static void logSilentWithExtra(String tag, String key, Object context, Object returnObj) {
        LogFacade.logEvent(3, tag, key, context, returnObj, "", "", null, null, true);
    }

    public static void writeLog(String tag, String info) {
        logSimple(tag, info);
    }

    public static void trace(String tag, String msg, Object trace1, Object trace2) {
        // msg is passed as the parent key; trace1 and trace2 become ex and returnObj.
        logDetailedWithExtra(tag, msg, "", "", trace1, trace2);
    }

    public static void logSilent(String tag, String logFsParentKey, Object msg) {
        LogFacade.logEvent(3, tag, logFsParentKey, msg, null, "", "", null, null, true);
    }

}
