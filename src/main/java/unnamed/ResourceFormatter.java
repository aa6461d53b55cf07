/*
 * Resolves a string id through the app context and formats it with args.
 */
package unnamed;

public class ResourceFormatter {
    public static String getFormattedString(int resId, Object... args) {
        return AppContext.getContext().getString(resId, args);
    }
}
