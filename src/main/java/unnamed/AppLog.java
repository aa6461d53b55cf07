package unnamed;

/**
 * Level 1 log helpers; category and subcategory come from the static defaults.
 */
public class AppLog {

    /**
     * Static defaults shared by TaggedLog too; set them before logging.
     */
    public static String defaultCategory = "";

    public static String defaultSubCategory = "";

    public static void writeLog(String module, String operation, String subOperation, String message, Object extra) {
        LogFacade.logEvent(1, message, module, extra, null, defaultCategory, defaultSubCategory, operation, subOperation, false);

    }

    public static void writeLogWithExtra(String module, String operation, String subOperation, String message, Object extra, Object extraLongInfo) {
        LogFacade.logEvent(1, message, module, extra, extraLongInfo, defaultCategory, defaultSubCategory, operation, subOperation, false);
    }

    public static void writeSimpleLog(String module, String message) {
        // Empty operation, suboperation and extra.
        writeLog(module, "", "", message, "");
    }

    public static void writeLogWithObject(String module, String message, Object extra) {
        writeLog(module, "", "", message, extra);
    }
}
