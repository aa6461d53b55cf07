/*
 * A global flag kept in a public static field, which callers may also assign directly.
 */
package unnamed;

/**
 * 权限校验的配置开关：开启时，会话开关(PosSession.fiFlag)也开启才校验操作权限
 */
public class PermissionConfig {
    public static boolean checkEnabled = true;

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }
}
