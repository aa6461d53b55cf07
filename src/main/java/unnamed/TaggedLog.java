package unnamed;

/**
 * Level 2 logging that reuses AppLog's default categories.
 */
public class TaggedLog {

    /**
     * 记录日志级别2 日志
     *
     * @param module        模块
     * @param operation     操作
     * @param subOperation  子操作
     * @param message       操作信息
     * @param extra         扩展数据
     * @param extraLongInfo 扩展长数据
     */
    public static void writeLogLevel2(String module, String operation, String subOperation, String message, Object extra, Object extraLongInfo) {
        LogFacade.logEvent(2, message, module, extra, extraLongInfo, AppLog.defaultCategory, AppLog.defaultSubCategory, operation, subOperation, false);
    }
}
