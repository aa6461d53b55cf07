/*
 * Both methods have empty bodies, so calling them in any order changes nothing.
 */
package unnamed;

/**
 * 权限请求的本地状态，清空本地数据库时一起清掉。
 * 授权请求都经 PermissionRequester 直接发往业务中心，本机不保存授权计时，也没有待发的请求，
 * 所以这两项清理没有要删的内容。
 */
public class PermissionRequest {

    public static void deleteAuthTimeClock() {
    }

    public static void flush() {
    }
}
