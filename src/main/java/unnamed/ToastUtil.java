package unnamed;

/**
 * 同 ToastUtils
 */
public class ToastUtil extends ToastUtils {
}
