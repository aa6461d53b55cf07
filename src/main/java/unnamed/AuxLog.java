/*
 * Writes level-4 entries: category fills the module slot, subCategory and operator fill the
 * operation slots, and there is no long extra.
 */
package unnamed;

public class AuxLog {
    public static void writeLogLevel4(String message, String category, String subCategory, String operator, Object extraInfo) {
        LogFacade.logEvent(4, message, category, extraInfo, null, "", "", subCategory, operator,false);
    }

    public static void writeSimpleLogLevel4(String message, String category) {
        writeLogLevel4(message, category, "", "", "");
    }


}
