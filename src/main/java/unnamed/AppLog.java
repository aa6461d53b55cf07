/*
 * Static front end that sends every call to LogFacade.logEvent at level 1, filling in the shared
 * default category and subcategory. The overloads differ only in which fields they take. The short
 * forms pass empty strings for operation, sub-operation and extra, and the forms that take a long
 * extra go through writeLogWithExtra.
 */
package unnamed;

public class AppLog {

    /**
     * Shared by every call here and by the level-2 writer in TaggedLog, so changing it affects all
     * later entries from both; it starts empty.
     */
    public static String defaultCategory = "";

    public static String defaultSubCategory = "";

    public static void writeLog(String module, String operation, String subOperation, String message, Object extra) {
        // Passes null as the long extra and false as the last flag; message goes before module in
        // the facade's argument order.
        LogFacade.logEvent(1, message, module, extra, null, defaultCategory, defaultSubCategory, operation, subOperation, false);

    }

    /**
     * The form with a long extra; same as writeLogWithExtra.
     */
    public static void writeLog(String module, String operation, String subOperation, String message, Object extra, Object extraLongInfo) {
        writeLogWithExtra(module, operation, subOperation, message, extra, extraLongInfo);
    }

    public static void writeLogWithExtra(String module, String operation, String subOperation, String message, Object extra, Object extraLongInfo) {
        LogFacade.logEvent(1, message, module, extra, extraLongInfo, defaultCategory, defaultSubCategory, operation, subOperation, false);
    }

    /**
     * Example: writeSimpleLog("Order", "paid") logs at level 1 with module "Order", message
     * "paid", and empty operation, sub-operation and extra.
     */
    public static void writeSimpleLog(String module, String message) {
        writeLog(module, "", "", message, "");
    }

    public static void writeLogWithObject(String module, String message, Object extra) {
        writeLog(module, "", "", message, extra);
    }

    public static void log(String module, String message) {
        writeLog(module, "", "", message, "");
    }

    public static void log(String module, String operation, String subOperation, String message, Object extra) {
        writeLog(module, operation, subOperation, message, extra);
    }

    public static void logMessage(String module, String message) {
        writeLog(module, "", "", message, "");
    }

    public static void logWithData(String module, String operation, String subOperation, String message, Object extra) {
        writeLog(module, operation, subOperation, message, extra);
    }

    public static void logOperation(String module, String operation, String subOperation, String message, Object extra) {
        writeLog(module, operation, subOperation, message, extra);
    }

    public static void logAction(String module, String operation, String subOperation, String message, Object extra) {
        writeLog(module, operation, subOperation, message, extra);
    }

    /**
     * Code first, then the text.
     */
    public static void logAction(String message, String module) {
        // Takes the message first and the module second, the reverse of the other two-argument
        // forms.
        writeLog(module, "", "", message, "");
    }

    /**
     * Same result as writeLogWithExtra with the same arguments.
     */
    public static void logActionResult(String module, String operation, String subOperation, String message, Object extra, Object extraLongInfo) {
        writeLogWithExtra(module, operation, subOperation, message, extra, extraLongInfo);
    }
}
