package unnamed;

/**
 * 同 ToastUtils
 */
public class ToastUtil extends ToastUtils {

    public static void show(String message) {
        showToast(message);
    }
}
