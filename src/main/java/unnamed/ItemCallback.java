package unnamed;

/**
 * 带状态码、提示与数据的结果回调
 */
public interface ItemCallback<T> {
    void onResult(boolean success, int status, String message, T item);
}
