package unnamed;

/**
 * 成功与否及提示信息的回调
 */
public interface ResultCallback6 {
    void onResult(boolean success, String message);
}
