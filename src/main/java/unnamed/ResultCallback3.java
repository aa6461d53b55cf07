package unnamed;

/**
 * 无参数的结果回调
 */
public interface ResultCallback3 {
    void onResult();
}
